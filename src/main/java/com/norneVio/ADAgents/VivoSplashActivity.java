/*
 * Runs one splash ad in its own activity. It reads the request from the "adparam" extra and the
 * position id from "code", and hands the position id to the SDK's SplashAd. Each listener callback
 * becomes an ADManager statistics event and a state change on the request. The activity finishes
 * on dismissal or on no ad, so it lives only as long as that ad.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.splash.SplashAd;

/**
 * Shows the SDK's splash ad for the "code" extra full screen, and reports on the "adparam"
 * request.
 */
public class VivoSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must hold an ADParam, because every callback below dereferences param with no
        // null check.
        final ADParam param = (ADParam) getIntent().getSerializableExtra("adparam");
        new SplashAd(this, getIntent().getStringExtra("code"), new SplashAd.SplashAdListener() {
            @Override
            public void onADPresent() {
                ADManager.getInstance().onADTJ(param, 1, 1);
                param.openSuccess();
            }

            @Override
            public void onADClicked() {
                ADManager.getInstance().onADTJ(param, 2, 1);
                param.onClicked();
            }

            @Override
            public void onADDismissed() {
                // Dismissal records Closed but sends no statistics event; only present, click and
                // no-ad reach ADManager.
                param.setStatusClosed();
                finish();
            }

            @Override
            public void onNoAD(VivoAdError error) {
                Log.i(VivoAgent.TAG, "splash onNoAD " + error);
                // A missing ad is counted as a failed load (type 0, result 0), and openFail also
                // sets the open result to false, so the request shows both.
                ADManager.getInstance().onADTJ(param, 0, 0);
                param.openFail();
                finish();
            }
        });
    }
}
