/* Stand-in for the ad SDK (no registry serves it): only what AdsMgr calls. */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

/** An image interstitial, shown as a plain dialog naming the unit; closing the dialog closes the ad. */
public class InterstitialAd {
    private final Activity mActivity;
    private final String mPosId;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private IInterstitialAdListener mListener;
    private boolean mLoaded = false;

    public InterstitialAd(Activity activity, String posId) {
        mActivity = activity;
        mPosId = posId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        // Answers locally on the next looper pass; unlike the SDK, nothing is requested over the
        // network.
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
        showAsDialog(mActivity, "Interstitial ad " + mPosId, d -> mListener.onAdClose());
        mListener.onAdShow();
    }

    /** Shows an ad as a plain dialog naming it; closing the dialog calls onClose. */
    static void showAsDialog(Context context, String name, DialogInterface.OnDismissListener onClose) {
        Dialog dialog = new Dialog(context);
        TextView text = new TextView(context);
        text.setText(name);
        dialog.setContentView(text);
        dialog.setOnDismissListener(onClose);
        dialog.show();
    }
}
