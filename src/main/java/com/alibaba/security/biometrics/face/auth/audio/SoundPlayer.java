/*
 * Plays short raw audio prompts through a MediaPlayer and spaces them so a new prompt does not cut
 * off the one still sounding. sharpPlay estimates how much of the last clip remains, records when
 * the new clip should start and how long it lasts, and posts the actual playback to a dedicated
 * HandlerThread. playResource does the playback there. playTime and playBeginTime are shared:
 * sharpPlay writes them on the caller's thread and playResource rewrites them on the play thread.
 * Muting makes both entry points return 0 without playing.
 */
package com.alibaba.security.biometrics.face.auth.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.security.biometrics.face.auth.report.ErrorReporter;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 采用MediaPlayer播放Raw音频资源
 */
public class SoundPlayer implements AudioPlayer {

    /**
     * 音频资源文件ID
     */
    protected int resId;

    /**
     * 音频文件描述
     */
    protected AssetFileDescriptor assetFd;

    /**
     * 播放多媒体
     */
    protected MediaPlayer mediaPlayer;

    /**
     * 播放线程
     */
    protected HandlerThread playThread;

    /**
     * 播放线程的handler
     */
    protected Handler playHandler;

    /**
     * 需要播放的音频队列
     */
    protected ArrayList<Integer> queue;

    /**
     * 播放音频时长
     */
    private int playTime;

    /**
     * 当前播放的音频开始播放的时间
     */
    private long playBeginTime;

    /**
     * Used to create the player and to open each raw resource as an asset descriptor.
     */
    protected Context context;

    /**
     * 标识是否是静音
     */
    protected boolean muted = false;

    public SoundPlayer(Context context) {
        super();
        queue = new ArrayList<>();
        this.context = context;
        // The thread is started before getLooper is called, since the handler needs its looper;
        // all sharpPlay playback runs on this thread.
        playThread = new HandlerThread("face-sound-play-thread");
        playThread.start();
        playHandler = new Handler(playThread.getLooper());

        // Initial player; on API 19 and up each playResource call releases it and creates a new
        // one.
        mediaPlayer = new MediaPlayer();

    }


    /**
     * Returns the clip length in ms: 0 when muted or if the outer block throws, otherwise the
     * table estimate, replaced by the player's own duration once start succeeds. The callback is
     * invoked only on the muted path.
     */
    public int playResource(final int resId, final PlayCallback playCallback) {
        LogUtil.d("=play:resid=" + resId);
        try {
            //处于静音状态，返回播放时间为0
            if (muted) {
                //静音状态说明没有播放
                LogUtil.d("isMuted");
                if (playCallback != null)
                    playCallback.onFinish();
                return 0;
            }
            //预估音频播放时长
            playTime = getResourceDuration(resId);
            this.resId = resId;

            // MediaPlayer.create may return null, in which case the null check below skips
            // playback and the table estimate is still returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                release();
                mediaPlayer = MediaPlayer.create(context,resId);
            }
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                //重置为初始状态，此功能用于重用媒体播放器对象。
                mediaPlayer.reset();

                // Any descriptor left from a previous clip is closed before a new one is opened,
                // so at most one is held; the completion listener closes and clears it when the
                // clip ends.
                try {
                    if (assetFd != null) {
                        assetFd.close();
                    }
                    assetFd = context.getResources().openRawResourceFd(resId);
                    mediaPlayer.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            try {
                                if (assetFd != null) {
                                    //关闭播放源
                                    assetFd.close();
                                    assetFd = null;
                                }
                            } catch (IOException e) {
                                LogUtil.e(e.toString());
                            }
                        }
                    });
                    mediaPlayer.prepare();
                    //开始播放
                    mediaPlayer.start();
                    // The start time is taken after start() so remaining-time checks measure from
                    // when sound actually begins.
                    playBeginTime = System.currentTimeMillis();
                    playTime = mediaPlayer.getDuration();
                    LogUtil.i("media time t:" + playTime);
                } catch (Throwable e) {
                    ErrorReporter.getInstance().reportError(e);
                    LogUtil.e("faild to play " + e.toString());
                }
            }

            return playTime;
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportError(e);
            LogUtil.e("faild to play:resid=" + resId);
        }

        return 0;
    }

    /**
     * Example: a clip began at t=1000 with playTime 1600, and this call comes at t=2000 for
     * face_good; remaining is 600, so playback is posted 600 ms later, playBeginTime becomes 2600,
     * playTime 720, and 1320 is returned.
     */
    @Override
    public int sharpPlay(int resId) {
        long delayTime;
        if (muted) {
            return 0;
        }
        //获取需要播放提示音上次播放结束的剩余时间
        delayTime = getRemainPlayTime();
        LogUtil.d("=play delayTime=" + delayTime);
        // The start time and estimate are recorded when the clip is scheduled, as the time it will
        // start, so the next call waits for this clip to end.
        playBeginTime = System.currentTimeMillis() + delayTime;
        playTime = getResourceDuration(resId);
        //上一次播放尚未结束时，延迟到结束后再播下一条语音
        if (delayTime > 0) {
            // The callback is null because the caller only receives the returned time.
            playHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //sharpPlay不需要传入回调
                    playResource(resId, null);
                }
            }, delayTime);
        } else {
            playHandler.post(new Runnable() {
                @Override
                public void run() {
                    //sharpPlay不需要传入回调
                    playResource(resId, null);
                }
            });
        }
        return (int) (playTime + delayTime);
    }

    @Override
    public void stop() {
        // pause and stop run only while playing; reset runs for any non-null player so it returns
        // to its idle state.
        if (isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    /**
     * 设置是否声音播放
     */
    @Override
    public void setMuted(boolean mute) {
        this.muted = mute;
        if (muted) {
            // Muting also halts the clip currently sounding.
            stop();
        }
    }

    /**
     * 获取资源时长
     */
    public int getResourceDuration(int resId) {
        // Fixed estimates in ms; any id not listed gets 200, the same as face_ding.
        if (resId == R.raw.face_very_good) {
            return 1600;
        } else if (resId == R.raw.face_good) {
            return 720;
        } else if (resId == R.raw.face_pitch_up) {
            return 1620;
        } else if (resId == R.raw.face_open_mouth) {
            return 1350;
        } else if (resId == R.raw.face_yaw_left_right) {
            return 1600;
        } else if (resId == R.raw.face_blink) {
            return 1400;
        } else if (resId == R.raw.face_ding) {
            return 200;
        }
        return 200;
    }



    @Override
    public void release() {
        if (mediaPlayer != null) {
            // The listener is detached before reset and release, and the field is nulled so later
            // calls see no player.
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean isMuted() {
        return muted;
    }


    /**
     * 获取上次播放剩余的时间
     */
    public long getRemainPlayTime() {
        // Example: playTime 1600, playBeginTime 1000, now 2000 gives 600; at now 3000 the result
        // is -400 and becomes 0.
        long remainTime = playTime + playBeginTime - System.currentTimeMillis();
        //如果大于3s，则不延迟
        if (remainTime < 0 || remainTime > 3000) {
            remainTime = 0;
        }
        LogUtil.d("=play getRemainPlayTime remainTime=" + remainTime + ",playtime=" + playTime + ",playBeginTime="
            + playBeginTime);
        return remainTime;
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        try {
            // Calling isPlaying on a released player throws, so any failure is reported as not
            // playing.
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (Throwable e) {
            // mediaPlayer执行了release函数后，继续执行isPlaying函数，会抛出illegalStateException，捕获防止闪退
            return false;
        }
    }
}
