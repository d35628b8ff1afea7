/*
 * Stand-in for the vivo ad SDK's banner (an ad service, not rebuilt here): fills its view with an
 * ad and a close mark, and loads a new one every refresh period.
 */
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;

/**
 * Fetches nothing: each load swaps in a text view naming the position id plus an X mark, repeating
 * every refresh period when setRefresh set one, where the vivo SDK loads banners from its service.
 */
public class VivoBannerAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Activity mActivity;
    private final String mPosId;
    private final IAdListener mListener;
    private final FrameLayout mAdView;
    private int mRefreshSeconds = 0;

    public VivoBannerAd(Activity activity, String posId, IAdListener listener) {
        mActivity = activity;
        mPosId = posId;
        mListener = listener;
        mAdView = new FrameLayout(activity);
        load();
    }

    private void load() {
        VivoAdError error = VivoAdManager.getInstance().check(mPosId);
        mHandler.post(() -> {
            if (error != null) {
                mListener.onAdFailed(error);
                return;
            }
            mListener.onAdReady();
            mAdView.removeAllViews();
            View ad = VivoAdManager.adView(mActivity, mPosId);
            ad.setOnClickListener(v -> mListener.onAdClick());
            mAdView.addView(ad);
            TextView close = new TextView(mActivity);
            close.setText("X");
            close.setOnClickListener(v -> mListener.onAdClosed());
            mAdView.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END));
            mListener.onAdShow();
            if (mRefreshSeconds > 0) {
                mHandler.postDelayed(this::load, mRefreshSeconds * 1000L);
            }
        });
    }

    public View getAdView() {
        return mAdView;
    }

    public void setRefresh(int seconds) {
        mRefreshSeconds = seconds;
    }

    /** Stops loading and empties the view. */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mAdView.removeAllViews();
    }
}
