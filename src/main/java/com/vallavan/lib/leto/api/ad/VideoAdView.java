/*
 * Plays a rewarded video ad inside a supplied container view and reports each stage of its life to
 * ad tracking URLs. bindVideoAd finds the views, takes the media source either from a VAST
 * document or from plain ad fields, and registers the player listeners. onPrepared starts a
 * one-second progress Timer and a CountDownTimer; both post their work to the handler, which
 * updates the views on the thread that created this object. Playback, click, end-card and resume
 * paths share the remainingMs, paused and finished fields. The report methods send each event
 * once, using flags, a per-checkpoint map, or by clearing a list after sending it. App downloads
 * go through DownloadManager, and broadcast receivers then hand the APK to the installer and open
 * the installed app.
 */
package com.vallavan.lib.leto.api.ad;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.ad.ui.AdEvents.AdEventListener;
import com.vallavan.lib.leto.api.ad.ui.ClickHandler;
import com.vallavan.lib.leto.api.ad.ui.ClickHandler.ClickCallback;
import com.vallavan.lib.leto.api.ad.ui.EndCardDialog;
import com.vallavan.lib.leto.api.ad.vast.TrackingUrl;
import com.vallavan.lib.leto.api.ad.vast.VastParser;
import com.vallavan.lib.leto.api.ad.vast.VastResponse;
import com.vallavan.lib.leto.api.constant.Constant;
import com.vallavan.lib.leto.api.mgc.DialogGuard;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.mgc.PlayPercentage;
import com.pelnefen.game.base.ad.util.PercentComparator;
import com.pelnefen.game.base.listener.IGlideLoadListener;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MD5;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseAdView, which provides the fields used here but not declared (adInfo, context, the
 * reported flags, the receivers, permissionRequest) and resolveUrl, so this class only works with
 * that base state already filled.
 */
public class VideoAdView extends BaseAdView {
    View containerView;
    VideoView videoView;
    Button actionButton;
    TextView countdownText;    // 显示倒计时数字
    TextView replayText;   // 播放结束后显示
    /**
     * Video length in ms. bindVideoAd sets it from the ad data, then onPrepared replaces it with
     * the player's measured duration, so later macros and seeks use the real length.
     */
    long durationMs;
    /**
     * Milliseconds left to play. Countdown ticks update it; pausing recomputes it as durationMs
     * minus the current position. Zero means the countdown ended or was cancelled, and then
     * message 10082 restarts from the start instead of seeking.
     */
    long remainingMs;
    CountDownTimer countDownTimer;
    EndCardDialog endCardDialog;
    AdConfig adConfig;
    AppConfig appConfig;
    /**
     * Plain (non-VAST) monitor URLs. bindVideoAd replaces this list with the ad's own list, and
     * reportExposure sends them with macros filled for time 0.
     */
    List<String> playMonitorUrls = new ArrayList<>();
    /**
     * These three VAST event lists are filled by bindVideoAd from the tracking events and emptied
     * by reportVastTrackers once sent, so each event fires at most once per bind.
     */
    List<String> startTrackers = new ArrayList<>();
    List<String> midpointTrackers = new ArrayList<>();
    List<String> completeTrackers = new ArrayList<>();
    List<String> clickTrackers = new ArrayList<>();
    int videoState = 0;
    /**
     * Half of the player's duration in ms, set in onPrepared; the progress tick sends the midpoint
     * trackers once the position reaches it.
     */
    long halfDurationMs = 0;
    /**
     * Fires every second on a Timer thread and posts message 10081. It is recreated on prepare and
     * after each seek-resume, and cancelled by pauseVideo, reset and resetState.
     */
    private Timer progressTimer = null;
    /**
     * Substituted for the __TYPE__ macro in every tracking URL. It is 1 from bind until the first
     * completion and 3 afterwards.
     */
    int reportType = 1;
    /**
     * Counts completions since the last bind; bindVideoAd sets it back to 0.
     */
    long completionCount = 0;
    boolean playing = false;
    /**
     * Set by any user pause, and also by resumePlayback as a marker that the next seek completion
     * should restart playback. onPrepared skips its first-start work while it is true.
     */
    boolean paused = false;
    /**
     * Set on completion; the progress tick then keeps the countdown hidden and the replay text
     * shown. Only resetState clears it.
     */
    boolean finished = false;
    private ILetoContainer container;
    /**
     * Created without a Looper, so it binds to the looper of the thread that builds this view.
     * Timer threads and countdown callbacks post here so that all view changes happen on that
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Progress tick from progressTimer: checks the midpoint, the next percentage
                // checkpoint, and which of the countdown and replay texts to show.
                case 10081:
                    //视频播放进度修改
                    if (videoView != null) {
                        long duration = videoView.getCurrentPosition();
                        LetoTrace.d("videoView", "VIDEO_MSG   duration： " + duration);
                        // Fraction of the video played, e.g. 16000 ms of a 30000 ms video gives
                        // 0.533.
                        double position = (float) duration / durationMs;
                        // Called on every tick after the half, but reportVastTrackers empties the
                        // list on the first call, so the midpoint trackers go out only once.
                        if (duration >= halfDurationMs) {
                            reportVastTrackers(midpointTrackers, duration);
                        }
                        // Checkpoints are tested one at a time in list order, and each tick moves
                        // on by at most one. For example, with 0, 0.25, 0.5 listed, at 0.3 only
                        // 0.25 is reported and the index moves to 2; 0.5 waits for a later tick
                        // past it.
                        if (percentCheckpoints.size() > 0) {
                            if (nextPercentIndex < percentCheckpoints.size()) {
                                double checkpoint = percentCheckpoints.get(nextPercentIndex);
                                // The comparison is strict, so a checkpoint equal to the position
                                // waits for the next tick.
                                if (position > checkpoint) {
                                    reportPlayPercentage(checkpoint);
                                    nextPercentIndex++;
                                }
                            }
                        }
                        if (finished) {
                            if (countdownText != null)
                                countdownText.setVisibility(View.GONE);
                            if (replayText != null)
                                replayText.setVisibility(View.VISIBLE);
                        } else {
                            if (countdownText != null)
                                countdownText.setVisibility(View.VISIBLE);
                            if (replayText != null)
                                replayText.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Resume request posted by resumePlayback. Either restarts from the beginning or
                // seeks to where playback stopped; the seek completion listener then restarts
                // playback.
                case 10082:
                    if (videoView != null) {
                        LetoTrace.d("videoView", "seekTo " + remainingMs + "###############");
                        // remainingMs of 0 means there is no saved position, so playback starts
                        // over and checkpoint 0 is reported again (it is skipped if already sent).
                        if (remainingMs == 0) {
                            videoView.seekTo(0);
                            videoView.start();
                            playing = true;
                            reportPlayPercentage(0.0);
                        } else {
                            videoView.setBackground(null);
                            // Seek target is the part already played, e.g. durationMs 30000 and
                            // remainingMs 12000 give 18000. It is clamped at 0 in case remainingMs
                            // exceeds durationMs.
                            int seekTime = (int) durationMs - (int) remainingMs;
                            if (seekTime < 0) {
                                seekTime = 0;
                            }
                            videoView.seekTo(seekTime);
                        }
                    }
                    break;
                // Posted by the countdown's onFinish: the countdown text is hidden and the replay
                // text shown.
                case 10083:
                    if (countdownText != null)
                        countdownText.setVisibility(View.GONE);
                    if (replayText != null)
                        replayText.setVisibility(View.VISIBLE);
                    break;
                // Posted by each countdown tick with the whole seconds left as an Integer in
                // msg.obj.
                case 10084:
                    int remainTime = (Integer) msg.obj;
                    if (countdownText != null)
                        countdownText.setText(remainTime + "s");
                    break;
            }
        }
    };
    /**
     * Ad channel; values 4, 5 and 6 make the download and open callbacks notify AdManager, and 4
     * also makes reportExposure notify it.
     */
    public int adChannel = 0; //广告渠道

