/*
 * Robolectric tests that launch the app, or a bare activity with the shipped ads_config, call
 * AdsMgr's show and hide methods as the game would, and check the effect through views, dialogs,
 * log lines and reported results. Ad loads answer on the main looper, which runs only when a test
 * idles it, so a show called right after a start without idling finds nothing loaded. start() goes
 * through MainActivity; startWith() skips it so a test can drop configuration keys and look at the
 * state before the first loads answer.
 */
package cn.selmeza.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.selmeza.flavors.MainActivity;
import cn.selmeza.flavors.R;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.nearme.game.sdk.GameCenterSDK;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as it starts and drives AdsMgr as the game would, with the stand-in SDKs. */
@RunWith(RobolectricTestRunner.class)
public class AdsMgrTest {

    private ActivityController<MainActivity> mController;
    private Activity mActivity;
    private AdsMgr mAdsMgr;
    /**
     * Filled in call order by the listener that start() sets; startWith sets none, so it stays
     * empty there.
     */
    private final List<String> mResults = new ArrayList<>();

    /** Launches MainActivity with its shipped configuration. */
    private void start() {
        // setup() runs create, start and resume, so onCreate has already initialised and preloaded
        // the ads before the next line.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        mAdsMgr = mController.get().getAdsMgr();
        // Replaces MainActivity's logging listener, so every result from here on is collected in
        // mResults.
        mAdsMgr.setResultListener((name, value) -> mResults.add(name + "=" + value));
        // Runs the queued load answers, so each preloaded ad is ready when the test body begins.
        idle();
    }

    /** Starts an ad manager as MainActivity does, with the given configuration, without idling. */
    private void startWith(JSONObject config) {
        // A plain Activity with no splash and no result listener; its loads stay queued until the
        // caller idles.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mAdsMgr = new AdsMgr(mActivity);
        mAdsMgr.initAds(config);
        mAdsMgr.preloadAds();
    }

