/*
 * Stand-in for the vivo ad SDK, which is an ad service and is not rebuilt here; an app build
 * replaces stubs/ with the real SDK. Its ads are views that name their position id.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.vivo.mobilead.model.VivoAdError;

public class VivoAdManager {
    private static VivoAdManager instance;
    private String mAppId;

    public static VivoAdManager getInstance() {
        if (instance == null) {
            instance = new VivoAdManager();
        }
        return instance;
    }

    public void init(Context context, String appId) {
        Log.i("VivoAdManager", "init " + appId);
        mAppId = appId;
    }

    /** Stand-in only: why no ad can be had for posId, or null when one can. */
    public VivoAdError check(String posId) {
        if (mAppId == null) {
            return new VivoAdError(1, "SDK not inited");
        }
        return posId == null || posId.isEmpty() ? new VivoAdError(2, "empty position id") : null;
    }

    /** Stand-in only: every callback reaches the app later, on the main looper. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Stand-in only: the view that shows an ad for posId. */
    public static TextView adView(Context context, String posId) {
        TextView view = new TextView(context);
        view.setText("vivo ad " + posId);
        return view;
    }
}
