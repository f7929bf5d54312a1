/*
 * Ties the ad manager to the activity lifecycle: onCreate builds AdsMgr, attaches a listener that
 * only logs results, feeds it the JSON in res/raw/ads_config and then preloads, and onDestroy
 * hands teardown to the manager before the activity itself is destroyed.
 */
package cn.selmeza.flavors;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.selmeza.ads.AdsMgr;
import cn.selmeza.common.CommonAdsInterface;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The launcher activity: it starts the ad manager with the configuration that ships with the app.
 * The game calls the show and hide methods through getAdsMgr().
 */
public class MainActivity extends Activity {

    private AdsMgr mAdsMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdsMgr = new AdsMgr(this);
        mAdsMgr.setResultListener(new CommonAdsInterface.ResultListener() {
            @Override
            public void onResult(String name, int value) {
                Log.d("hf2017", "ad result " + name + ":" + value);
            }
        });

        // try-with-resources closes the raw stream even when parsing fails.
        try (InputStream in = getResources().openRawResource(R.raw.ads_config)) {
            mAdsMgr.initAds(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // A missing or malformed configuration stops the launch here instead of leaving the
            // manager with no unit ids.
            throw new IllegalStateException("res/raw/ads_config.json is unreadable", e);
        }
        // Must follow initAds, since the ids that loading needs are read there.
        mAdsMgr.preloadAds();
    }

    @Override
    protected void onDestroy() {
        mAdsMgr.onDestroy();
        super.onDestroy();
    }

    public AdsMgr getAdsMgr() {
        return mAdsMgr;
    }
}
