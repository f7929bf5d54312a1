/* Stand-in for the ad SDK (no registry serves it): only what AdsMgr calls. */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.MediaView;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;

import java.util.Collections;
import java.util.List;

/**
 * A self-drawn native ad loader: each load answers with one ad that names the unit and the load's
 * number. Its images are drawables of the device, and it stays valid until destroyAd().
 */
public class NativeAdvanceAd {
    public static final int CREATIVE_TYPE_IMAGE = 3;
    public static final int CREATIVE_TYPE_VIDEO = 13;

    private static int sNextCreativeType = CREATIVE_TYPE_IMAGE;

    private final String mPosId;
    private final INativeAdvanceLoadListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mLoadCount = 0;
    private boolean mDestroyed = false;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    /** Test hook: the next ad that any loader answers with has this creative type. */
    public static void setNextCreativeType(int creativeType) {
        sNextCreativeType = creativeType;
    }

    public void loadAd() {
        // Every load with a unit id succeeds with exactly one locally built ad and no network
        // request; the creative type is consumed by whichever loader answers first.
        mMainHandler.post(() -> {
            if (mPosId == null || mPosId.isEmpty()) {
                mListener.onAdFailed(-1, "unit id is empty");
                return;
            }
            int creativeType = sNextCreativeType;
            sNextCreativeType = CREATIVE_TYPE_IMAGE;
            mListener.onAdSuccess(Collections.singletonList(new AdvanceData(++mLoadCount, creativeType)));
        });
    }

    public void destroyAd() {
        if (mDestroyed) {
            throw new IllegalStateException("native ad " + mPosId + " is already destroyed");
        }
        mDestroyed = true;
    }

    private static INativeAdFile drawable(int id) {
        return () -> "android.resource://android/" + id;
    }

    private class AdvanceData implements INativeAdvanceData {
        private final int mNumber;
        private final int mCreativeType;
        private INativeAdvanceInteractListener mInteractListener = null;

        AdvanceData(int number, int creativeType) {
            mNumber = number;
            mCreativeType = creativeType;
        }

        @Override
        public String getTitle() {
            return "Native ad " + mPosId + " #" + mNumber;
        }

        @Override
        public String getDesc() {
            return "Description of " + mPosId + " #" + mNumber;
        }

        @Override
        public String getClickBnText() {
            return "Open";
        }

        @Override
        public List<INativeAdFile> getIconFiles() {
            return Collections.singletonList(drawable(android.R.drawable.sym_def_app_icon));
        }

        @Override
        public List<INativeAdFile> getImgFiles() {
            return Collections.singletonList(drawable(android.R.drawable.ic_dialog_info));
        }

        @Override
        public INativeAdFile getLogoFile() {
            return drawable(android.R.drawable.star_on);
        }

        @Override
        public int getCreativeType() {
            return mCreativeType;
        }

        @Override
        public boolean isAdValid() {
            return !mDestroyed;
        }

        @Override
        public void setInteractListener(INativeAdvanceInteractListener listener) {
            mInteractListener = listener;
        }

        @Override
        public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> mInteractListener.onClick());
            }
            mInteractListener.onShow();
        }

        @Override
        public void bindMediaView(Context context, MediaView mediaView, INativeAdvanceMediaListener listener) {
            // Reports playback start at once, without loading or playing any video into mediaView.
            listener.onVideoPlayStart();
        }
    }
}
