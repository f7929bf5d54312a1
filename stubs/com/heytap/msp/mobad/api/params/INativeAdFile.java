/* Stand-in for the ad SDK (no registry serves it): only what AdsMgr calls. */
package com.heytap.msp.mobad.api.params;

/** An image of a native ad: icon, picture or logo. */
public interface INativeAdFile {
    String getUrl();
}
