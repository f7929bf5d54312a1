/*
 * Holds the state that every ad manager shares: the host activity, the unit ids and two flags that
 * initAds fills from a JSON configuration, and one optional listener that sendResult forwards
 * results to. A subclass implements the abstract show calls and may override the native-express
 * and destroy hooks, which do nothing here. initAds must run before any show call, since until
 * then every id is null and both has…Express checks answer false.
 */
package cn.selmeza.common;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

/**
 * What the game sees of an ad manager: the configured unit ids, the show and hide calls, and the
 * results that the ads report back.
 */
public abstract class CommonAdsInterface {

    /**
     * Receives each result that the ads report to the game, such as "isLoaded" and "isReward".
     */
    public interface ResultListener {
        void onResult(String name, int value);
    }

    /**
     * Set once by the constructor and never reassigned here.
     */
    protected Activity mActivity;

    // Unit ids, null when the configuration does not give one.
    protected String mBannerId = null;
    protected String mImageId = null;
    protected String mInterstitialId = null;
    protected String mRewardId = null;
    protected String mNativeExpressId = null;
    protected String mNativeSelfDrawIdPop = null;
    protected String mNativeSelfDrawIdBottom = null;
    protected String mNativeSelfDrawIdBanner = null;

    /**
     * Both flags stay false unless initAds reads them as true.
     */
    protected boolean mNativeBannerBlink = false;
    protected boolean mUseInsertIfNoSelfDrawBottom = false;

    /**
     * Null until setResultListener is called; while null, sendResult still logs but reports to no
     * one. Only one listener is held, so a second call replaces the first.
     */
    private ResultListener mResultListener = null;

    public CommonAdsInterface(Activity ctx) {
        mActivity = ctx;
    }

    public void setResultListener(ResultListener listener) {
        mResultListener = listener;
    }

    /**
     * Reads one key per field, named after the field without its m. A missing or empty id stays
     * null, and a missing flag is false.
     */
    public void initAds(JSONObject jsonObject) {
        // Each call overwrites every field, so a key missing from a later configuration clears an
        // id that an earlier one set.
        mBannerId = readId(jsonObject, "bannerId");
        mImageId = readId(jsonObject, "imageId");
        mInterstitialId = readId(jsonObject, "interstitialId");
        mRewardId = readId(jsonObject, "rewardId");
        mNativeExpressId = readId(jsonObject, "nativeExpressId");
        mNativeSelfDrawIdPop = readId(jsonObject, "nativeSelfDrawIdPop");
        mNativeSelfDrawIdBottom = readId(jsonObject, "nativeSelfDrawIdBottom");
        mNativeSelfDrawIdBanner = readId(jsonObject, "nativeSelfDrawIdBanner");
        // optBoolean also accepts the strings "true" and "false"; any other value falls back to
        // false.
        mNativeBannerBlink = jsonObject.optBoolean("nativeBannerBlink", false);
        mUseInsertIfNoSelfDrawBottom = jsonObject.optBoolean("useInsertIfNoSelfDrawBottom", false);
    }

    private static String readId(JSONObject jsonObject, String key) {
        // optString turns a non-string value such as a number into its text, so a numeric id still
        // works; an empty result is mapped to null so callers only test for null.
        String id = jsonObject.optString(key, "");
        return id.isEmpty() ? null : id;
    }

    /** A template (feed) unit id is configured. */
    protected boolean hasTemplateExpress() {
        return mNativeExpressId != null;
    }

    /** A self-drawn pop or bottom unit id is configured. */
    protected boolean hasSelfdrawExpress() {
        // True when either self-drawn slot has an id; the self-drawn banner id is not counted
        // here.
        return mNativeSelfDrawIdPop != null || mNativeSelfDrawIdBottom != null;
    }

    /**
     * Every result is logged under hf2017 before it is forwarded, so results reach the log even
     * with no listener.
     */
    protected void sendResult(String name, int value) {
        Log.d("hf2017", "sendResult " + name + "=" + value);
        if (mResultListener != null) {
            mResultListener.onResult(name, value);
        }
    }

    /**
     * No-op defaults, so a manager without native or destroyable ads need not override these.
     */
    public void onDestroy() {
    }

    public void showNativeExpress(boolean hasnext) {
    }

    public void hideNativeExpress() {
    }

    public abstract void showBanner();

    public abstract void hideBanner();

    public abstract void showImageAd();

    public abstract void showInterstitial();

    public abstract void showRewardVideo();

    /**
     * Answers through sendResult with an "isLoaded" result rather than a return value, so a caller
     * must listen for it.
     */
    public abstract void isRewardVideoLoaded();
}
