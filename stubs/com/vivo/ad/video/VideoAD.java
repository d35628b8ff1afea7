/*
 * Stand-in for the vivo ad SDK's reward video (an ad service, not rebuilt here). Its video is a
 * full-screen view naming the position id that runs for 15 s; back closes it.
 */
package com.vivo.ad.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;

/**
 * Plays no real video: a text view naming the position id stands in for it and counts down a fixed
 * 15 s, held between onPause and onResume, where the vivo SDK fetches a video ad from its service;
 * the constructor's activity goes unused.
 */
public class VideoAD implements a {
    static final long LENGTH_MS = 15000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPosId;
    private final c mListener;
    private View mPage;
    private long mRemaining;
    private long mStartedAt;
    private boolean mRunning;
    private final Runnable mCompletion = this::complete;

    public VideoAD(Activity activity, String posId, c listener) {
        mPosId = posId;
        mListener = listener;
    }

    public void loadAd() {
        VivoAdError error = VivoAdManager.getInstance().check(mPosId);
        VivoAdManager.post(() -> {
            if (error == null) {
                mListener.onAdLoad(new b(this));
            } else {
                mListener.onAdFailed(error.toString());
            }
        });
    }

    void play(Activity activity) {
        mPage = VivoAdManager.adView(activity, mPosId);
        activity.addContentView(mPage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mRemaining = LENGTH_MS;
        VivoAdManager.post(mListener::onVideoStart);
        run();
    }

    private void run() {
        mRunning = true;
        mStartedAt = SystemClock.uptimeMillis();
        mHandler.postDelayed(mCompletion, mRemaining);
    }

    private void complete() {
        mRunning = false;
        mRemaining = 0;
        mListener.onVideoCompletion();
    }

    private void hold() {
        if (mRunning) {
            mRunning = false;
            mHandler.removeCallbacks(mCompletion);
            mRemaining -= SystemClock.uptimeMillis() - mStartedAt;
        }
    }

    @Override
    public void onResume() {
        if (mPage != null && !mRunning && mRemaining > 0) {
            run();
        }
    }

    @Override
    public void onPause() {
        hold();
    }

    /** Closes the open video page; false when none is open. */
    @Override
    public boolean onBackPressed() {
        if (mPage == null) {
            return false;
        }
        hold();
        ((ViewGroup) mPage.getParent()).removeView(mPage);
        mPage = null;
        int played = (int) ((LENGTH_MS - mRemaining) / 1000);
        VivoAdManager.post(() -> mListener.onVideoClose(played));
        return true;
    }
}
