/*
 * Relays a bound video's playback events to the caller's DrawVideoListener under the ad's id;
 * init, loading, ready, loaded, stop and click events are dropped.
 */
package ad.adapter;

import android.view.View;
import android.widget.ImageView;

import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.comm.util.AdError;

public class VideoMediaListener implements NativeADMediaListener {
    public final DrawVideoAdImpl drawAd;
    public final ImageView imgPoster;

    public VideoMediaListener(DrawVideoAdImpl drawAd, ImageView imgPoster) {
        this.drawAd = drawAd;
        this.imgPoster = imgPoster;
    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoReady() {

    }

    @Override
    public void onVideoLoaded(int durationMillis) {

    }

    @Override
    public void onVideoStart() {
        // bindAdViews leaves the poster visible over the media view, so it is hidden here once
        // playback begins.
        imgPoster.setVisibility(View.INVISIBLE);
        drawAd.listener.loadListener.onVideoStart(drawAd.id);
    }

    @Override
    public void onVideoPause() {
        drawAd.listener.loadListener.onVideoPause(drawAd.id);
    }

    @Override
    public void onVideoCompleted() {
        drawAd.listener.loadListener.onVideoComplete(drawAd.id);
        // startVideo is called right after completion is reported, so playback starts over from
        // the beginning.
        drawAd.adData.startVideo();
    }

    @Override
    public void onVideoError(AdError adError) {
        // Playback errors go through the same onError as load failures, but always carry this ad's
        // id.
        drawAd.listener.loadListener.onError(drawAd.id, adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onVideoStop() {

    }

    @Override
    public void onVideoClicked() {

    }

    @Override
    public void onVideoResume() {
        drawAd.listener.loadListener.onVideoResume(drawAd.id);
    }
}
