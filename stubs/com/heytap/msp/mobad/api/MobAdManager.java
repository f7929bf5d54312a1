/* Stand-in for the ad SDK (no registry serves it): only what AdsMgr calls. */
package com.heytap.msp.mobad.api;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IInitListener;

public class MobAdManager {
    private static final MobAdManager sInstance = new MobAdManager();

    private String mAppId = null;

    public static MobAdManager getInstance() {
        return sInstance;
    }

    public void init(Context context, String appId, InitParams params, IInitListener listener) {
        if (appId == null || appId.isEmpty()) {
            listener.onFailed("app id is empty");
            return;
        }
        mAppId = appId;
        listener.onSuccess();
    }

    public void exit(Context context) {
        mAppId = null;
    }

    /** The app id that the SDK runs with: null before init and after exit. */
    public String getAppId() {
        return mAppId;
    }
}
