/* Stand-in for the ad SDK (no registry serves it): only what AdsMgr calls. */
package com.heytap.msp.mobad.api.params;

import android.view.View;

/** One loaded template (feed) ad. */
public interface INativeTempletAdView {
    void render();

    View getAdView();

    void destroy();
}