    /**
     * Reads the same raw resource that MainActivity reads and drops the given keys, which leaves
     * the matching ids null and flags false after initAds.
     */
    private JSONObject shippedConfig(String... keysLeftOut) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.ads_config)) {
            JSONObject config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (String key : keysLeftOut) {
                config.remove(key);
            }
            return config;
        }
    }

    private static void idle() {
        // Runs every task that is due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int seconds) {
        // Moves the looper clock forward and runs delayed tasks, such as the splash finish or a
        // banner refresh, as their time comes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private boolean shown(int id) {
        // A view counts only if it exists and it and all its ancestors are visible and attached.
        View view = mActivity.findViewById(id);
        return view != null && view.isShown();
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    /** Whether a shown view holds this text, such as a stand-in ad view naming its unit. */
    private boolean showsText(String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the string, ignoring case, so "unit"
        // matches any ad view that names its unit.
        mActivity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.stream().anyMatch(View::isShown);
    }

    private static long logCount(String msg) {
        // Matches whole messages only; the log gathers over the whole test, so a count includes
        // every manager started in it.
        return ShadowLog.getLogsForTag("hf2017").stream().filter(item -> item.msg.equals(msg)).count();
    }

    @Test
    public void startInitialisesTheSdkOpensTheSplashAndPreloadsEachAd() {
        start();

        // init received the app id from the app's own resources.
        assertEquals(mActivity.getString(R.string.app_id), MobAdManager.getInstance().getAppId());

        // Robolectric records the splash intent without launching it, so the test builds
        // SplashActivity from that intent itself.
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertFalse(splash.isFinishing());
        // Three seconds passes SPLASH_TIME (2000 ms), so the delayed finish() has run.
        idleFor(3);
        assertTrue(splash.isFinishing());

        // Each preloaded ad must report ready exactly once after start()'s idle.
        for (String answer : new String[] {"BannerAd onAdReady", "ImageAd onAdReady",
                "InterstitialVideoAd onAdReady", "RewardVideo onAdSuccess", "NativeAd onRenderSuccess"}) {
            assertEquals(answer, 1, logCount(answer));
        }
        assertEquals(2, logCount("加载自渲染原生广告成功"));
        assertEquals(1, ShadowLog.getLogsForTag("dzf").size());
        // The native slots exist after preload but stay hidden until a show call.
        assertTrue(mActivity.findViewById(R.id.native_pop) != null && !shown(R.id.native_pop));
        assertTrue(mActivity.findViewById(R.id.native_bottom) != null && !shown(R.id.native_bottom));
        assertTrue(mActivity.findViewById(R.id.native_banner) != null && !shown(R.id.native_banner));
    }

    @Test
    public void showBannerPrefersTheNativeBannerElseShowsTheSdkBannerAtTheFoot() throws Exception {
        start();
        // With nativeSelfDrawIdBanner configured, showBanner uses the native loader's first ad,
        // numbered #1.
        mAdsMgr.showBanner();
        assertTrue(shown(R.id.native_banner));
        assertEquals("Native ad native-banner-unit #1", text(R.id.native_banner_title));
        assertEquals("Description of native-banner-unit #1", text(R.id.native_banner_desc));
        assertEquals("Open", text(R.id.native_banner_btn));
        mAdsMgr.hideBanner();
        assertFalse(shown(R.id.native_banner));

        // Without the native banner id, the SDK banner is used; idle lets its load answer before
        // showBanner is called.
        startWith(shippedConfig("nativeSelfDrawIdBanner"));
        idle();
        mAdsMgr.showBanner();
        assertTrue(showsText("Banner ad banner-unit"));
        mAdsMgr.hideBanner();
        assertFalse(showsText("Banner ad banner-unit"));
    }

    /** The show call shows a loaded ad, else only loads one; closing a shown ad loads the next. */
    private void assertShowsLoadedElseLoads(Runnable show) {
        show.run();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // The first show used up the loaded ad, so this call only starts a load; its answer waits
        // for the next idle, so no new dialog appears.
        show.run();
        assertSame(first, ShadowDialog.getLatestDialog());
        // Runs that queued load, so the next call has an ad to show.
        idle();

        show.run();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        // Closing the shown ad starts the next load, which the following idle answers.
        second.dismiss();
        idle();

        show.run();
        // A fresh, showing dialog proves that the close started a load.
        assertNotSame(second, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void showImageAdShowsALoadedAdElseLoadsOne() {
        start();
        assertShowsLoadedElseLoads(mAdsMgr::showImageAd);
    }

    @Test
    public void showInterstitialShowsALoadedVideoElseLoadsOne() {
        start();
        assertShowsLoadedElseLoads(mAdsMgr::showInterstitial);
    }

    @Test
    public void showNativeExpressShowsThePopOrTheBottomAdAndHideLoadsAgain() {
        start();
        // true picks the pop slot; each slot has its own loader, so each shows its own #1 ad.
        mAdsMgr.showNativeExpress(true);
        assertTrue(shown(R.id.native_pop));
        assertEquals("Native ad native-pop-unit #1", text(R.id.native_pop_title));
        assertEquals("Description of native-pop-unit #1", text(R.id.native_pop_desc));
        assertTrue(shown(R.id.native_pop_pic));
        assertFalse(shown(R.id.native_pop_video));

        // false picks the bottom slot and hides the pop.
        mAdsMgr.showNativeExpress(false);
        assertFalse(shown(R.id.native_pop));
        assertTrue(shown(R.id.native_bottom));
        assertEquals("Native ad native-bottom-unit #1", text(R.id.native_bottom_title));
        assertTrue(shown(R.id.native_bottom_pic));

        mAdsMgr.hideNativeExpress();
        assertFalse(shown(R.id.native_bottom));
        // Once idle answers the reloads, each slot shows its loader's second ad, numbered by that
        // loader's own load count.
        idle();
        mAdsMgr.showNativeExpress(false);
        assertEquals("Native ad native-bottom-unit #2", text(R.id.native_bottom_title));
        mAdsMgr.showNativeExpress(true);
        assertEquals("Native ad native-pop-unit #2", text(R.id.native_pop_title));
    }

    @Test
    public void rewardVideoReportsLoadedAndRewardOnlyWhenPlayedToTheEnd() throws Exception {
        start();
        // The calls run in the order of the expected list: this check finds the preloaded video
        // (0), the show uses it, and the next check finds none (-1).
        mAdsMgr.isRewardVideoLoaded();
        mAdsMgr.showRewardVideo();
        mAdsMgr.isRewardVideoLoaded();
        // With nothing loaded this show reports isReward=-2.
        mAdsMgr.showRewardVideo();
        // Six seconds lets the video play out, so its close reports 0.
        idleFor(6);
        ShadowDialog.getLatestDialog().dismiss();
        idle();

        mAdsMgr.showRewardVideo();
        // Closing after one second counts as not played to the end and reports -1.
        idleFor(1);
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(List.of("isLoaded=0", "isLoaded=-1", "isReward=-2", "isReward=0", "isReward=-1"), mResults);

        // The next video is loaded on a Timer thread half a second after the close.
        Thread.sleep(700);
        // 700 ms leaves a margin over that 500 ms delay; idle() then runs whatever the load queued
        // on the main looper.
        idle();
        mAdsMgr.isRewardVideoLoaded();
        assertEquals("isLoaded=0", mResults.get(5));
    }

    @Test
    public void showFeedAdShowsTheRenderedFeedAdAndHideLoadsAgain() {
        start();
        mAdsMgr.showFeedAd();
        assertTrue(showsText("Feed ad feed-unit"));
        // Hiding starts a new load; idle answers it, so the feed ad can show again.
        mAdsMgr.hideFeedAd();
        assertFalse(showsText("Feed ad feed-unit"));
        idle();
        mAdsMgr.showFeedAd();
        assertTrue(showsText("Feed ad feed-unit"));
    }

    @Test
    public void antiAddictionAnswer1013LeavesTheGameAnd1012PlaysOn() {
        // The next anti-addiction answer is 1013, on which the launch must finish the activity.
        GameCenterSDK.getInstance().setNextFailure(1013);
        start();
        assertTrue(mActivity.isFinishing());

        // This start sets no failure, so the game must keep running.
        start();
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void onDestroyDestroysEachNativeLoaderOnceAndExitsTheSdk() throws Exception {
        start();
        // Drives MainActivity.onDestroy into AdsMgr; the SDK's exit clears the app id.
        mController.pause().stop().destroy();
        assertNull(MobAdManager.getInstance().getAppId());
        // Show calls after destroy must show nothing and must not throw.
        mAdsMgr.showBanner();
        mAdsMgr.showNativeExpress(true);
        mAdsMgr.showNativeExpress(false);
        assertFalse(shown(R.id.native_banner));
        assertFalse(shown(R.id.native_pop));
        assertFalse(shown(R.id.native_bottom));
        // The native banner's refresh timer stops with the activity.
        idleFor(30);
        assertEquals(0, logCount("Native Banner Timer"));
        assertFalse(shown(R.id.native_banner));

        // Without its own unit id the bottom slot shares the pop's loader, which is destroyed once.
        startWith(shippedConfig("nativeSelfDrawIdBottom", "interstitialId"));
        idle();
        // destroyAd throws on a second call, so this passes only if the shared loader is destroyed
        // once.
        mAdsMgr.onDestroy();
        mAdsMgr.showNativeExpress(true);
        mAdsMgr.showNativeExpress(false);
        assertFalse(shown(R.id.native_pop));
        assertFalse(shown(R.id.native_bottom));
    }

    @Test
    public void nativeBannerRefreshesEvery30sAndItsCloseButtonDelaysTheNextRefresh() {
        start();
        mAdsMgr.showBanner();
        // The banner refreshes every 30 s, so the loader's second ad is showing.
        idleFor(30);
        assertTrue(shown(R.id.native_banner));
        assertEquals("Native ad native-banner-unit #2", text(R.id.native_banner_title));

        // At 40 s the close button hides the banner.
        idleFor(10);
        mActivity.findViewById(R.id.native_banner_close).performClick();
        assertFalse(shown(R.id.native_banner));
        // At 65 s it is still hidden, although the regular refresh would have come at 60 s: the
        // close pushed the next refresh back.
        idleFor(25);
        assertFalse(shown(R.id.native_banner));
        // By 70 s, 30 s after the close, the refresh shows the loader's third ad.
        idleFor(5);
        assertTrue(shown(R.id.native_banner));
        assertEquals("Native ad native-banner-unit #3", text(R.id.native_banner_title));
    }

    @Test
    public void aClickOnANativeAdClosesThePopAndRefreshesTheBanner() {
        start();
        mAdsMgr.showNativeExpress(true);
        // A click on the pop's click view must close the pop.
        mActivity.findViewById(R.id.native_pop_click_btn).performClick();
        assertFalse(shown(R.id.native_pop));

        mAdsMgr.showBanner();
        // A banner click starts a reload; idle answers it, and the banner shows the loader's
        // second ad.
        mActivity.findViewById(R.id.native_banner_btn).performClick();
        idle();
        assertEquals("Native ad native-banner-unit #2", text(R.id.native_banner_title));
    }

    @Test
    public void withNoAdThePopFallsBackToTheInterstitialVideoAndTheBottomOnlyWhenConfigured() throws Exception {
        // No idle after startWith, so no native ad has loaded yet and both slots must fall back.
        startWith(shippedConfig());
        mAdsMgr.showNativeExpress(true);
        mAdsMgr.showNativeExpress(false);
        idle();
        // Three: one from the preload, plus one for each slot that fell back to the interstitial
        // video.
        assertEquals(3, logCount("InterstitialVideoAd onAdReady"));

        // With this flag left out, the bottom slot has no fallback.
        startWith(shippedConfig("useInsertIfNoSelfDrawBottom"));
        mAdsMgr.showNativeExpress(false);
        idle();
        // The logs gather over the test, so the second manager adds only its preload's one.
        assertEquals(4, logCount("InterstitialVideoAd onAdReady"));
    }

    @Test
    public void aVideoCreativePlaysInTheMediaView() {
        start();
        // Type 13 is CREATIVE_TYPE_VIDEO and is taken by the next load to answer, which is the one
        // the hide starts; the #1 ad shown next is still an image.
        NativeAdvanceAd.setNextCreativeType(13);
        mAdsMgr.showNativeExpress(true);
        mAdsMgr.hideNativeExpress();
        idle();
        // A video ad binds the media view, so the video view shows and the picture hides.
        mAdsMgr.showNativeExpress(true);
        assertTrue(shown(R.id.native_pop_video));
        assertFalse(shown(R.id.native_pop_pic));

        // Idling first lets the loads this show started answer before the type is set; otherwise
        // one of them could take the video type.
        mAdsMgr.showNativeExpress(false);
        idle();
        NativeAdvanceAd.setNextCreativeType(13);
        mAdsMgr.hideNativeExpress();
        idle();
        mAdsMgr.showNativeExpress(false);
        assertTrue(shown(R.id.native_bottom_video));
        // The bottom slot's video layout leaves the title empty.
        assertEquals("", text(R.id.native_bottom_title));
        // One play-start report for each bound video: the pop and the bottom.
        assertEquals(2, logCount("onVideoPlayStartReport"));
    }

    @Test
    public void aConfigurationKeyLeftOutLeavesItsAdOut() throws Exception {
        // Leaves out every id for the banner, image and feed ads.
        startWith(shippedConfig("bannerId", "nativeSelfDrawIdBanner", "imageId", "nativeExpressId"));
        idle();
        mAdsMgr.showBanner();
        mAdsMgr.showImageAd();
        mAdsMgr.showFeedAd();
        idle();
        // Without its id, the native banner view is never created.
        assertNull(mActivity.findViewById(R.id.native_banner));
        // No view naming any unit is shown, and no dialog was ever opened.
        assertFalse(showsText("unit"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
