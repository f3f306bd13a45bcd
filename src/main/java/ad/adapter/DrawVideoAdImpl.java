/*
 * Exposes one loaded native unified ad as an AdSdk.DrawVideoAd. The getters read straight from the
 * SDK ad data. render inflates a full-screen layout and binds it through GdtAdAdapter, and video
 * ads also get event and media listeners that report back under this ad's id. The parent
 * NativeUnifiedListener supplies the adapter, activity and caller listener all of these use.
 */
package ad.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lordara.adsdk.AdSdk;
import com.lordara.adsdk.R;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public class DrawVideoAdImpl implements AdSdk.DrawVideoAd {
    public final NativeUnifiedListener listener;
    public final String id;
    public final String[] adUrlHolder;
    public final NativeUnifiedADData adData;

    public DrawVideoAdImpl(NativeUnifiedListener listener, String id, String[] adUrlHolder, NativeUnifiedADData adData) {
        this.listener = listener;
        this.id = id;
        this.adUrlHolder = adUrlHolder;
        this.adData = adData;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getCoverUrl() {
        return adData.getImgUrl();
    }

    @Override
    public String getAvatarUrl() {
        return adData.getIconUrl();
    }

    /**
     * The author is filled from the ad's title, and getTitle below returns the ad's description.
     */
    @Override
    public String getAuthor() {
        return adData.getTitle();
    }

    @Override
    public String getTitle() {
        return adData.getDesc();
    }

    @Override
    public String getAdUrl() {
        // Only a found URL is kept: if findAdUrl returns null, the next call walks the ad data
        // again.
        if (adUrlHolder[0] == null) {
            adUrlHolder[0] = listener.adapter.findAdUrl(adData);
        }
        return adUrlHolder[0];
    }

    @Override
    public void render(ViewGroup adContainer) {
        // Inflated without attaching, so bindAdViews can fill it before the container's old
        // children are removed and the layout is added.
        View layout = LayoutInflater.from(listener.activity).inflate(R.layout.gdt_ad_full_screen, adContainer, false);
        listener.adapter.bindAdViews(listener.activity, layout, adData);
        adContainer.removeAllViews();
        adContainer.addView(layout);
        // Pattern type 2 is the branch that bindAdViews marks as video, and only there are the
        // event and media listeners attached.
        if (2 == adData.getAdPatternType()) {
            MediaView mediaView = layout.findViewById(R.id.gdt_media_view);
            ImageView imgPoster = layout.findViewById(R.id.img_poster);
            Button btnCta = layout.findViewById(R.id.btn_download);
            adData.setNativeAdEventListener(new NativeEventListener(this, btnCta));

            // Video always autoplays with sound, shows its cover, and has user controls but no
            // progress bar or detail page.
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(false);
            builder.setNeedCoverImage(true);
            builder.setNeedProgressBar(false);
            builder.setEnableDetailPage(false);
            builder.setEnableUserControl(true);
            VideoOption option = builder.build();
            adData.bindMediaView(mediaView, option, new VideoMediaListener(this, imgPoster));
        }
    }

    @Override
    public void destroy() {
        adData.destroy();
    }
}
