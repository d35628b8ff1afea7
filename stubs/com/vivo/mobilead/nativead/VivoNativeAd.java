/*
 * Stand-in for the vivo ad SDK's native ad (an ad service, not rebuilt here): loads an ad's title
 * and description for a position id; the app renders it.
 */
package com.vivo.mobilead.nativead;

import android.util.Log;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;

public class VivoNativeAd {
    public interface NativeAdListener {
        void onADLoaded(VivoNativeAd ad);

        void onNoAD(VivoAdError error);
    }

    private final String mPosId;

    private VivoNativeAd(String posId) {
        mPosId = posId;
    }

    public static void load(String posId, NativeAdListener listener) {
        VivoAdError error = VivoAdManager.getInstance().check(posId);
        VivoAdManager.post(() -> {
            if (error == null) {
                listener.onADLoaded(new VivoNativeAd(posId));
            } else {
                listener.onNoAD(error);
            }
        });
    }

    public String getTitle() {
        return "vivo ad";
    }

    public String getDesc() {
        return "position " + mPosId;
    }

    /** Tells the SDK that the ad is on screen. */
    public void onShown() {
        Log.i("VivoNativeAd", "shown " + mPosId);
    }

    /** Tells the SDK that the ad was clicked. */
    public void onClicked() {
        Log.i("VivoNativeAd", "clicked " + mPosId);
    }
}
