/* Stand-in for the ad SDK (no registry serves it): only what AdsMgr calls. */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

/** A banner: a load answers on the main looper, and then getAdView() is a plain view naming the unit. */
public class BannerAd {
    private final Activity mActivity;
    private final String mPosId;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private IBannerAdListener mListener;
    private View mAdView = null;

    public BannerAd(Activity activity, String posId) {
        mActivity = activity;
        mPosId = posId;
    }

    public void setAdListener(IBannerAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        // Answers on the next main-looper pass with a locally built view and no network request,
        // unlike the SDK, which fetches the ad from its servers.
        mMainHandler.post(() -> {
            if (mPosId == null || mPosId.isEmpty()) {
                mListener.onAdFailed(-1, "unit id is empty");
                return;
            }
            TextView view = new TextView(mActivity);
            view.setText("Banner ad " + mPosId);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
            view.setPadding(24, 24, 24, 24);
            mAdView = view;
            mListener.onAdReady();
        });
    }

    public View getAdView() {
        return mAdView;
    }
}
