/*
 * Stand-in for the vivo ad SDK's interstitial (an ad service, not rebuilt here): shows the ad in
 * a dialog.
 */
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;

/**
 * Shows a plain dialog holding a text view naming the position id, not an ad fetched from the vivo
 * service.
 */
public class VivoInterstialAd {
    private final Activity mActivity;
    private final String mPosId;
    private final IAdListener mListener;
    private boolean mReady = false;

    public VivoInterstialAd(Activity activity, String posId, IAdListener listener) {
        mActivity = activity;
        mPosId = posId;
        mListener = listener;
    }

    public void load() {
        VivoAdError error = VivoAdManager.getInstance().check(mPosId);
        VivoAdManager.post(() -> {
            mReady = error == null;
            if (mReady) {
                mListener.onAdReady();
            } else {
                mListener.onAdFailed(error);
            }
        });
    }

    /** Does nothing until the ad is ready. */
    public void showAd() {
        if (!mReady) {
            return;
        }
        Dialog dialog = new Dialog(mActivity);
        View ad = VivoAdManager.adView(mActivity, mPosId);
        ad.setOnClickListener(v -> mListener.onAdClick());
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> mListener.onAdClosed());
        dialog.show();
        VivoAdManager.post(mListener::onAdShow);
    }
}
