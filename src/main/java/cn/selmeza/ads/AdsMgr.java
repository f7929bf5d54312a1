/*
 * Connects the app's common ad calls to a mobile ad SDK, covering banners, self-rendered native
 * ads, template feed ads, image and video interstitials, and rewarded video. The constructor only
 * initialises the SDK and requests the player's verified-age info. preloadAds must run before any
 * show or hide call, because it builds the overlay containers, layout params and AQuery, and
 * creates every ad object. Ads load asynchronously: listeners store the loaded data or set ready
 * flags, and the show methods read these, falling back to a new load or another format when
 * nothing is ready. Shown or closed ads usually trigger loadAd so the next show has fresh content,
 * and the native banner is also reloaded by a 30-second handler loop.
 */
package cn.selmeza.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import cn.selmeza.common.CommonAdsInterface;
import cn.selmeza.flavors.R;

import com.androidquery.AQuery;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.ad.NativeTempletAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.MediaView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Most init, show and hide methods return early when the matching slot id field read from the
 * parent class is null, which is how a single ad format is switched off while the others keep
 * working.
 */
public class AdsMgr extends CommonAdsInterface {

    /**
     * Full-width, bottom-aligned params used when the SDK banner view is added to
     * mLayoutForBanner.
     */
    private RelativeLayout.LayoutParams mAdviewLayoutParam;
    /**
     * Wrap-content params that place the template feed view at the bottom of the screen,
     * horizontally centred.
     */
    private RelativeLayout.LayoutParams mAdviewLayoutParamForNativeExpress;
    /**
     * Full-screen overlay that holds only the SDK banner view; it is created in preloadAds, so the
     * origin-banner methods need preloadAds to have run first.
     */
    private RelativeLayout mLayoutForBanner;


    /**
     * Ad objects are not created here; they wait for preloadAds, so only SDK initialisation and
     * the verified-info request happen at construction.
     */
    public AdsMgr(Activity ctx) {
        super(ctx);
        initAdsSdk();
        getVerifiedInfo();
    }

    /**
     * Full-screen overlay for template feed views; its visibility is switched by hideFeedAd and by
     * nativeExpressAdListener.
     */
    private RelativeLayout mLayoutForNativeExpress;
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each native ad object is destroyed before the SDK exits.
        if (mNativeAdvanceAd != null) {
            mNativeAdvanceAd.destroyAd();
        }

        // Without a separate bottom slot id, mNativeAdvanceAdBottom points to the same object as
        // mNativeAdvanceAd, so the id check stops destroyAd from running twice on that shared
        // object.
        if (mNativeSelfDrawIdBottom != null && mNativeAdvanceAdBottom != null) {
            mNativeAdvanceAdBottom.destroyAd();
        }

        if (mNativeAdvanceAdBanner != null) {
            mNativeAdvanceAdBanner.destroyAd();
        }

        // The native banner's refresh timer reposts itself, so it is stopped here with the activity.
        if (mSelfDrawNativeBannerTimerHandler != null) {
            mSelfDrawNativeBannerTimerHandler.removeCallbacks(mSelfDrawNativeBannerTimerTask);
        }


