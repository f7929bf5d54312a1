/* Stand-in for the ad SDK (no registry serves it): only what AdsMgr calls. */
package com.heytap.msp.mobad.api.params;

/** The size of a template ad, in dp. */
public class NativeAdSize {
    private final int mWidthInDp;
    private final int mHeightInDp;

    private NativeAdSize(Builder builder) {
        mWidthInDp = builder.mWidthInDp;
        mHeightInDp = builder.mHeightInDp;
    }

    public int getWidthInDp() {
        return mWidthInDp;
    }

    public int getHeightInDp() {
        return mHeightInDp;
    }

    public static class Builder {
        private int mWidthInDp;
        private int mHeightInDp;

        public Builder setWidthInDp(int widthInDp) {
            mWidthInDp = widthInDp;
            return this;
        }

        public Builder setHeightInDp(int heightInDp) {
            mHeightInDp = heightInDp;
            return this;
        }

        public NativeAdSize build() {
            return new NativeAdSize(this);
        }
    }
}
