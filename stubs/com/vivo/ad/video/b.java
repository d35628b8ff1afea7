/* Stand-in for the vivo ad SDK (an ad service, not rebuilt here): a loaded reward video. */
package com.vivo.ad.video;

import android.app.Activity;

public class b {
    private VideoAD mAd;

    b(VideoAD ad) {
        mAd = ad;
    }

    /** Plays once. */
    public void playVideoAD(Activity activity) {
        if (mAd != null) {
            mAd.play(activity);
            mAd = null;
        }
    }
}
