/* Stand-in for the ad SDK (no registry serves it): only what AdsMgr calls. */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

/**
 * A reward video, shown as a plain dialog naming the unit. It completes and rewards once it has
 * been open for PLAY_TIME; closed earlier, it gives no reward.
 */
public class RewardVideoAd {
    /** How long the video plays, in milliseconds. */
    public static final long PLAY_TIME = 5 * 1000;

    private final Context mContext;
    private final String mPosId;
    private final IRewardVideoAdListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mReady = false;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        mContext = context;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        loadAd();
    }

    public void loadAd() {
        mMainHandler.post(() -> {
            if (mPosId == null || mPosId.isEmpty()) {
                mListener.onAdFailed(-1, "unit id is empty");
                return;
            }
            mReady = true;
            mListener.onAdSuccess();
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void showAd() {
        if (!mReady) {
            return;
        }
        mReady = false;
        Runnable played = () -> {
            mListener.onVideoPlayComplete();
            mListener.onReward();
        };
        long start = SystemClock.uptimeMillis();
        InterstitialAd.showAsDialog(mContext, "Reward video " + mPosId, d -> {
            mMainHandler.removeCallbacks(played);
            mListener.onVideoPlayClose(SystemClock.uptimeMillis() - start);
        });
        mListener.onVideoPlayStart();
        mMainHandler.postDelayed(played, PLAY_TIME);
    }
}
