package unnamed;

import java.util.Hashtable;

/**
 * Stand-in for the ad SDK's manager that AdsFlagThread and AdsStatusTask
 * call (not available here). There is no ad server: a request answers null,
 * so ads stay off.
 */
public final class AdsManager {

    public String statusResponse;
    public String adsNetworkId = "";
    private int smAppId;
    private boolean enabled;
    private boolean adsOn;
    private static int tick;

    static void setEnabledState(AdsManager owner, boolean enabled) {
        owner.enabled = enabled;
    }

    static void setAdsOn(AdsManager owner, boolean adsOn) {
        owner.adsOn = adsOn;
    }

    static boolean isAdsEnabled(AdsManager owner) {
        return owner.enabled && owner.adsOn;
    }

    static int nextTick() {
        return ++tick;
    }

    static int getSmAppId(AdsManager owner) {
        return owner.smAppId;
    }

    static String getStatusUrl(AdsManager owner) {
        return "";
    }

    static String getReportUrl(AdsManager owner) {
        return "";
    }

    static byte[] request(AdsManager owner, String url, Hashtable params) {
        return null;
    }
}
