/* Stand-in for the ad SDK (no registry serves it): only what AdsMgr calls. */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;

import java.util.Collections;

/** A template (feed) ad: a load answers with one ad view of the asked size, naming the unit. */
public class NativeTempletAd {
    private final Context mContext;
    private final String mPosId;
    private final NativeAdSize mSize;
    private final INativeTempletAdListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public NativeTempletAd(Context context, String posId, NativeAdSize size, INativeTempletAdListener listener) {
        mContext = context;
        mPosId = posId;
        mSize = size;
        mListener = listener;
    }

    public void loadAd() {
        mMainHandler.post(() -> {
            if (mPosId == null || mPosId.isEmpty()) {
                mListener.onAdFailed(new NativeAdError(-1, "unit id is empty"));
                return;
            }
            // Always succeeds with one locally built ad and never requests one over the network,
            // unlike the SDK.
            mListener.onAdSuccess(Collections.singletonList(new TempletAdView()));
        });
    }

    private class TempletAdView implements INativeTempletAdView {
        private View mAdView = null;

        @Override
        public void render() {
            // Rendering succeeds at once and synchronously; this stub has no render failure path.
            mListener.onRenderSuccess(this);
        }

        @Override
        public View getAdView() {
            if (mAdView == null) {
                float density = mContext.getResources().getDisplayMetrics().density;
                LinearLayout layout = new LinearLayout(mContext);
                layout.setMinimumWidth((int) (mSize.getWidthInDp() * density));
                layout.setMinimumHeight((int) (mSize.getHeightInDp() * density));
                layout.setBackgroundColor(Color.rgb(0x45, 0x5A, 0x64));
                TextView title = new TextView(mContext);
                title.setText("Feed ad " + mPosId);
                title.setTextColor(Color.WHITE);
                layout.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                TextView close = new TextView(mContext);
                close.setText("×");
                close.setTextColor(Color.WHITE);
                close.setOnClickListener(v -> mListener.onAdClose(this));
                layout.addView(close);
                mAdView = layout;
            }
            return mAdView;
        }

        @Override
        public void destroy() {
            mAdView = null;
        }
    }
}
