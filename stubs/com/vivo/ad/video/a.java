/* Stand-in for the vivo ad SDK (an ad service, not rebuilt here): what gets the activity's events. */
package com.vivo.ad.video;

public interface a {
    void onResume();

    void onPause();

    boolean onBackPressed();
}
