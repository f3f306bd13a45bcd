/*
 * Collects the draw-video callbacks for the adapter tests. Loaded ads are kept in a list so a test
 * can render them. Every event becomes a line in the shared Recorder. Error, show and click go
 * through the Recorder's own id-carrying methods, so draw ads and express cards are written down
 * the same way.
 */
package ad.adapter;

import com.lordara.adsdk.AdSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A caller of the draw video ads that writes its events into a Recorder.
 */
public class DrawRecorder implements AdProvider.DrawVideoListener {

    public final Recorder recorder;
    /**
     * Grows with each onAdLoad and is never cleared here, so indices keep counting across loads.
     */
    public final List<AdSdk.DrawVideoAd> ads = new ArrayList<>();

    public DrawRecorder(Recorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onAdLoad(List<AdSdk.DrawVideoAd> loaded) {
        ads.addAll(loaded);
        recorder.events.add("loaded " + loaded.size());
    }

    @Override
    public void onError(String adId, int code, String msg) {
        recorder.onError(adId, code, msg);
    }

    @Override
    public void onAdShow(String adId) {
        recorder.onAdShow(adId);
    }

    @Override
    public void onAdClick(String adId) {
        recorder.onAdClick(adId);
    }

    @Override
    public void onVideoStart(String adId) {
        recorder.events.add("start " + adId);
    }

    @Override
    public void onVideoPause(String adId) {
        recorder.events.add("pause " + adId);
    }

    @Override
    public void onVideoComplete(String adId) {
        recorder.events.add("complete " + adId);
    }

    @Override
    public void onVideoResume(String adId) {
        recorder.events.add("resume " + adId);
    }
}