    public VideoAdView(AbsModule module) {
        super(module);
    }

    @Override
    public void setAdChannel(int adChannel) {
        this.adChannel = adChannel;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Zeroing remainingMs makes a later resume (message 10082) restart from the beginning
        // instead of seeking.
        remainingMs = 0;
    }

    /**
     * Stops both timers and clears the play state, but leaves the report flags, finished and the
     * checkpoint map as they are; resetState clears those.
     */
    public void reset() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        playing = false;
        paused = false;
        remainingMs = 0;
    }

    /**
     * 通过反射获取VideoView内部的mediaPlayer并设置音量
     *
     * @param volume 0.0 ~ 1.0
     * @param view 传入播放的videoView
     */
    public void setVideoVolume(float volume, Object view) {
        // VideoView exposes no volume setter, so its private mMediaPlayer field is read by
        // reflection. Any failure, such as a missing field or a player not yet created, is
        // swallowed and the volume stays as it was.
        try {
            Class<?> videoViewClass = Class.forName("android.widget.VideoView");
            Field field = videoViewClass.getDeclaredField("mMediaPlayer");
            field.setAccessible(true);
            MediaPlayer mediaPlayer = (MediaPlayer) field.get(view);
            mediaPlayer.setVolume(volume, volume);
        } catch (Exception e) {
        }
    }

    /**
     * Main entry point. adInfo must already be set. The method reads the views from containerView,
     * sets the video source, registers the prepare, error, click and info listeners, fills the
     * title, description, icon and button, and reports exposure. If there is no video data it only
     * calls listener.onFailed.
     */
    public void bindVideoAd(final Context context, View containerView, final AdEventListener listener) {
        this.containerView = containerView;
        paused = false;
        // Rebuilds the percentage checkpoints from the current adInfo before any progress tick can
        // read them.
        initPercentages();

        // Views are found by fixed numeric ids, so the container layout must supply them; the
        // voice check box, video, title, description, icon and button are used without null
        // checks.
        LinearLayout containerLayout = containerView.findViewById(99995);
        actionButton = containerView.findViewById(99993);
        countdownText = containerView.findViewById(99983);
        replayText = containerView.findViewById(99981);
        if (replayText != null) {
            replayText.setVisibility(View.GONE);
        }
        CheckBox voiceCheckBox = containerView.findViewById(99989);
        voiceCheckBox.setButtonDrawable(MResource.getIdByName(context, "R.drawable.leto_voice_open"));
        // Checked means muted. The check box drawable switches between the close and open icons to
        // match.
        voiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //禁音
                    setVideoVolume(0f, videoView);
                    voiceCheckBox.setButtonDrawable(MResource.getIdByName(context, "R.drawable.leto_voice_close"));
                } else {
                    //开启声音
                    setVideoVolume(1f, videoView);
                    voiceCheckBox.setButtonDrawable(MResource.getIdByName(context, "R.drawable.leto_voice_open"));

                }
            }
        });
        videoView = containerView.findViewById(99986);
        if (adInfo != null && this.adInfo.video != null) {
            if (adInfo.video.xmltype == 1) {
                // VAST ads use only the first ad, its inline creative and first linear, and the
                // first media file of that linear as the video source.
                VastResponse vastResponse = VastParser.parse(adInfo.video.vastxml);
                videoView.setVideoPath(vastResponse.getAds().get(0).getInLine().getCreatives().getCreative().getLinears().get(0).getMediaFiles().getMediaFileList().get(0).url);
                List<TrackingUrl> trackingUrlList = vastResponse.getAds().get(0).getInLine().getCreatives().getCreative().getLinears().get(0).getTrackingEvents().getTrackingList();
                // Only the start, midpoint and complete tracking events are kept; any other event
                // name is ignored.
                for (int i = 0; i < trackingUrlList.size(); i++) {
                    if (trackingUrlList.get(i).getEvent().equals("start")) {
                        startTrackers.add(trackingUrlList.get(i).url);
                    } else if (trackingUrlList.get(i).getEvent().equals("midpoint")) {
                        midpointTrackers.add(trackingUrlList.get(i).url);
                    } else if (trackingUrlList.get(i).getEvent().equals("complete")) {
                        completeTrackers.add(trackingUrlList.get(i).url);
                    }
                }
                // 时长格式为 时:分:秒, the seconds may carry a fraction
                String durationStr = vastResponse.getAds().get(0).getInLine().getCreatives().getCreative().getLinears().get(0).getDuration();
                // Expects three colon-separated fields, hours, minutes and seconds; fewer fields
                // would throw. For example, 00:01:05.5 gives 0*3600 + 1*60 + 5 = 65 s, i.e. 65000
                // ms, with the fraction dropped by the int cast.
                String[] timeArray = durationStr.split(":");
                int totalSec = Integer.parseInt(timeArray[0]) * 60 * 60 + Integer.parseInt(timeArray[1]) * 60 + (int) Double.parseDouble(timeArray[2]);
                durationMs = totalSec * 1000L;
                // Replaces the empty list with the VAST click trackers; reportClick sends these
                // with the time set to the full duration.
                clickTrackers = vastResponse.getAds().get(0).getInLine().getCreatives().getCreative().getLinears().get(0).getVideoClicks().getClickTrackings();
            } else {
                // Plain ads give the URL, the monitor list and the duration in whole seconds
                // directly.
                videoView.setVideoPath(adInfo.video.videourl);
                playMonitorUrls = adInfo.video.playmonurls;
                durationMs = adInfo.video.duration * 1000L;
                // The base-class context must be an Activity; its image loads are skipped once it
                // is destroyed. The preview image is shown as the video background until prepare
                // clears it.
                if (adInfo.video.ext != null && this.context != null && !((Activity) this.context).isDestroyed()) {
                    GlideUtil.loadImageResource(context, adInfo.video.ext.preimgurl, new IGlideLoadListener() {
                        @Override
                        public void onResourceReady(Drawable resource) {
                            videoView.setBackground(resource);
                        }
                    });
                    // Loads the end image in advance, so the same URL can be shown later as the
                    // background when playback completes.
                    GlideUtil.load(context, adInfo.video.ext.endimgurl);
                }
            }
            // Runs whenever the player prepares, which also happens again after resume.
            // First-start work is gated on paused, but the seek and completion listeners are
            // registered on every call.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    LetoTrace.d("videoView", "onPrepared ############### duration =" + mp.getDuration());
                    // A resume marks paused before the seek, so a repeated prepare there does not
                    // report the load, restart the countdown or start a second progress timer.
                    if (!paused) {
                        reportLoaded();
                        // Uses the player's actual duration from here on, replacing the value from
                        // the ad data.
                        durationMs = mp.getDuration();
                        remainingMs = durationMs;
                        // Tells the container the ad has loaded, with its adId as JSON.
                        // setContainer must have been called before the player prepares.
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("adId", adId);
                            container.notifyServiceSubscribeHandler("onAppRewardedVideoAdLoad", obj.toString(), 0);
                        }catch (JSONException ignored) {}
                        // Clears the preview image so the video frames show.
                        videoView.setBackground(null);
                        halfDurationMs = mp.getDuration() / 2;
                        // Ticks immediately and then every 1000 ms, posting the progress message
                        // to the handler thread.
                        progressTimer = new Timer();
                        progressTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(10081);
                            }
                        }, 0, 1000);

                        // Checkpoint 0 and the VAST start trackers are sent when playback actually
                        // begins, before the countdown starts from the full duration.
                        reportPlayPercentage(0d);
                        reportVastTrackers(startTrackers, 0);
                        startCountDown(remainingMs);

                    }
                    // Only acts when paused is true, i.e. for seeks started by a resume. It then
                    // restarts playback and rebuilds the countdown and progress timer from the
                    // real position.
                    mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mp) {
                            if (paused) {
                                //从某个时间点开始播放
                                int currentPosition = mp.getCurrentPosition();
                                LetoTrace.d("videoView", "getCurrentPosition = " + currentPosition);
                                videoView.start();
                                playing = true;

                                paused = false;
                                // Remaining time comes from where the seek landed, e.g. durationMs
                                // 30000 at position 18000 gives a countdown from 12000 ms.
                                remainingMs = durationMs - currentPosition;
                                startCountDown(remainingMs);
                                // A resume from position 0 counts as a fresh start for checkpoint
                                // 0; it is skipped if already reported.
                                if (currentPosition == 0) {
                                    reportPlayPercentage(0d);
                                }
                                videoView.setBackground(null);
                                // pauseVideo cancels the old timer without clearing the field, so
                                // it is cancelled here again before a new one replaces it.
                                if (progressTimer != null) {
                                    progressTimer.cancel();
                                }
                                progressTimer = new Timer();
                                progressTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        handler.sendEmptyMessage(10081);
                                    }
                                }, 0, 1000);
                            }
                        }
                    });
                    // Sends the 1.0 checkpoint and the complete trackers, then shows an end card
                    // or end image, and marks the ad finished with reportType 3.
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (adInfo != null && adInfo.video != null) {
                                reportPlayPercentage(1.0d);
                                reportVastTrackers(completeTrackers, durationMs);

                                // For one platform string, and when finalAdFrom is not 3, the end
                                // card is picked in this order: end HTML in a dialog, else the end
                                // URL in an external viewer, else the end image in a dialog, else
                                // the ClickHandler view when ext is present.
                                if (adConfig != null && "yike".equalsIgnoreCase(adConfig.getPlatform()) && adInfo.finalAdFrom != 3) {
                                    if (!TextUtils.isEmpty(adInfo.video.endhtml)) {
                                        // Any earlier end card is dismissed first, so at most one
                                        // dialog is held in endCardDialog.
                                        if (endCardDialog != null) {
                                            endCardDialog.dismiss();
                                            endCardDialog = null;
                                        }
                                        // DialogGuard can block the dialog; then no end card is
                                        // shown for this branch.
                                        if (!DialogGuard.isBlocked()) {
                                            endCardDialog = new EndCardDialog();
                                            endCardDialog.show(context, adInfo.video.endhtml, Constant.yk_type_html, new EndCardDialog.EndCardListener() {
                                                @Override
                                                public void onClick() {
                                                    if (listener != null) {
                                                        listener.onClick();
                                                    }
                                                    // adActionType 2 means an app download or open; any
                                                    // other type opens alternateClickUrl with
                                                    // ACTION_VIEW, but only if some activity resolves
                                                    // it.
                                                    if (adInfo.adActionType == 2) {
                                                        openOrInstallApp(context);
                                                    } else {
                                                        Uri uri = Uri.parse(adInfo.alternateClickUrl);
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                                                            context.startActivity(intent);
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onClose() {

                                                }
                                            });


                                        }
                                    } else if (!TextUtils.isEmpty(adInfo.video.endurl)) {
                                        // The end URL is handed to whatever activity handles
                                        // ACTION_VIEW; nothing happens if none resolves it.
                                        Uri uri = Uri.parse(adInfo.video.endurl);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                                            context.startActivity(intent);
                                        }
                                    } else if (!TextUtils.isEmpty(adInfo.video.endimg)) {
                                        if (endCardDialog != null) {
                                            endCardDialog.dismiss();
                                            endCardDialog = null;
                                        }
                                        if (!DialogGuard.isBlocked()) {
                                            endCardDialog = new EndCardDialog();
                                            endCardDialog.show(context, adInfo.video.endimg, Constant.yk_type_image, new EndCardDialog.EndCardListener() {
                                                @Override
                                                public void onClick() {
                                                    if (listener != null) {
                                                        listener.onClick();
                                                    }
                                                    if (adInfo.adActionType == 2) {
                                                        openOrInstallApp(context);
                                                    } else {
                                                        Uri uri = Uri.parse(adInfo.alternateClickUrl);
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                                                            context.startActivity(intent);
                                                        }
                                                    }
                                                    // Pauses the video behind the dialog after the click
                                                    // has sent the user elsewhere.
                                                    if (videoView.isPlaying()) {
                                                        videoView.pause();
                                                    }
                                                }

                                                @Override
                                                public void onClose() {
                                                    if (!videoView.isPlaying()) {
                                                        videoView.pause();
                                                    }
                                                }
                                            });
                                        }
                                    } else if (adInfo.video.ext != null) {//显示尾帧
                                        // Without end HTML, URL or image, ClickHandler shows the
                                        // ext end frame, and a click there opens the button URL in
                                        // an end card unless the action is an app download.
                                        ClickHandler clickHandler = new ClickHandler();
                                        clickHandler.show(context, adInfo, new ClickCallback() {
                                            @Override
                                            public void onClick() {
                                                if (listener != null) {
                                                    listener.onClick();
                                                }
                                                if (adInfo.adActionType == 2) {
                                                    openOrInstallApp(context);
                                                } else {
                                                    if (!DialogGuard.isBlocked()) {
                                                        if (endCardDialog != null) {
                                                            endCardDialog.dismiss();
                                                            endCardDialog = null;
                                                        }
                                                        endCardDialog = new EndCardDialog();
                                                        endCardDialog.show(context, adInfo.video.ext.endbuttonurl, Constant.yk_type_url, new EndCardDialog.EndCardListener() {
                                                            @Override
                                                            public void onClick() {
                                                                if (listener != null) {
                                                                    listener.onClick();
                                                                }
                                                                if (adInfo.adActionType == 2) {
                                                                    openOrInstallApp(context);
                                                                } else {
                                                                    Uri uri = Uri.parse(adInfo.alternateClickUrl);
                                                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                                                                        context.startActivity(intent);
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void onClose() {

                                                            }
                                                        });
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onClose() {
                                            }
                                        });
                                    }
                                } else if (adInfo.video.ext != null && !TextUtils.isEmpty(adInfo.video.ext.endimgurl)
                                        && context != null && !((Activity) context).isDestroyed()) {
                                    // On other platforms, or when finalAdFrom is 3, the completed
                                    // video keeps its end image as the view background.
                                    GlideUtil.loadImageResource(context, adInfo.video.ext.endimgurl, new IGlideLoadListener() {
                                        @Override
                                        public void onResourceReady(Drawable resource) {
                                            videoView.setBackground(resource);
                                        }
                                    });
                                }
                                completionCount += 1;
                                // From here on, every __TYPE__ macro in later reports is filled
                                // with 3.
                                reportType = 3;
                                playing = false;
                                paused = false;
                                finished = true;
                            }
                        }
                    });
                }
            });
            // The counters are reset and playback is requested before the error, click and info
            // listeners are set; the player prepares asynchronously, so onPrepared runs later.
            completionCount = 0;
            reportType = 1;
            // Until prepare, remainingMs holds the duration from the ad data, so a tap before
            // prepare would count down from that value.
            remainingMs = durationMs;
            playing = true;
            videoView.start();
            // Shows a toast for server-died, IO and timeout errors, then reports the failure to
            // the listener.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                        ToastUtil.s(context, "网络服务错误");
                    } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {//出错，notice
                        if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                            ToastUtil.s(context, "网络文件错误");
                        } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                            ToastUtil.s(context, "网络超时");
                        }
                    }
                    if (listener != null) {
                        listener.onFailed("广告播放错误");
                    }
                    // Returning false leaves the error unhandled, so the platform's default error
                    // handling for the VideoView also runs.
                    return false;
                }
            });
            // Tapping the video toggles it: a playing video is paused and the ad click is handled;
            // a paused video resumes with its countdown. Either way the click is reported, once
            // per ad.
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoView.isPlaying()) {
                        LetoTrace.i("VideoView", "getCurrentPosition:" + videoView.getCurrentPosition());
                        // Saves the time left, e.g. 30000 ms duration at 9000 ms gives 21000 ms,
                        // so a later tap restarts the countdown from that value.
                        remainingMs = durationMs - videoView.getCurrentPosition();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        paused = true;
                        videoView.pause();
                        handleAdClick(context,listener);
                    } else {
                        videoView.setBackground(null);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // startCountDown ignores a remainingMs of 0, so after the countdown ended
                        // playback restarts without a countdown.
                        startCountDown(remainingMs);
                        videoView.start();
                        paused = false;
                    }
                    reportClick();
                }
            });
            // Only logs the buffering start and end; returning false leaves the info to default
            // handling.
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        LetoTrace.d("videoView", "onInfo  = start ");
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        LetoTrace.d("videoView", "onInfo  = end ");
                    }
                    return false;
                }
            });
            // Title, description and icon each fall back to the ext end-frame fields when the
            // video field is empty; the icon also falls back to dappIconUrl.
            TextView titleView = containerView.findViewById(99991);
            String titleText = adInfo.video.title;
            if (TextUtils.isEmpty(titleText) && adInfo.video.ext != null) {
                titleText = adInfo.video.ext.endtitle;
            }
            titleView.setText(titleText);


            TextView descView = containerView.findViewById(99992);
            String descText = adInfo.video.desc;
            if (TextUtils.isEmpty(descText) && adInfo.video.ext != null) {
                descText = adInfo.video.ext.enddesc;
            }
            descView.setText(descText);
            ImageView iconView = containerView.findViewById(99990);
            String iconUrl = adInfo.video.iconurl;
            if (TextUtils.isEmpty(iconUrl) && adInfo.video.ext != null) {
                iconUrl = adInfo.video.ext.endiconurl;
            }
            if (TextUtils.isEmpty(iconUrl)) {
                iconUrl = adInfo.dappIconUrl;
            }
            GlideUtil.load(context, iconUrl, iconView);

            // Custom ext button text wins; otherwise the label depends on whether the action is an
            // app download (type 2) or a detail page.
            if (adInfo.video != null && adInfo.video.ext != null && !TextUtils.isEmpty(adInfo.video.ext.endbutton)) {
                actionButton.setText(adInfo.video.ext.endbutton);
            } else {
                // 设置按钮文案
                if (adInfo.adActionType == 2) {
                    actionButton.setText(MResource.getIdByName(context, "R.string.leto_video_download_apk"));
                } else {
                    actionButton.setText(MResource.getIdByName(context, "R.string.leto_video_go_detail"));
                }
            }

            // The action button's behavior depends on the platform string and finalAdFrom: one
            // platform shows the click URL in an end card, while the second platform and all
            // others show the ClickHandler view. Each non-app branch pauses the video while its
            // view is up.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adConfig != null && "yike".equalsIgnoreCase(adConfig.getPlatform()) && adInfo.finalAdFrom != 3) {
                        if (adInfo.adActionType == 2) {
                            openOrInstallApp(context);
                            // Returning here skips reportClick, so an app-download tap on this
                            // platform sends no click report.
                            return;
                        } else {
                            if (!DialogGuard.isBlocked()) {
                                // The end card shows alternateClickUrl; its own click opens that
                                // URL externally or runs the app action.
                                endCardDialog = new EndCardDialog();
                                endCardDialog.show(context, adInfo.alternateClickUrl, Constant.yk_type_url, new EndCardDialog.EndCardListener() {
                                    @Override
                                    public void onClick() {
                                        if (adInfo.adActionType == 2) {
                                            openOrInstallApp(context);
                                        } else {
                                            Uri uri = Uri.parse(adInfo.alternateClickUrl);
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                                context.startActivity(intent);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onClose() {
                                        // Closing the card resumes playback and the countdown only
                                        // if this tap had paused it.
                                        if (paused) {
                                            if (countDownTimer != null) {
                                                countDownTimer.cancel();
                                            }
                                            startCountDown(remainingMs);
                                            videoView.start();
                                            paused = false;
                                        }
                                    }
                                });

                                // The card is shown first and the video paused after, saving the
                                // remaining time so onClose can resume from it.
                                if (videoView.isPlaying()) {
                                    remainingMs = durationMs - videoView.getCurrentPosition();
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                    paused = true;
                                    videoView.pause();
                                }
                            }
                        }
                    } else if (adConfig != null && "tm".equalsIgnoreCase(adConfig.getPlatform()) && adInfo.finalAdFrom != 3) {
                        // Second platform string, with finalAdFrom not 3: app downloads return
                        // early without a click report; otherwise the ClickHandler view is shown
                        // when ext data exists.
                        if (adInfo.adActionType == 2) {
                            openOrInstallApp(context);
                            return;
                        } else {
                            if (adInfo.video.ext != null) {
                                ClickHandler clickHandler = new ClickHandler();
                                clickHandler.show(context, adInfo, new ClickCallback() {
                                    @Override
                                    public void onClick() {
                                        if (adInfo.adActionType == 2) {
                                            openOrInstallApp(context);
                                            // For app actions, playback resumes right after the
                                            // app is opened or the download starts, since no page
                                            // covers the video.
                                            if (paused) {
                                                if (countDownTimer != null) {
                                                    countDownTimer.cancel();
                                                }
                                                startCountDown(remainingMs);
                                                videoView.start();
                                                paused = false;
                                            }
                                        } else {
                                            Uri uri = Uri.parse(adInfo.alternateClickUrl);
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                                context.startActivity(intent);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onClose() {
                                        if (paused) {
                                            if (countDownTimer != null) {
                                                countDownTimer.cancel();
                                            }
                                            startCountDown(remainingMs);
                                            videoView.start();
                                            paused = false;
                                        }
                                    }
                                });
                            }
                            // The video is paused even when ext is null and no view was shown; a
                            // tap on the video itself then resumes it.
                            if (videoView.isPlaying()) {
                                remainingMs = durationMs - videoView.getCurrentPosition();
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                paused = true;
                                videoView.pause();
                            }
                        }
                    } else {
                        // Default path for other platforms, or when finalAdFrom is 3: same
                        // ClickHandler flow, but app actions also go through it instead of
                        // returning early.
                        if (adInfo.video.ext != null) {
                            ClickHandler clickHandler = new ClickHandler();
                            clickHandler.show(context, adInfo, new ClickCallback() {
                                @Override
                                public void onClick() {
                                    if (adInfo.adActionType == 2) {
                                        openOrInstallApp(context);
                                        if (paused) {
                                            if (countDownTimer != null) {
                                                countDownTimer.cancel();
                                            }
                                            startCountDown(remainingMs);
                                            videoView.start();
                                            paused = false;
                                        }
                                    } else {
                                        Uri uri = Uri.parse(adInfo.alternateClickUrl);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                                            context.startActivity(intent);
                                        }
                                    }
                                }

                                @Override
                                public void onClose() {
                                    if (paused) {
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                        }
                                        startCountDown(remainingMs);
                                        videoView.start();
                                        paused = false;
                                    }
                                }
                            });
                        }

                        if (videoView.isPlaying()) {
                            remainingMs = durationMs - videoView.getCurrentPosition();
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            paused = true;
                            videoView.pause();
                        }
                    }
                    // reportClick sends only once, so later taps on the button or the video send
                    // nothing more.
                    reportClick();
                }
            });
            // Since reportExposure sets exposeReported, onShow fires only on the first bind after
            // a resetState.
            if (!exposeReported && listener != null) {
                listener.onShow();
            }
            reportExposure();
        } else {
            if (listener != null) {
                listener.onFailed("video ad data is null");
            }
        }
    }

    /**
     * Fills tracking URL macros in whole seconds. __DURATION__ takes the duration and __ENDTIME__
     * the given time; __BEGINTIME__, __FIRST_FRAME__, __SCENE__, __BEHAVIOR__ and __STATUS__ get
     * fixed values, and __TYPE__ takes type.
     */
    public String replaceMacros(String url, long durationMs, long timeMs, int type) {
        // Integer division truncates, e.g. 30500 ms becomes 30 s and 29999 ms becomes 29 s.
        long duration = durationMs / 1000;
        long time = timeMs / 1000;
        // The base-class resolveUrl runs first, so any macros it handles are already replaced
        // before the ones below.
        url = resolveUrl(url);
        if (url.contains("__DURATION__")) {
            try {
                url = url.replace("__DURATION__", duration + "");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        if (url.contains("__BEGINTIME__")) {
            try {
                url = url.replace("__BEGINTIME__", 0 + "");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        if (url.contains("__ENDTIME__")) {
            try {
                url = url.replace("__ENDTIME__", time + "");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        if (url.contains("__FIRST_FRAME__")) {
            try {
                url = url.replace("__FIRST_FRAME__", "1");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        if (url.contains("__LAST_FRAME__")) {
            try {
                // The last frame is 1 only when the whole seconds match: with durationMs 30500 and
                // timeMs 30000 both give 30, so 1; reports sent at time 0, such as the percentage
                // and exposure ones, get 0 unless the duration is under one second.
                if (time == duration) {
                    url = url.replace("__LAST_FRAME__", "1");
                } else {
                    url = url.replace("__LAST_FRAME__", "0");
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        if (url.contains("__SCENE__")) {
            try {
                url = url.replace("__SCENE__", "4");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        if (url.contains("__TYPE__")) {
            try {
                url = url.replace("__TYPE__", type + "");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        if (url.contains("__BEHAVIOR__")) {
            try {
                url = url.replace("__BEHAVIOR__", "1");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        if (url.contains("__STATUS__")) {
            try {
                url = url.replace("__STATUS__", "0");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        return url;
    }

    /**
     * Opens the ad: clickUrl as an intent URI if present, else the app action for type 2, else
     * alternateClickUrl. It then notifies the listener in every case, even if nothing could be
     * opened.
     */
    public void handleAdClick(Context context,AdEventListener listener) {
        if (!TextUtils.isEmpty(adInfo.clickUrl)) {
            try {
                // Flag 0 parses clickUrl as a URI string, not an intent: URI.
                Intent intent = Intent.parseUri(adInfo.clickUrl, 0);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // With CATEGORY_BROWSABLE added and the component and selector cleared, the intent
                // resolves only to activities that accept browsable intents, never to a fixed
                // target class.
                intent.setComponent(null);
                intent.setSelector(null);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // When no activity handles clickUrl, alternateClickUrl is tried; a parse
                    // failure of clickUrl is swallowed and opens nothing.
                    Uri uri = Uri.parse(adInfo.alternateClickUrl);
                    Intent deeplinkIntent = new Intent(Intent.ACTION_VIEW, uri);
                    if (deeplinkIntent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(deeplinkIntent);
                    }
                }
            } catch (Exception e) {

            }
        } else if (adInfo.adActionType == 2) {
            openOrInstallApp(context);
        } else {
            Uri uri = Uri.parse(adInfo.alternateClickUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
        if (listener != null) {
            listener.onClick();
        }
    }

    /**
     * Called to continue after the host comes back. If the video is stopped, the end image is
     * shown as a placeholder and the resume message is posted; if it is playing, only the preview
     * image is set as the background.
     */
    public void resumePlayback() {
        if (videoView != null) {
            if (!videoView.isPlaying()) {
                if (adInfo.video.ext != null && context != null && !((Activity) context).isDestroyed()) {
                    GlideUtil.loadImageResource(context, adInfo.video.ext.endimgurl, new IGlideLoadListener() {
                        @Override
                        public void onResourceReady(Drawable resource) {
                            videoView.setBackground(resource);
                        }
                    });
                }
                // The 10 ms delay means paused is already true when message 10082 runs, so the
                // seek completion listener sees the flag and restarts playback.
                handler.sendEmptyMessageDelayed(10082, 10);
                paused = true;
                // The mute state is reapplied from the check box, since the resumed player may not
                // keep the earlier volume.
                CheckBox voiceCheckBox = containerView.findViewById(99989);
                if (voiceCheckBox != null) {
                    if (voiceCheckBox.isChecked()) {
                        //禁音
                        setVideoVolume(0f, videoView);
                        voiceCheckBox.setButtonDrawable(MResource.getIdByName(context, "R.drawable.leto_voice_close"));
                    } else {
                        //开启声音
                        setVideoVolume(1f, videoView);
                        voiceCheckBox.setButtonDrawable(MResource.getIdByName(context, "R.drawable.leto_voice_open"));

                    }
                }
            } else {
                // This branch checks endimgurl but loads preimgurl.
                if (adInfo != null && adInfo.video != null && adInfo.video.ext != null && !TextUtils.isEmpty(adInfo.video.ext.endimgurl) && context != null && !((Activity) context).isDestroyed()) {
                    GlideUtil.loadImageResource(context, adInfo.video.ext.preimgurl, new IGlideLoadListener() {
                        @Override
                        public void onResourceReady(Drawable resource) {
                            if (videoView != null) {
                                videoView.setBackground(resource);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Pauses only a playing video: stops the countdown and cancels the progress timer while
     * keeping remainingMs for resume. Any exception is swallowed.
     */
    public void pauseVideo() {
        try {
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    paused = true;
                    // purge drops the cancelled tasks; the Timer field stays non-null until
                    // replaced on resume.
                    if (progressTimer != null) {
                        progressTimer.cancel();
                        progressTimer.purge();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public boolean isVideoPlaying() {
        if (videoView != null) {
            return videoView.isPlaying();
        }
        return false;
    }

    /**
     * Starts a one-second countdown from remainTime ms, replacing any running one. Each tick
     * stores the time left and posts the seconds for display; the finish posts the message that
     * shows the replay text.
     */
    public void startCountDown(final long remainTime) {
        // Zero or negative times do nothing, so an ended countdown is not restarted.
        if (remainTime <= 0) {
            return;
        }
        // 如果计时器存在,则关闭
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // The replay text is hidden only when a countdown already existed; replayText must be
            // non-null here.
            replayText.setVisibility(View.GONE);
        }
        countDownTimer = new CountDownTimer(remainTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMs = millisUntilFinished;
                // Seconds are truncated, e.g. 11999 ms shows 11s.
                int remainTime = (int) (millisUntilFinished / 1000);
                LetoTrace.d("count down", "======remainTime=====" + remainTime);
                android.os.Message msg = new android.os.Message();
                msg.what = 10084;
                msg.obj = remainTime;
                handler.sendMessage(msg);
            }

            @Override
            public void onFinish() {
                // Zero remainingMs tells a later resume to start from the beginning.
                remainingMs = 0;
                handler.sendEmptyMessageDelayed(10083, 0);
            }
        };
        countDownTimer.start();
    }

    /**
     * An empty package name, or one not installed, leads to download or install; an installed
     * package is opened and reported as opened.
     */
    public void openOrInstallApp(Context context) {
        if (!TextUtils.isEmpty(adInfo.dappPkgName)) {
            if (!BaseAppUtil.isInstallApp(context, adInfo.dappPkgName)) {
                downloadOrInstallApk(context);
            } else {
                BaseAppUtil.openAppByPackageName(context, adInfo.dappPkgName);
                onAppOpened();
            }
        } else {
            downloadOrInstallApk(context);
        }
    }

    /**
     * Installs the APK only if it was already downloaded under its derived name; nothing is
     * downloaded here.
     */
    public void installDownloadedApk(Context context) {
        if (adInfo == null || TextUtils.isEmpty(adInfo.alternateClickUrl)) {
            return;
        }
        String apkUrl = adInfo.alternateClickUrl;
        // The file name is the MD5 of the download URL plus .apk in the app's external Downloads
        // folder, so the same URL always maps to the same file.
        String apkName = MD5.md5(apkUrl) + ".apk";
        File apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
        if (apkFile.exists()) {
            BaseAppUtil.installApk(context, apkFile);
            registerInstallReceiver(adInfo.dappPkgName);
        }
    }

    /**
     * Installs the cached APK when its size equals dappSize; otherwise starts one DownloadManager
     * download and waits for its completion broadcast. Null context or a missing URL does nothing.
     */
    public void downloadOrInstallApk(Context context) {
        if (context == null) {
            return;
        }
        // 下载广告对应的apk文件
        if (adInfo == null || TextUtils.isEmpty(adInfo.alternateClickUrl)) {
            return;
        }
        String apkUrl = adInfo.alternateClickUrl;
        String apkName = MD5.md5(apkUrl) + ".apk";
        File apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
        if (apkFile.exists()) {
            // A file whose length differs from dappSize, for example a partial download, is
            // treated as missing and downloaded again.
            if (adInfo.dappSize == apkFile.length()) {
                // From Android O an app needs the unknown-sources permission; without it the
                // settings screen is opened with request code 80 and the install is left to the
                // permission result.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !hasInstallPermission(context)) {
                    ToastUtil.s(context, "请开启安装应用权限");
                    if (context != null && context instanceof Activity) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                        ((Activity) context).startActivityForResult(intent, 80);
                        permissionRequest.setRequestingCode(80);
                        handleRequestCode(80);
                    }
                    return;
                }
                BaseAppUtil.installApk(context, apkFile);
                registerInstallReceiver(adInfo.dappPkgName);
            } else {
                // downloadId 0 means no download is in progress; a second tap during a download
                // starts nothing. onDownloadFinished and resetState set it back to 0.
                if (downloadId == 0) {
                    if (actionButton != null) {
                        actionButton.setText(MResource.getIdByName(context, "R.string.loading_download"));
                    }
                    // The start report and the completion receiver are tied to this id, with
                    // download type 5.
                    downloadId = BaseAppUtil.downloadApk(context, adInfo.alternateClickUrl, adInfo.dappName, apkName);

                    onDownloadStart();

                    registerDownloadReceiver(downloadId, apkName, adInfo.dappPkgName, 5);
                }
            }
        } else {
            if (downloadId == 0) {
                if (actionButton != null) {
                    actionButton.setText(MResource.getIdByName(context, "R.string.loading_download"));
                }
                downloadId = BaseAppUtil.downloadApk(context, adInfo.alternateClickUrl, adInfo.dappName, apkName);

                onDownloadStart();

                registerDownloadReceiver(downloadId, apkName, adInfo.dappPkgName, 5);
            }
        }
    }


    /**
     * Sends the exposure reports once per ad: every expose URL in every map entry, the play
     * monitor URLs with time 0, and the mgc URL. For channel 4 it also notifies AdManager.
     */
    public void reportExposure() {
        if (exposeReported) {
            return;
        }
        if (adInfo == null) {
            return;
        }
        Map<String, List<String>> exposeReportUrls = adInfo.exposeReportUrls;
        if (exposeReportUrls != null && exposeReportUrls.size() > 0) {
            for (Map.Entry<String, List<String>> entry : exposeReportUrls.entrySet()) {
                List<String> urls = entry.getValue();
                for (int i = 0; i < urls.size(); i++) {
                    System.out.println("Value = " + urls.get(i));
                    AdReporter.report(resolveUrl(urls.get(i)), null);
                }
            }
        }
        for (String url : playMonitorUrls) {
            // These reports pass this view to AdReporter while the expose URLs pass null.
            AdReporter.report(replaceMacros(url, durationMs, 0, reportType), this);
        }
        if (!TextUtils.isEmpty(adInfo.mgcExposeReportUrl)) {
            AdReporter.report(adInfo.mgcExposeReportUrl, null);
        }
        if (adChannel == 4) {
            AdManager.getInstance().onAdShow(context);
            AdManager.getInstance().onAdExposed(context);
        }
        // The flag is set even when no URL was present, so a second call never sends anything.
        exposeReported = true;
    }

    /**
     * Loaded trackers go out once per object; resetState does not clear this flag.
     */
    boolean loadedReported = false;

    /**
     * Called from onPrepared. Only one platform string has loaded trackers sent; for the others
     * the flag is still set, so nothing is sent later either.
     */
    public void reportLoaded() {
        if (loadedReported) {
            return;
        }
        if (adInfo == null || adInfo.video == null) {
            return;
        }
        if (adConfig != null && "yike".equalsIgnoreCase(adConfig.getPlatform())) {
            List<String> loadedtrackers = adInfo.video.loadedtrackers;
            if (loadedtrackers != null && loadedtrackers.size() > 0) {

                for (String url : loadedtrackers) {
                    AdReporter.report(url, null);
                }
            }
        }
        loadedReported = true;
    }

    /**
     * Index into percentCheckpoints of the next checkpoint the progress tick will test. It changes
     * only here, in the tick, and when checkpoint 0 is reported.
     */
    int nextPercentIndex = 0;

    /**
     * Each checkpoint maps to whether its trackers were sent. initPercentages replaces it with a
     * TreeMap sorted by PercentComparator, and resetState empties it.
     */
    Map<Double, Boolean> percentReported = new HashMap<>();
    /**
     * Checkpoint keys in the sorted map's order, walked by the progress tick.
     */
    List<Double> percentCheckpoints = new ArrayList<>();

    /**
     * Sends the trackers of the ad's playPercentage entry whose checkpoint equals the argument
     * exactly, once per checkpoint.
     */
    public void reportPlayPercentage(double checkPoint) {
        try {
            if (adInfo == null || adInfo.video == null) {
                return;
            }
            PlayPercentage play = null;
            // Matching uses == on doubles, and a later entry with the same value replaces an
            // earlier match.
            for (PlayPercentage item : adInfo.video.playPercentage) {
                if (checkPoint == item.checkpoint) {
                    play = item;
                }
            }
            if (play == null) {
                return;
            }
            if (percentReported == null) {
                return;
            }
            // A checkpoint missing from the map makes get return null, and the unboxing throws;
            // the outer catch swallows it, so nothing is sent.
            if (percentReported.get(checkPoint)) {
                return;
            }
            LetoTrace.d("PlayPercentageDot", "PlayPercentageDot checkPoint=" + checkPoint);
            // For one platform string, every checkpoint report also resends all expose URLs.
            if (adConfig != null && "adview".equalsIgnoreCase(adConfig.getPlatform())) {
                Map<String, List<String>> exposeReportUrls = adInfo.exposeReportUrls;
                if (exposeReportUrls != null && exposeReportUrls.size() > 0) {
                    for (Map.Entry<String, List<String>> entry : exposeReportUrls.entrySet()) {
                        List<String> urls = entry.getValue();
                        for (int i = 0; i < urls.size(); i++) {
                            AdReporter.report(resolveUrl(urls.get(i)), null);
                        }
                    }
                }
            }
            for (String url : play.trackers) {
                AdReporter.report(replaceMacros(url, durationMs, 0, reportType), this);
            }
            percentReported.put(checkPoint, true);
            // After checkpoint 0 the progress tick starts from the second list entry, since the
            // first is taken to be the start.
            if (checkPoint == 0.0) {
                nextPercentIndex = 1;
            }

        } catch (Exception exception) {

        }

    }

    /** Sends a VAST tracking event's urls, once. */
    void reportVastTrackers(List<String> trackers, long position) {
        for (String url : trackers) {
            AdReporter.report(replaceMacros(url, durationMs, position, reportType), this);
        }
        // The list is emptied after sending, so repeated calls, such as the midpoint check on each
        // tick after the half, send nothing more.
        trackers.clear();
    }

    /**
     * adInfo must be set. Sends the click URLs, the VAST click trackers and the mgc click URL
     * once, until resetState clears the flag.
     */
    public void reportClick() {
        if (clickReported) {
            return;
        }
        List<String> clicks = adInfo.clickReportUrls;
        if (clicks != null && clicks.size() > 0) {
            for (int i = 0; i < clicks.size(); i++) {
                System.out.println("Value = " + clicks.get(i));
                AdReporter.report(resolveUrl(clicks.get(i)), null);
            }
        }
        // Click trackers are filled with the time set to the full duration, so __LAST_FRAME__
        // becomes 1.
        for (String url : clickTrackers) {
            AdReporter.report(replaceMacros(url, durationMs, durationMs, reportType), this);
        }
        if (!TextUtils.isEmpty(adInfo.mgcClickReportUrl)) {
            AdReporter.report(adInfo.mgcClickReportUrl, null);
        }
        clickReported = true;
    }

    /**
     * Sends the downloaded report URLs once, clears downloadId so a new download can start, and
     * for channels 4 to 6 notifies AdManager.
     */
    @Override
    public void onDownloadFinished(String packageName) {
        if (downloadedReported) {
            return;
        }
        if (adInfo != null && adInfo.dappDownloadedReportUrls != null && adInfo.dappDownloadedReportUrls.size() > 0) {
            for (String url : adInfo.dappDownloadedReportUrls) {
                AdReporter.report(replaceMacros(url, durationMs, durationMs, reportType), this);
            }
            // The flag is set only when URLs were sent; with none, later calls pass the guard
            // again and repeat the AdManager notification.
            downloadedReported = true;
        }
        downloadId = 0;
        if (adChannel == 4 || adChannel == 5 || adChannel == 6) {
            if (AdManager.getInstance() != null) {
                AdManager.getInstance().onApkDownloaded(context, packageName);
            }
        }
    }

    /**
     * Same once-only pattern for the download start: the flag is set only when start URLs exist,
     * and channels 4 to 6 also notify AdManager.
     */
    @Override
    public void onDownloadStart() {
        if (startDownloadReported) {
            return;
        }
        if (adInfo != null && adInfo.dappStartDownloadReportUrls != null && adInfo.dappStartDownloadReportUrls.size() > 0) {
            for (String url : adInfo.dappStartDownloadReportUrls) {
                AdReporter.report(replaceMacros(url, durationMs, durationMs, reportType), this);
            }
            startDownloadReported = true;
        }
        if (adChannel == 4 || adChannel == 5 || adChannel == 6) {
            if (AdManager.getInstance() != null) {
                AdManager.getInstance().onApkDownloadStart(context);
            }
        }
    }

    /**
     * Same pattern for the app being opened, reached from openOrInstallApp when the package is
     * already installed.
     */
    @Override
    public void onAppOpened() {
        if (openedReported) {
            return;
        }
        if (adInfo != null && adInfo.dappOpenedReportUrls != null && adInfo.dappOpenedReportUrls.size() > 0) {
            for (String url : adInfo.dappOpenedReportUrls) {
                AdReporter.report(replaceMacros(url, durationMs, durationMs, reportType), this);
            }
            openedReported = true;
        }
        if (adChannel == 4 || adChannel == 5 || adChannel == 6) {
            if (AdManager.getInstance() != null) {
                AdManager.getInstance().onAppOpened(context);
            }
        }
    }

    /**
     * Same pattern for the install, reached from the package broadcast receiver.
     */
    @Override
    public void onAppInstalled() {
        if (installedReported) {
            return;
        }
        if (adInfo != null && adInfo.dappInstalledReportUrls != null && adInfo.dappInstalledReportUrls.size() > 0) {
            for (String url : adInfo.dappInstalledReportUrls) {
                AdReporter.report(replaceMacros(url, durationMs, durationMs, reportType), this);
            }
            installedReported = true;
        }
        if (adChannel == 4 || adChannel == 5 || adChannel == 6) {
            if (AdManager.getInstance() != null) {
                AdManager.getInstance().onAppInstalled(context);
            }
        }
    }

    /**
     * Prepares for a new showing: clears the play state, the report flags and checkpoints, and
     * stops the progress timer. The countdown, loadedReported, nextPercentIndex and
     * completionCount keep their values.
     */
    @Override
    public void resetState() {
        playing = false;
        paused = false;
        finished = false;
        downloadId = 0;
        clickReported = false;
        exposeReported = false;
        downloadedReported = false;
        startDownloadReported = false;
        installedReported = false;
        openedReported = false;
        percentReported.clear();
        percentCheckpoints.clear();
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    /**
     * Builds the checkpoint map and list from adInfo, each marked unsent; with no video or no
     * percentages both stay empty.
     */
    public void initPercentages() {
        percentReported.clear();
        percentCheckpoints.clear();
        if (adInfo == null || adInfo.video == null) {
            return;
        }
        if (adInfo.video.playPercentage == null || adInfo.video.playPercentage.size() <= 0) {
            return;
        }
        for (PlayPercentage item : adInfo.video.playPercentage) {
            // Repeated checkpoint values collapse into a single key, so each value is reported at
            // most once.
            percentReported.put(item.checkpoint, false);
        }
        // sortPercentMap returns null only for an empty map, which the earlier return rules out.
        percentReported = sortPercentMap(percentReported);
        for (Double key : percentReported.keySet()) {
            percentCheckpoints.add(key);
        }
    }

    /**
     * Copies the map into a TreeMap ordered by PercentComparator; null or empty input gives null
     * instead of an empty map.
     */
    public static Map<Double, Boolean> sortPercentMap(Map<Double, Boolean> oldMap) {
        if (oldMap == null || oldMap.isEmpty()) {
            return null;
        }
        Map<Double, Boolean> newMap = new TreeMap<Double, Boolean>(new PercentComparator());
        newMap.putAll(oldMap);
        return newMap;
    }

    public void setContainer(ILetoContainer container) {
        this.container = container;
    }

    /**
     * Id from DownloadManager of the download in progress, 0 when none.
     */
    long downloadId = 0;

    /**
     * Registers a receiver on the base context that waits for this id's completion, finds the
     * downloaded file, reports it, and installs it (or asks for permission first).
     */
    @Override
    public void registerDownloadReceiver(final long downloadId, final String fileName, final String packageName, final int downloadType) {
        IntentFilter filterDownload = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Another download's completion leaves the receiver waiting for this one.
                Bundle bundle = intent.getExtras();
                long completedId = bundle.getLong(DownloadManager.EXTRA_DOWNLOAD_ID);
                if (completedId != downloadId) return;
                try {
                    // The receiver removes itself once its download is done; errors such as it
                    // already being unregistered are ignored.
                    VideoAdView.this.context.unregisterReceiver(downloadReceiver);
                } catch (Throwable e) {
                }
                try {
                    // Default path is the public Downloads folder plus fileName; it is replaced
                    // only when the query shows a successful download.
                    String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + fileName;
                    DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(query);
                    if (cursor != null && cursor.moveToFirst()) {
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            String filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

                            // Above Android M the path comes from the local URI column; older
                            // versions read the local filename column directly.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                if (filePath != null) {
                                    downloadPath = Uri.parse(filePath).getPath();
                                }
                            } else {
                                downloadPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                            }
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    // Install proceeds only when a file exists at the found path; otherwise the
                    // receiver ends with no report.
                    File downloadedFile = new File(downloadPath);
                    if (downloadedFile.exists()) {
                        onDownloadFinished(packageName);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !hasInstallPermission(context)) {
                            ToastUtil.s(context, "请开启安装应用权限");
                            if (context != null && context instanceof Activity) {
                                // downloadType picks the permission request code: 0 uses 96, and 5
                                // or 11 use 80. Any other type only shows the toast.
                                if (downloadType == 0) {
                                    Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                    ((Activity) context).startActivityForResult(settingsIntent, 96);
                                    permissionRequest.setRequestingCode(96);
                                    handleRequestCode(96);
                                } else if (downloadType == 5 || downloadType == 11) {
                                    Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                    ((Activity) context).startActivityForResult(settingsIntent, 80);
                                    permissionRequest.setRequestingCode(80);
                                    handleRequestCode(80);
                                }
                            }
                            return;
                        }
                        if (actionButton != null && context != null) {
                            actionButton.setText(MResource.getIdByName(context, "R.string.leto_video_download_apk"));
                        }
                        // The installer runs with the base context, and the install receiver then
                        // waits for the package to appear.
                        BaseAppUtil.installApk(VideoAdView.this.context, downloadedFile);
                        registerInstallReceiver(packageName);
                    }
                } catch (Throwable e) {
                }
            }
        };
        try {
            this.context.registerReceiver(downloadReceiver, filterDownload);
        } catch (Exception e) {}
    }

    /**
     * Waits for an added or replaced package matching packageName, then reports the install and
     * opens that app.
     */
    @Override
    public void registerInstallReceiver(final String packageName) {
        IntentFilter filterInstall = new IntentFilter();
        filterInstall.addAction(Intent.ACTION_PACKAGE_ADDED);
        filterInstall.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // The package scheme is needed for package broadcasts to match; the data's scheme-specific
        // part is the package name.
        filterInstall.addDataScheme("package");
        installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Another app's install leaves the receiver waiting for this one.
                if (!intent.getData().getSchemeSpecificPart().equals(packageName)) return;
                try {
                    // Unregistered on the first matching package, so each registration handles one
                    // install.
                    VideoAdView.this.context.unregisterReceiver(installReceiver);
                } catch (Throwable e) {
                }
                try {
                    onAppInstalled();
                    BaseAppUtil.openAppByPackageName(VideoAdView.this.context, packageName);
                } catch (Throwable e) {
                }
            }
        };
        try {
            // Registration failures are swallowed, and then no install report follows.
            this.context.registerReceiver(installReceiver, filterInstall);
        } catch (Exception e) {}
    }
}