        // The SDK-wide exit comes last, after every individual ad has been released.
        MobAdManager.getInstance().exit(mActivity);
    }

    /*CommonAdsInterface*/


    @Override
    public void hideBanner() {
        // Both banner kinds are hidden because showBanner may have shown either one, and
        // showNativeBanner can itself fall back to the origin banner.
        hideOriginBanner();
        hideNativeBanner();
    }

    /**
     * After the parent handles the config, SplashActivity is started on top of the current
     * activity.
     */
    @Override
    public void initAds(JSONObject jsonObject) {
        super.initAds(jsonObject);
        Intent intent = new Intent(mActivity,SplashActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Reports 0 under "isLoaded" when the rewarded video is ready, and -1 when it is not.
     */
    @Override
    public void isRewardVideoLoaded() {
        sendResult("isLoaded", mRewardVideoAd.isReady() ? 0 : -1);
    }

    /**
     * Order matters here: the overlay containers, the self-draw layout params and AQuery must
     * exist before the init calls, because initNativeBanner and initSelfDrawNative attach views
     * with mAdviewLayoutParamForSelfDraw and the show methods use mAQuery. Each addContentView
     * puts a new layer over the content, so later-added views draw above earlier ones.
     */
    public void preloadAds() {

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mLayoutForBanner = new RelativeLayout(mActivity);
        mActivity.addContentView(mLayoutForBanner, layoutParams);
        mAdviewLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mAdviewLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mAdviewLayoutParam.topMargin = 200;

        mAdviewLayoutParamForNativeExpress = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 添加在屏幕下方居中
        mAdviewLayoutParamForNativeExpress.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mAdviewLayoutParamForNativeExpress.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mAdviewLayoutParamForNativeExpress.topMargin = 200;
        mLayoutForNativeExpress = new RelativeLayout(mActivity);
        mActivity.addContentView(mLayoutForNativeExpress, layoutParams);



        // These params fill the parent and centre their content. They are shared by the three
        // inflated native layouts (banner, pop and bottom).
        mAdviewLayoutParamForSelfDraw = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        /*
         * 对自渲染原生广告布局，所以可以在Activity的contentview中添加广告布局
         */
        mAdviewLayoutParamForSelfDraw.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mAdviewLayoutParamForSelfDraw.addRule(RelativeLayout.CENTER_VERTICAL);

        // AQuery is bound to the activity, so id lookups such as native_banner_title search the
        // whole activity view tree, including the layouts inflated and attached below.
        mAQuery = new AQuery(mActivity);
        initOriginBanner();
        initNativeBanner();
        initRewardVideo();
        initImageAd();
        initSelfDrawNative();
        initInterstitial();
        initFeedAd();
    }

    /**
     * The native banner is preferred whenever its slot id is set. showNativeBanner still falls
     * back to the origin banner while no valid native data has loaded.
     */
    @Override
    public void showBanner() {
        if (mNativeSelfDrawIdBanner != null) {
            showNativeBanner();
        } else {
            showOriginBanner();
        }
    }

    /**
     * The ready flag is cleared on every call, and onAdReady sets it again after the next load
     * finishes. So a call either shows an ad that is already loaded or only starts a load; it
     * never waits for one.
     */
    @Override
    public void showImageAd() {
        if (mImageId == null) return;

        Log.d("hf2017", "showImageAd");

        if (mInterstitialLoaded) {
            mInterstitialAd.showAd();
        } else {
            mInterstitialAd.loadAd();
        }

        mInterstitialLoaded = false;
    }

    /**
     * Same show-or-load pattern as showImageAd, but for the video interstitial and its flag
     * mInterstitialVideoLoaded.
     */
    @Override
    public void showInterstitial() {
        if (mInterstitialId == null) {
            return;
        }

        if (mInterstitialVideoLoaded) {
            mInterstitialVideoAd.showAd();
        } else {
            mInterstitialVideoAd.loadAd();
        }

        mInterstitialVideoLoaded = false;
    }

    /**
     * A true hasnext shows the centred pop ad and a false one shows the bottom ad; each of these
     * hides the other first.
     */
    @Override
    public void showNativeExpress(boolean hasnext) {
        super.showNativeExpress(hasnext);
        if (!hasTemplateExpress() && !hasSelfdrawExpress())
            return;


        if (hasnext) {
            showSelfDrawNativePop();
        } else {
            showSelfDrawNativeBottom();
        }
    }

    /**
     * mWillReward is cleared before each attempt, so the result sent by awardUser depends only on
     * whether onReward fires during this play. When no video is ready, -2 is sent under "isReward"
     * at once and a load starts, so the caller learns right away that nothing was shown.
     */
    @Override
    public void showRewardVideo() {
        mWillReward = false;

        if (mRewardVideoAd.isReady()) {
            mRewardVideoAd.showAd();
        } else {
            mRewardVideoAd.loadAd();
            sendResult("isReward", -2);
        }
    }

    /*CommonAdsInterface*/

    /*ads*/

    public void hideFeedAd() {
        // The work runs only when a feed view is on screen. The container is cleared and hidden,
        // and a new load is started so the next showFeedAd can use a freshly rendered view.
        Log.d("hf2017", "hideFeedAd");

        if (mNativeExpressId == null) {
            return;
        }

        if(mLayoutForNativeExpress != null && mLayoutForNativeExpress.getChildCount() > 0){
            mLayoutForNativeExpress.removeAllViews();
            mLayoutForNativeExpress.setVisibility(View.GONE);
            mNativeTempletAd.loadAd();
        }
    }

    @Override
    public void hideNativeExpress() {
        // Calling both hide methods is harmless when only one ad is shown; each hide reloads its
        // ad only if its view was visible.
        super.hideNativeExpress();
        if (!hasTemplateExpress() && !hasSelfdrawExpress())
            return;

        hideSelfDrawNativePop();
        hideSelfDrawNativeBottom();
    }

    /**
     * Only the view is removed; mBannerAd is kept, so showOriginBanner can add its view again
     * later.
     */
    public void hideOriginBanner() {
        if (mBannerId == null) return;

        mLayoutForBanner.removeAllViews();
    }

    /**
     * The app id comes from string resources. The result of initialisation is only logged, and the
     * ad loads in preloadAds do not wait for onSuccess.
     */
    public void initAdsSdk() {
        final InitParams initParams = new InitParams.Builder()
                .setDebug(false)
                .build();

        MobAdManager.getInstance().init(mActivity, mActivity.getString(R.string.app_id), initParams, new IInitListener() {
            @Override
            public void onSuccess() {
                Log.d("hf2017", "广告SDK初始化成功！");
            }

            @Override
            public void onFailed(String msg) {
                Log.d("hf2017", "广告SDK初始化失败！" + msg);
            }
        });
    }

    /**
     * When a template view exists it is added to the container again. Otherwise a load starts, and
     * onAdSuccess only renders the new view, so the ad appears on a later showFeedAd call.
     */
    public void showFeedAd() {
        if (mNativeExpressId == null) {
            return;
        }

        if(mINativeTempletAdView != null){
            Log.d("hf2017", "showFeedAd");
            View adView = mINativeTempletAdView.getAdView();
            // When getAdView returns null, the container is left as it was.
            if (adView != null) {
                /**
                 * 移除已有的广告，添加新的广告
                 */
                mLayoutForNativeExpress.removeAllViews();
                mLayoutForNativeExpress.addView(adView, mAdviewLayoutParamForNativeExpress);
            }
        }else{
            mNativeTempletAd.loadAd();
        }
    }

    /**
     * Any earlier banner view is replaced by the current view from mBannerAd, placed with the
     * bottom-aligned params.
     */
    public void showOriginBanner() {
        if (mBannerId == null) return;

        View adView = mBannerAd.getAdView();
        if (adView != null) {
            /**
             * 已经有广告先删除掉，再显示新的广告
             */
            mLayoutForBanner.removeAllViews();
            mLayoutForBanner.addView(adView, mAdviewLayoutParam);
        }
    }

    /**
     * The image interstitial loads right away. interstitialAdListener.onAdReady sets
     * mInterstitialLoaded, which showImageAd reads.
     */
    private void initImageAd() {
        if (mImageId == null) {
            return;
        }

        mInterstitialAd = new InterstitialAd(mActivity, mImageId);
        mInterstitialAd.setAdListener(interstitialAdListener);
        mInterstitialAd.loadAd();
    }

    /**
     * Unlike the image ad, the video interstitial takes its listener in the constructor; onAdReady
     * sets mInterstitialVideoLoaded.
     */
    private void initInterstitial() {
        if (mInterstitialId == null) {
            return;
        }

        mInterstitialVideoAd = new InterstitialVideoAd(mActivity, mInterstitialId, interstitialVideoAdListener);
        mInterstitialVideoAd.loadAd();
    }

    /**
     * Created only by initTimer, which runs only when a native banner slot id exists; this is why
     * onDestroy checks it for null.
     */
    private Handler mSelfDrawNativeBannerTimerHandler = null;
    /**
     * Holds the requested state, not the view's visibility. The close button hides the view but
     * leaves this true, so the timer refresh and nativeBannerListener keep showing new banners.
     */
    private boolean mSelfDrawNativeBannerShow = false;
    private View mSelfDrawNativePopView = null;
    private View mSelfDrawNativeBottomView = null;
    private View mSelfDrawNativeBannerView = null;
    private Runnable mSelfDrawNativeBannerTimerTask = null;
    /**
     * The banner layout is inflated, attached hidden and given the self-draw params. Then the
     * refresh timer starts, and its first tick comes TIME ms later.
     */
    private void initNativeBanner() {
        if (mNativeSelfDrawIdBanner == null)
            return;

        mNativeAdvanceAdBanner = new NativeAdvanceAd(
                mActivity,
                mNativeSelfDrawIdBanner,
                nativeBannerListener);

        mNativeAdvanceAdBanner.loadAd();
        LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelfDrawNativeBannerView = layoutInflater.inflate(R.layout.native_banner, null);
        mActivity.addContentView(mSelfDrawNativeBannerView, mAdviewLayoutParamForSelfDraw);
        mSelfDrawNativeBannerView.setVisibility(View.GONE);
        initTimer();
    }

    private void initOriginBanner() {
        if (mBannerId == null) return;

        mBannerAd = new BannerAd(mActivity, mBannerId);
        mBannerAd.setAdListener(bannerListener);
        mBannerAd.loadAd();
    }

    /**
     * The first load uses a 3000 ms fetch timeout through RewardVideoAdParams. Later reloads in
     * awardUser and showRewardVideo call loadAd() without params.
     */
    private void initRewardVideo() {
        mRewardVideoAd = new RewardVideoAd(mActivity, mRewardId, rewardVideoAdListener);
        RewardVideoAdParams videoAdParams = new RewardVideoAdParams.Builder().setFetchTimeout(3 * 1000).build();
        mRewardVideoAd.loadAd(videoAdParams);
    }



    /**
     * The pop and bottom layouts are inflated and attached hidden whatever the slot ids are,
     * because the hide methods use these views without checking for null.
     */
    private void initSelfDrawNative() {
        if (mNativeSelfDrawIdPop != null) {
            mNativeAdvanceAd = new NativeAdvanceAd(
                    mActivity,
                    mNativeSelfDrawIdPop,
                    selfDrawNativeListenerPop);
            mNativeAdvanceAd.loadAd();
        }

        LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelfDrawNativePopView = layoutInflater.inflate(R.layout.native_pop, null);
        mActivity.addContentView(mSelfDrawNativePopView, mAdviewLayoutParamForSelfDraw);
        mSelfDrawNativePopView.setVisibility(View.GONE);


        // With its own slot id, the bottom ad gets a separate ad object and listener.
        if (mNativeSelfDrawIdBottom != null) {
            mNativeAdvanceAdBottom = new NativeAdvanceAd(
                    mActivity,
                    mNativeSelfDrawIdBottom,
                    selfDrawNativeListenerBottom);
            mNativeAdvanceAdBottom.loadAd();
        } else {
            // Without a bottom slot id, the bottom position shares the pop ad object;
            // selfDrawNativeListenerPop then fills both data fields.
            mNativeAdvanceAdBottom = mNativeAdvanceAd;
        }



        mSelfDrawNativeBottomView = layoutInflater.inflate(R.layout.native_bottom, null);
        mActivity.addContentView(mSelfDrawNativeBottomView, mAdviewLayoutParamForSelfDraw);
        mSelfDrawNativeBottomView.setVisibility(View.GONE);
    }

    /**
     * Sends 0 under "isReward" if onReward fired during this play, and -1 otherwise. It is called
     * from both onVideoPlayClose and onLandingPageClose, so one play can send more than one
     * result.
     */
    private void awardUser() {
        sendResult("isReward", mWillReward ? 0 : -1);

        // The next rewarded video loads 500 ms later on a new java.util.Timer, whose thread runs
        // the task off the UI thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                mRewardVideoAd.loadAd();
            }
        }, 500);
    }

    private RewardVideoAd mRewardVideoAd = null;
    /**
     * Set true by onReward and cleared at the start of each showRewardVideo.
     */
    private boolean mWillReward = false;
    private InterstitialVideoAd mInterstitialVideoAd = null;
    /**
     * Set true by onAdReady and cleared by every showInterstitial call.
     */
    private boolean mInterstitialVideoLoaded = false;
    private BannerAd mBannerAd = null;
    private InterstitialAd mInterstitialAd = null;
    private boolean mInterstitialLoaded = false;
    private NativeTempletAd mNativeTempletAd = null;
    /**
     * Holds the most recently loaded template view; onAdSuccess destroys it before replacing it.
     */
    private INativeTempletAdView mINativeTempletAdView = null;
    private RelativeLayout.LayoutParams mAdviewLayoutParamForSelfDraw = null;
    private AQuery mAQuery = null;
    private NativeAdvanceAd mNativeAdvanceAd = null;
    /**
     * Latest pop ad data, replaced on each successful load; with no bottom slot id it is also
     * copied into mINativeAdDataBottom.
     */
    private INativeAdvanceData mINativeAdData = null;
    /**
     * May point to the same object as mNativeAdvanceAd; see initSelfDrawNative.
     */
    private NativeAdvanceAd mNativeAdvanceAdBottom = null;
    private INativeAdvanceData mINativeAdDataBottom = null;
    private NativeAdvanceAd mNativeAdvanceAdBanner = null;
    /**
     * Latest native banner data, replaced on every load that nativeBannerListener receives.
     */
    private INativeAdvanceData mINativeAdDataBanner = null;

    /**
     * Asks the game-center SDK for the player's verified-age info. The success and failure paths
     * only log, except for failure code 1013.
     */
    private void getVerifiedInfo() {
        Log.d("hf2017", "OPPO 获取防沉迷信息");

        GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                Log.d("hf2017", "OPPO 获取防沉迷信息 Success");

                try {
                    // The success message is parsed as an integer age. A non-numeric message
                    // throws, and the catch below only prints the stack trace.
                    int userAge = Integer.parseInt(resultMsg);
                    if (userAge < 18) {
                        Log.d("hf2017", "已实名但未成年，CP开始处理防沉迷");
                    } else {
                        Log.d("hf2017", "已实名且已成年，尽情玩游戏吧~");
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                Log.d("hf2017", "OPPO 获取防沉迷信息 Fail" + resultCode + resultMsg);

                // Code 1012 only logs. Code 1013 sends a back press to the activity, and any other
                // code falls through with nothing beyond the log above.
                switch (resultCode) {
                    case 1012:
                        Log.d("hf2017", "还可以继续玩游戏");
                        break;
                    case 1013:
                        Log.d("hf2017", "CP自己处理退出游戏");
                        mActivity.onBackPressed();
                        break;
                }
            }
        });
    }

    /**
     * Clearing the requested flag stops refreshNativeBanner and nativeBannerListener from showing
     * the banner again.
     */
    private void hideNativeBanner() {
        if (mNativeSelfDrawIdBanner == null) {
            return;
        }

        mSelfDrawNativeBannerShow = false;
        mSelfDrawNativeBannerView.setVisibility(View.GONE);
    }

    /**
     * A reload starts only when the bottom ad was visible, so a shown ad is replaced before its
     * next show; hiding an ad that is already hidden does not trigger a load.
     */
    private void hideSelfDrawNativeBottom() {
        if ((mNativeAdvanceAdBottom != null) && (mSelfDrawNativeBottomView.getVisibility() == View.VISIBLE)) {
            mNativeAdvanceAdBottom.loadAd();
        }

        mSelfDrawNativeBottomView.setVisibility(View.GONE);
    }
    /**
     * Same rule as hideSelfDrawNativeBottom: the pop ad reloads only if it was visible when
     * hidden.
     */
    private void hideSelfDrawNativePop() {
        if ((mNativeAdvanceAd != null) && (mSelfDrawNativePopView.getVisibility() == View.VISIBLE)) {
            mNativeAdvanceAd.loadAd();
        }

        // showSelfDrawNativePop makes the view clickable and focusable while it is shown; both are
        // turned off again here, together with GONE.
        mSelfDrawNativePopView.setClickable(false);
        mSelfDrawNativePopView.setFocusable(false);
        mSelfDrawNativePopView.setVisibility(View.GONE);
    }

    /**
     * The template ad is sized to the full screen width in dp with a 1.78 width-to-height ratio.
     * For example, 1080 px at density 3.0 gives 360 dp wide, and 360 / 1.78 = 202.2 gives 202 dp
     * high.
     */
    private void initFeedAd() {
        if(!hasTemplateExpress())
            return;
        Display defaultDisplay = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        int adWidthDp = (int) (displayMetrics.widthPixels / displayMetrics.density);
        int adHeightDp = (int) (adWidthDp / 1.78);
        /*
         *设置广告尺寸
         */
        NativeAdSize nativeAdSize = new NativeAdSize.Builder().setWidthInDp(adWidthDp).setHeightInDp(adHeightDp).build();

        mNativeTempletAd = new NativeTempletAd(mActivity, mNativeExpressId, nativeAdSize, nativeExpressAdListener);
        mNativeTempletAd.loadAd();
    }

    /**
     * 30,000 ms, the delay both before the first native banner refresh and between refreshes.
     */
    private static final int TIME = 30 * 1000;//时间间隔

    private void initTimer() {
        // The no-argument Handler binds to the looper of the calling thread, so refreshes run on
        // the thread that called preloadAds. The runnable reposts itself every TIME ms until
        // onDestroy removes it.
        mSelfDrawNativeBannerTimerHandler = new Handler();
        mSelfDrawNativeBannerTimerTask = new Runnable() {
            public void run() {
                Log.d("hf2017", "Native Banner Timer");
                refreshNativeBanner();
                mSelfDrawNativeBannerTimerHandler.postDelayed(this, TIME);
            }
        };

        // The first run is delayed by TIME too, so no refresh happens straight after
        // initialisation.
        mSelfDrawNativeBannerTimerHandler.postDelayed(mSelfDrawNativeBannerTimerTask, TIME);
    }

    /**
     * Runs only while the banner is requested. The new ad appears when nativeBannerListener
     * receives it and calls showNativeBanner.
     */
    private void refreshNativeBanner() {
        if ((mSelfDrawNativeBannerView != null) && mSelfDrawNativeBannerShow) {
            // When mNativeBannerBlink is set, the old banner is hidden until the new one arrives;
            // otherwise it stays on screen until it is replaced.
            if (mNativeBannerBlink) {
                mSelfDrawNativeBannerView.setVisibility(View.GONE);
            }

            mNativeAdvanceAdBanner.loadAd();
        }
    }

    /**
     * Removing the pending run before posting again gives one full TIME interval after a close.
     * For example, a close 25 s into a cycle moves the next refresh from 5 s away to 30 s away.
     */
    private void restartTimer() {
        mSelfDrawNativeBannerTimerHandler.removeCallbacks(mSelfDrawNativeBannerTimerTask);
        mSelfDrawNativeBannerTimerHandler.postDelayed(mSelfDrawNativeBannerTimerTask, TIME);
    }

    private void showImage(String url, ImageView imgV) {
        Log.d("hf2017", "showImage image url" + url);

        // Glide refuses to start a load for a destroyed activity, so a late callback after
        // destruction skips the image.
        if (!mActivity.isDestroyed()) {
            Glide.with(mActivity).load(url).into(imgV);
        }
    }

    /**
     * Uses the loaded banner data if it is valid; otherwise it shows the origin banner and waits
     * for the next load.
     */
    private void showNativeBanner() {
        Log.d("hf2017", "showNativeBanner");
        if (mNativeSelfDrawIdBanner == null) {
            return;
        }
        // The flag is set before the data check, so if nothing is loaded yet, nativeBannerListener
        // calls this method again once data arrives.
        mSelfDrawNativeBannerShow = true;
        if ((mINativeAdDataBanner != null) && mINativeAdDataBanner.isAdValid()) {
            hideOriginBanner();
            mSelfDrawNativeBannerView.setVisibility(View.VISIBLE);

            // Only the first icon file is used.
            if ((mINativeAdDataBanner.getIconFiles() != null)
                    && (mINativeAdDataBanner.getIconFiles().size() > 0)) {
                String url = mINativeAdDataBanner.getIconFiles().get(0).getUrl();
                ImageView imgV = mActivity.findViewById(R.id.native_banner_icon);
                showImage(url, imgV);
            }
            if (mINativeAdDataBanner.getLogoFile()!=null){
                String url = mINativeAdDataBanner.getLogoFile().getUrl();
                ImageView imgV = mActivity.findViewById(R.id.native_Banner_logo);
                showImage(url, imgV);
            }
            // Null fields become empty strings, so text left from the previous ad is overwritten.
            mAQuery.id(R.id.native_banner_title).text((mINativeAdDataBanner.getTitle() != null) ? mINativeAdDataBanner.getTitle() : "");
            mAQuery.id(R.id.native_banner_desc).text((mINativeAdDataBanner.getDesc() != null) ? mINativeAdDataBanner.getDesc() : "");
            mAQuery.id(R.id.native_banner_btn).text((mINativeAdDataBanner.getClickBnText() != null) ? mINativeAdDataBanner.getClickBnText() : "");
            // Closing hides the view but keeps mSelfDrawNativeBannerShow true, and restarts the
            // timer, so a new banner loads and appears one full interval later.
            mAQuery.id(R.id.native_banner_close).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("hf2017", "自渲染横幅广告关闭");
                    mSelfDrawNativeBannerView.setVisibility(View.GONE);
                    restartTimer();

                }
            });


            mINativeAdDataBanner.setInteractListener(new INativeAdvanceInteractListener() {
                @Override
                public void onShow() {
                    Log.d("hf2017", "原生横幅 广告展示");
                }

                @Override
                public void onClick() {
                    Log.d("hf2017", "原生横幅 广告点击");
                    // After a click the next banner loads at once; since the show flag is still
                    // set, the listener displays it when it arrives.
                    mNativeAdvanceAdBanner.loadAd();
                }

                @Override
                public void onError(int code, String msg) {
                    Log.d("hf2017", "原生广告出错，ret:" + code + "," + "msg:" + msg);
                }
            });

            // The background and button are the views given to bindToView as clickable.
            NativeAdvanceContainer nativeAdvanceContainer = mActivity.findViewById(R.id.native_banner);
            List<View> clickViewList = new ArrayList<>();

            View bg = mActivity.findViewById(R.id.native_banner_bg);
            clickViewList.add(bg);

            View btn = mActivity.findViewById(R.id.native_banner_btn);
            clickViewList.add(btn);
            mINativeAdDataBanner.bindToView(mActivity, nativeAdvanceContainer, clickViewList);
        } else {
            showOriginBanner();
        }
    }

        /**
         * Hiding the pop first keeps just one self-draw ad on screen and reloads the pop if it was
         * visible.
         */
        private void showSelfDrawNativeBottom() {
        Log.d("hf2017", "showSelfDrawNativeBottom");

        hideSelfDrawNativePop();

        if ((mINativeAdDataBottom != null) && mINativeAdDataBottom.isAdValid()) {
            mSelfDrawNativeBottomView.setVisibility(View.VISIBLE);

            ImageView imgV = mActivity.findViewById(R.id.native_bottom_pic);
            MediaView mediaView = mActivity.findViewById(R.id.native_bottom_video);
            mAQuery.id(R.id.native_bottom_click_btn).text((mINativeAdDataBottom.getClickBnText() != null) ?
                    mINativeAdDataBottom.getClickBnText() : "查看详情");

            View btn = mActivity.findViewById(R.id.native_bottom_click_btn);
            // The click button gets its text but is then hidden, so only the background is
            // registered as clickable below.
            btn.setVisibility(View.GONE);
            mAQuery.id(R.id.native_bottom_close).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("hf2017", "自渲染原生广告关闭");
                    hideSelfDrawNativeBottom();
                }
            });



            mINativeAdDataBottom.setInteractListener(new INativeAdvanceInteractListener() {
                @Override
                public void onShow() {
                    Log.d("hf2017", "自渲染原生广告展示");
                }

                @Override
                public void onClick() {
                    Log.d("hf2017", "自渲染原生广告点击");
                    hideSelfDrawNativeBottom();
                }

                @Override
                public void onError(int code, String msg) {
                    Log.d("hf2017", "自渲染原生广告出错，ret:" + code + "," + "msg:" + msg);
                }
            });

            NativeAdvanceContainer nativeAdvanceContainer = mActivity.findViewById(R.id.native_bottom);
            List<View> clickViewList = new ArrayList<>();

            View bg = mActivity.findViewById(R.id.native_bottom_bg);
            clickViewList.add(bg);
            mINativeAdDataBottom.bindToView(mActivity, nativeAdvanceContainer, clickViewList);

            Log.d("hf2017", "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx" + mINativeAdDataBottom.getCreativeType());
            // When the creative type equals 13, the media view is shown and bound for playback,
            // and the title and description are cleared. Any other type shows a static image
            // instead.
            if (mINativeAdDataBottom.getCreativeType() == 13) {
                imgV.setVisibility(View.GONE);
                mediaView.setVisibility(View.VISIBLE);
                mINativeAdDataBottom.bindMediaView(mActivity, mediaView, new INativeAdvanceMediaListener() {
                    @Override
                    public void onVideoPlayStart() {
                        Log.d("hf2017", "onVideoPlayStartReport");
                    }

                    @Override
                    public void onVideoPlayError(int code, String msg) {
                        Log.d("hf2017", "onVideoPlayError :code = " + code + ",msg = " + msg);
                    }

                    @Override
                    public void onVideoPlayComplete() {
                        Log.d("hf2017", "onVideoPlayComplete");
                    }
                });

                mAQuery.id(R.id.native_bottom_title).text("");

                mAQuery.id(R.id.native_bottom_desc).text("");
            } else {
                imgV.setVisibility(View.VISIBLE);
                mediaView.setVisibility(View.GONE);

                // The first image file is preferred, then the first icon file; with neither, imgV
                // keeps its previous content.
                if ((mINativeAdDataBottom.getImgFiles() != null)
                        && (mINativeAdDataBottom.getImgFiles().size() > 0)
                ) {
                    String url = mINativeAdDataBottom.getImgFiles().get(0).getUrl();
                    showImage(url, imgV);
                } else if ((mINativeAdDataBottom.getIconFiles() != null)
                        && (mINativeAdDataBottom.getIconFiles().size() > 0)
                ) {
                    String url = mINativeAdDataBottom.getIconFiles().get(0).getUrl();
                    showImage(url, imgV);
                }

                mAQuery.id(R.id.native_bottom_title).text((mINativeAdDataBottom.getTitle() != null) ?
                        mINativeAdDataBottom.getTitle() : "");

                mAQuery.id(R.id.native_bottom_desc).text((mINativeAdDataBottom.getDesc() != null) ?
                        mINativeAdDataBottom.getDesc() : "");
            }
        } else {
            // With no valid data, a load starts for the next call. The video interstitial is shown
            // in its place only when mUseInsertIfNoSelfDrawBottom is set.
            mNativeAdvanceAdBottom.loadAd();
            if (mUseInsertIfNoSelfDrawBottom) {
                showInterstitial();
            }
        }
    }

    private void showSelfDrawNativePop() {
        Log.d("hf2017", "showSelfDrawNativePop");


        // Hiding the bottom first keeps just one self-draw ad on screen.
        hideSelfDrawNativeBottom();

        if ((mINativeAdData != null) && (mINativeAdData.isAdValid())) {
            mSelfDrawNativePopView.setVisibility(View.VISIBLE);
            // Clickable and focusable are set with VISIBLE and cleared by hideSelfDrawNativePop.
            mSelfDrawNativePopView.setClickable(true);
            mSelfDrawNativePopView.setFocusable(true);

            ImageView imgV = mActivity.findViewById(R.id.native_pop_pic);
            MediaView mediaView = mActivity.findViewById(R.id.native_pop_video);

            mAQuery.id(R.id.native_pop_title).text((mINativeAdData.getTitle() != null) ? mINativeAdData.getTitle() : "");
            mAQuery.id(R.id.native_pop_desc).text((mINativeAdData.getDesc() != null) ? mINativeAdData.getDesc() : "");

            mAQuery.id(R.id.naitve_pop_close).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("hf2017", "自渲染原生广告关闭");
                    hideSelfDrawNativePop();
                }
            });

            mINativeAdData.setInteractListener(new INativeAdvanceInteractListener() {
                @Override
                public void onShow() {
                    Log.d("hf2017", "自渲染原生广告展示");
                }

                @Override
                public void onClick() {
                    Log.d("hf2017", "自渲染原生广告点击");
                    hideSelfDrawNativePop();
                }

                @Override
                public void onError(int code, String msg) {
                    Log.d("hf2017", "自渲染原生广告出错，ret:" + code + "," + "msg:" + msg);
                }
            });

            NativeAdvanceContainer nativeAdvanceContainer = mActivity.findViewById(R.id.native_pop);
            List<View> clickViewList = new ArrayList<>();

            View button = mActivity.findViewById(R.id.native_pop_click_btn);
            clickViewList.add(button);
            View bg = mActivity.findViewById(R.id.native_pop_bg);
            clickViewList.add(bg);
            mINativeAdData.bindToView(mActivity, nativeAdvanceContainer, clickViewList);


            // Same creative-type 13 split as the bottom ad, but the title and description set
            // above are kept for video creatives.
            if (mINativeAdData.getCreativeType() == 13) {
                imgV.setVisibility(View.GONE);
                mediaView.setVisibility(View.VISIBLE);
                mINativeAdData.bindMediaView(mActivity, mediaView, new INativeAdvanceMediaListener() {
                    @Override
                    public void onVideoPlayStart() {
                        Log.d("hf2017", "onVideoPlayStartReport");
                    }

                    @Override
                    public void onVideoPlayError(int code, String msg) {
                        Log.d("hf2017", "onVideoPlayError :code = " + code + ",msg = " + msg);

                    }

                    @Override
                    public void onVideoPlayComplete() {
                        Log.d("hf2017", "onVideoPlayComplete");
                    }
                });

            } else {
                imgV.setVisibility(View.VISIBLE);
                mediaView.setVisibility(View.GONE);

                if ((mINativeAdData.getImgFiles() != null)
                        && (mINativeAdData.getImgFiles().size() > 0)
                ) {
                    String url = mINativeAdData.getImgFiles().get(0).getUrl();
                    showImage(url, imgV);
                } else if ((mINativeAdData.getIconFiles() != null)
                        && (mINativeAdData.getIconFiles().size() > 0)
                ) {
                    String url = mINativeAdData.getIconFiles().get(0).getUrl();
                    showImage(url, imgV);
                }

            }
        } else {
            // Unlike the bottom ad, the pop always falls back to the video interstitial when its
            // data is missing or invalid.
            mNativeAdvanceAd.loadAd();
            showInterstitial();
        }
    }





    /**
     * Only onReward changes state; the close and landing-page-close callbacks report the outcome
     * through awardUser.
     */
    private IRewardVideoAdListener rewardVideoAdListener = new IRewardVideoAdListener() {
        @Override
        public void onAdFailed(String msg) {
            Log.d("hf2017", "RewardVideo onAdFailed" + msg);
        }

        @Override
        public void onAdSuccess() {
            Log.d("hf2017", "RewardVideo onAdSuccess");
        }

        @Override
        public void onReward(Object... objects) {
            Log.d("hf2017", "RewardVideo onReward");
            // This flag is read in awardUser when the video or landing page closes.
            mWillReward = true;
        }

        @Override
        public void onVideoPlayComplete() {
            Log.d("hf2017", "RewardVideo onVideoPlayComplete");
        }

        @Override
        public void onVideoPlayError(String s) {
            Log.d("hf2017", "RewardVideo onVideoPlayError");
        }

        @Override
        public void onVideoPlayStart() {
            Log.d("hf2017", "RewardVideo onVideoPlayStart");
        }

        @Override
        public void onVideoPlayClose(long l) {
            Log.d("hf2017", "RewardVideo onVideoPlayClose");
            awardUser();
        }

        @Override
        public void onAdFailed(int i, String s) {
            Log.d("hf2017", "RewardVideo onAdFailed");
        }

        @Override
        public void onAdClick(long l) {
            Log.d("hf2017", "RewardVideo onAdClick");
        }

        @Override
        public void onLandingPageOpen() {
            Log.d("hf2017", "RewardVideo onLandingPageOpen");
        }

        @Override
        public void onLandingPageClose() {
            Log.d("hf2017", "RewardVideo onLandingPageClose");
            awardUser();
        }
    };

    /**
     * onAdReady sets the flag that showInterstitial reads, and onAdClose starts the next load.
     */
    private IInterstitialVideoAdListener interstitialVideoAdListener = new IInterstitialVideoAdListener() {
        @Override
        public void onVideoPlayComplete() {
            Log.d("hf2017", "InterstitialVideoAd onVideoPlayComplete");
        }

        @Override
        public void onAdFailed(int i, String s) {

        }

        @Override
        public void onAdClick() {
            Log.d("hf2017", "InterstitialVideoAd onAdClick");
        }

        @Override
        public void onAdReady() {
            Log.d("hf2017", "InterstitialVideoAd onAdReady");
            mInterstitialVideoLoaded = true;
        }

        @Override
        public void onAdClose() {
            Log.d("hf2017", "InterstitialVideoAd onAdClose");
            mInterstitialVideoAd.loadAd();
        }

        @Override
        public void onAdShow() {
            Log.d("hf2017", "InterstitialVideoAd onAdShow");
        }

        @Override
        public void onAdFailed(String s) {
            Log.d("hf2017", "InterstitialVideoAd onAdFailed");
        }
    };

    /**
     * Same ready-flag and reload-on-close cycle as the video interstitial, for the image
     * interstitial.
     */
    private IInterstitialAdListener interstitialAdListener = new IInterstitialAdListener() {
        @Override
        public void onAdReady() {
            Log.d("hf2017", "ImageAd onAdReady");
            mInterstitialLoaded = true;
        }

        @Override
        public void onAdClose() {
            Log.d("hf2017", "ImageAd onAdClose");
            mInterstitialAd.loadAd();
        }

        @Override
        public void onAdShow() {
            Log.d("hf2017", "ImageAd onAdShow");
        }

        @Override
        public void onAdFailed(int i, String s) {

        }

        @Override
        public void onAdClick() {
            Log.d("hf2017", "ImageAd onAdClick");
        }

        @Override
        public void onAdFailed(String s) {
            Log.d("hf2017", "ImageAd onAdFailed");
        }
    };

    /**
     * Every callback only logs; showOriginBanner reads the banner view straight from mBannerAd.
     */
    private IBannerAdListener bannerListener = new IBannerAdListener() {
        @Override
        public void onAdFailed(String errorMsg) {
            Log.d("hf2017", "BannerAd onAdFailed:errMsg=" + (errorMsg == null ? "" : errorMsg));
        }

        @Override
        public void onAdReady() {

            Log.d("hf2017", "BannerAd onAdReady");
        }

        @Override
        public void onAdFailed(int i, String s) {
            Log.d("hf2017", "BannerAd onAdFailed");

        }

        @Override
        public void onAdShow() {
            Log.d("hf2017", "BannerAd onAdShow");
        }

        @Override
        public void onAdClose() {
            Log.d("hf2017", "BannerAd onAdClose");
        }

        @Override
        public void onAdClick() {
            Log.d("hf2017", "BannerAd onAdClick");
        }
    };

    /**
     * Keeps the feed container and mINativeTempletAdView in step with loads and closes.
     */
    private INativeTempletAdListener nativeExpressAdListener = new INativeTempletAdListener() {

        // 广告展示
        @Override
        public void onAdShow(INativeTempletAdView iNativeTempletAdView) {
            Log.d("hf2017", "NativeAd onAdShow");

        }

        // 广告被点击
        @Override
        public void onAdClick(INativeTempletAdView iNativeTempletAdView) {
            Log.d("hf2017", "NativeAd onAdClick");
        }

        // 广告关闭
        @Override

        public void onAdClose(INativeTempletAdView iNativeTempletAdView) {
            // Clears and hides the container; onAdSuccess makes it visible again after the next
            // load.
            Log.d("hf2017", "NativeAd onAdClose");
            if(mLayoutForNativeExpress != null) {
                if ( mLayoutForNativeExpress.getChildCount() > 0) {
                    mLayoutForNativeExpress.removeAllViews();// 把原有的广告删除
                    mLayoutForNativeExpress.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public void onAdFailed(NativeAdError nativeAdError) {
            Log.d("hf2017", "NativeAd onAdFail");
        }

        // 广告被一种模板渲染成功

        @Override
        public void onRenderSuccess(INativeTempletAdView iNativeTempletAdView) {
            Log.d("hf2017", "NativeAd onRenderSuccess");

        }

        // 广告被一种模板渲染失败

        @Override
        public void onRenderFailed(NativeAdError nativeAdError, INativeTempletAdView iNativeTempletAdView) {
            Log.d("hf2017", "NativeAd onRenderFailed");
        }

        // 获取广告成功

        @Override
        public void onAdSuccess(List<INativeTempletAdView> list) {
            // Destroys the previous view, shows and clears the container, then renders the first
            // new view. The view is not added here; showFeedAd adds it to the container.
            Log.d("hf2017", "NativeAd onAdSuccess");
            if (list != null && list.size() > 0) {
                if (mINativeTempletAdView != null) {
                    mINativeTempletAdView.destroy();// 销毁前一个广告对象
                }
                if (mLayoutForNativeExpress.getVisibility() != View.VISIBLE) {
                    mLayoutForNativeExpress.setVisibility(View.VISIBLE);
                }

                if (mLayoutForNativeExpress.getChildCount() > 0) {
                    mLayoutForNativeExpress.removeAllViews();// 把原有的广告删除
                }

                mINativeTempletAdView = list.get(0);
                mINativeTempletAdView.render();
            }

        }
    };


    /**
     * Keeps only the first returned ad.
     */
    private INativeAdvanceLoadListener selfDrawNativeListenerPop = new INativeAdvanceLoadListener() {
        @Override
        public void onAdSuccess(List<INativeAdvanceData> list) {
            if ((list != null) && (list.size() > 0)) {
                mINativeAdData = list.get(0);
                // With no bottom slot id the bottom ad shares this ad object, so the bottom
                // position also uses this data.
                if (mNativeSelfDrawIdBottom == null) {
                    mINativeAdDataBottom = list.get(0);
                }
                Log.d("hf2017", "加载自渲染原生广告成功");
            }
        }

        @Override
        public void onAdFailed(int code, String msg) {
            Log.d("hf2017", "加载自渲染原生广告失败,错误码：" + code + ",msg:" + msg);

        }
    };

    /**
     * Fills the bottom data only when the bottom ad has its own slot id and ad object.
     */
    private INativeAdvanceLoadListener selfDrawNativeListenerBottom = new INativeAdvanceLoadListener() {
        @Override
        public void onAdSuccess(List<INativeAdvanceData> list) {

            if ((list != null) && (list.size() > 0)) {
                mINativeAdDataBottom = list.get(0);
                Log.d("hf2017", "加载自渲染原生广告成功");
            }
        }

        @Override
        public void onAdFailed(int code, String msg) {
            Log.d("hf2017", "加载自渲染原生广告失败,错误码：" + code + ",msg:" + msg);
        }

    };

    private INativeAdvanceLoadListener nativeBannerListener = new INativeAdvanceLoadListener() {
        @Override
        public void onAdSuccess(List<INativeAdvanceData> list) {

            if ((list != null) && (list.size() > 0)) {
                mINativeAdDataBanner = list.get(0);
                Log.d("dzf", "原生横幅 加载自渲染原生广告成功");
                // Shows the fresh banner right away while one is requested, which completes a
                // timer refresh or a reload after a click.
                if (mSelfDrawNativeBannerShow) {
                    showNativeBanner();
                }
            }
        }

        @Override
        public void onAdFailed(int code, String msg) {
            Log.d("dzf", "原生横幅 加载自渲染原生广告失败,错误码：" + code + ",msg:" + msg);
        }
    };
}
