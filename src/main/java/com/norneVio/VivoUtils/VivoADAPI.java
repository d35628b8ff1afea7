/*
 * Wraps the SDK's init behind a lazily created singleton that remembers whether init has run.
 */
package com.norneVio.VivoUtils;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdManager;

/**
 * Initialises the vivo ad SDK once for the app.
 */
public class VivoADAPI {
    private static VivoADAPI instance;
    private boolean mInited = false;

    public static VivoADAPI getInstance() {
        if (instance == null) {
            instance = new VivoADAPI();
        }
        return instance;
    }

    public boolean isInited() {
        return mInited;
    }

    /**
     * Has no guard of its own: each call inits the SDK again, and only isInited tells whether that
     * already happened.
     */
    public void init(Activity activity, String appId) {
        VivoAdManager.getInstance().init(activity, appId);
        // Set after the SDK call, so an init that throws leaves it false.
        mInited = true;
    }
}
