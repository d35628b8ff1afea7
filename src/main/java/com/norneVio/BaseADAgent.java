/*
 * Defines the contract between the ad framework and one ad network agent. init stores the host
 * activity, loadAdSource sets up the network, and each ad type has load and open calls (most also
 * close) whose outcome is written to the ADParam. The lifecycle and back hooks do nothing by
 * default, so a subclass overrides only those it needs.
 */
package com.norneVio;

import android.app.Activity;
import android.util.Log;

/**
 * An ad agent that the framework drives: init, loadAdSource, the load and open calls of each ad
 * type, and the activity's lifecycle.
 */
public abstract class BaseADAgent {
    /**
     * Set only by init and null before it, so a subclass has no activity to build views on until
     * init has run.
     */
    protected Activity mActivity;

    public boolean init(Activity activity) {
        mActivity = activity;
        return true;
    }

    public void onInitFinish() {
        Log.i("BaseADAgent", getAgentName() + " is ready");
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    /**
     * False means the agent did not consume the back press, so the host should handle it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public abstract void loadAdSource(ADSourceParam param);

    public abstract void loadOfferWall(ADParam param);

    public abstract void openOfferWall(ADParam param);

    public abstract void loadVideo(ADParam param);

    public abstract void openVideo(ADParam param);

    public abstract void closeVideo(ADParam param);

    public abstract void loadIntersitial(ADParam param);

    public abstract void openIntersitial(ADParam param);

    public abstract void closeIntersitial(ADParam param);

    public abstract void loadBanner(ADParam param);

    public abstract void openBanner(ADParam param);

    public abstract void closeBanner(ADParam param);

    public abstract void loadSplash(ADParam param);

    public abstract void openSplash(ADParam param);

    public abstract String getAgentName();
}
