/*
 * Runs a native ad as a full-screen splash. A NativeBannerView becomes the content view, loads the
 * ad for the "code" extra and shows it as soon as it loads. The listener records the outcome on
 * the request from the "adparam" extra and sends statistics to ADManager. The activity finishes on
 * a load error or on the first close.
 */
package com.norneVio.VivoNativeAD;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.norneVio.ADManager;
import com.norneVio.ADParam;

/**
 * Shows a native ad for the "code" extra full screen, and reports on the "adparam" request.
 * The ad closes by its close mark or after 5 s.
 */
public class VivoNativeSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ADParam param = (ADParam) getIntent().getSerializableExtra("adparam");
        NativeBannerView splash = new NativeBannerView(this, getIntent().getStringExtra("appid"),
                getIntent().getStringExtra("code"), param, null);
        setContentView(splash);
        splash.loadInProcess(new NativeBannerView.BannerADListener() {
            @Override
            public void onADLoaded(NativeBannerView nativeBannerView) {
                nativeBannerView.showAD();
                // The timeout is posted on the banner and so runs on the main thread 5000 ms after
                // showing; if the X came first, onADClosed finds the activity finishing and does
                // nothing.
                nativeBannerView.postDelayed(nativeBannerView::cancleAD, 5000);
            }

            @Override
            public void onADError(NativeBannerView nativeBannerView, int error, String extMsg) {
                Log.i("VivoNativeSplash", "onADError " + error + " " + extMsg);
                // Type 0 with result 0 logs a load failure; openFail then sets the open result to
                // false without touching the status.
                ADManager.getInstance().onADTJ(param, 0, 0);
                param.openFail();
                finish();
            }

            @Override
            public void onADPresent(NativeBannerView nativeBannerView) {
                ADManager.getInstance().onADTJ(param, 1, 1);
                param.openSuccess();
            }

            @Override
            public void onADClosed(NativeBannerView nativeBannerView) {
                // The close mark may come before the 5 s have run: the request closes once.
                if (!isFinishing()) {
                    param.setStatusClosed();
                    finish();
                }
            }

            @Override
            public void onADClicked(NativeBannerView nativeBannerView) {
                ADManager.getInstance().onADTJ(param, 2, 1);
                param.onClicked();
            }
        });
    }
}
