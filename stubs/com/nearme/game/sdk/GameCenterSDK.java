/* Stand-in for the game-center SDK (no registry serves it): only what AdsMgr calls. */
package com.nearme.game.sdk;

import android.os.Handler;
import android.os.Looper;

import com.nearme.game.sdk.callback.ApiCallback;

/**
 * Answers doGetVerifiedInfo on the main looper with 1012 (not verified, play may go on), unless a
 * test set the next answer.
 */
public class GameCenterSDK {
    private static final GameCenterSDK sInstance = new GameCenterSDK();

    private String mNextAge = null;
    private int mNextCode = 1012;

    public static GameCenterSDK getInstance() {
        return sInstance;
    }

    /** Test hook: the next answer is onSuccess with this age. */
    public void setNextAge(int age) {
        mNextAge = String.valueOf(age);
    }

    /** Test hook: the next answer is onFailure with this code, such as 1013. */
    public void setNextFailure(int code) {
        mNextCode = code;
    }

    public void doGetVerifiedInfo(ApiCallback callback) {
        String age = mNextAge;
        int code = mNextCode;
        mNextAge = null;
        mNextCode = 1012;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (age != null) {
                callback.onSuccess(age);
            } else {
                callback.onFailure("player is not verified", code);
            }
        });
    }
}
