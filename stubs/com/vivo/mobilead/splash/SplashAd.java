/*
 * Stand-in for the vivo ad SDK's splash ad (an ad service, not rebuilt here): a full-screen ad
 * view with a skip mark, dismissed by the skip or after 5 s.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;

/**
 * Loads no ad: a text view naming the position id and a Skip mark cover the activity until Skip or
 * a fixed 5 s, where the vivo SDK fetches a splash ad from its service.
 */
public class SplashAd {
    public interface SplashAdListener {
        void onADPresent();

        void onADClicked();

        void onADDismissed();

        void onNoAD(VivoAdError error);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final SplashAdListener mListener;
    private boolean mDismissed = false;

    /** Shows the ad for posId in the activity. */
    public SplashAd(Activity activity, String posId, SplashAdListener listener) {
        mListener = listener;
        VivoAdError error = VivoAdManager.getInstance().check(posId);
        mHandler.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            FrameLayout page = new FrameLayout(activity);
            View ad = VivoAdManager.adView(activity, posId);
            ad.setOnClickListener(v -> listener.onADClicked());
            page.addView(ad);
            TextView skip = new TextView(activity);
            skip.setText("Skip");
            skip.setOnClickListener(v -> dismiss());
            page.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END));
            activity.addContentView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            mHandler.postDelayed(this::dismiss, 5000);
        });
    }

    private void dismiss() {
        if (!mDismissed) {
            mDismissed = true;
            mHandler.removeCallbacksAndMessages(null);
            mListener.onADDismissed();
        }
    }
}
