package ad.config.model;

/**
 * An ad network's settings for this app.
 */
public class AdConfig2 {

    private final String appId;

    /**
     * The app id is fixed here and has no setter.
     */
    public AdConfig2(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
