/* Stand-in for the ad SDK (no registry serves it): only what AdsMgr calls. */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

/** A video interstitial, shown as a plain dialog naming the unit; closing the dialog closes the ad. */
public class InterstitialVideoAd {
    private final Context mContext;
    private final String mPosId;
    private final IInterstitialVideoAdListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mLoaded = false;

    public InterstitialVideoAd(Context context, String posId, IInterstitialVideoAdListener listener) {
        mContext = context;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAd() {
        mMainHandler.post(() -> {
            if (mPosId == null || mPosId.isEmpty()) {
                mListener.onAdFailed(-1, "unit id is empty");
                return;
            }
            mLoaded = true;
            mListener.onAdReady();
        });
    }

    public void showAd() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        // No video plays here: only a text dialog opens.
        InterstitialAd.showAsDialog(mContext, "Interstitial video " + mPosId, d -> mListener.onAdClose());
        mListener.onAdShow();
    }
}
