/*
 * Loads one native ad through VivoNativeAd.load and renders it in this FrameLayout. After a
 * successful loadInProcess, showAD replaces the view's children with a text view of the ad and an
 * X close mark, and cancleAD clears them again. Each step is reported to the BannerADListener,
 * which loadInProcess stores, so loadInProcess must run before showAD or cancleAD. The static
 * adView builder is shared with NativeDialogView.
 */
package com.norneVio.VivoNativeAD;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norneVio.ADParam;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.nativead.VivoNativeAd;

/**
 * A banner that renders one native ad: its title, description and a close mark.
 */
public class NativeBannerView extends FrameLayout {
    public interface BannerADListener {
        void onADLoaded(NativeBannerView nativeBannerView);

        void onADError(NativeBannerView nativeBannerView, int error, String extMsg);

        void onADPresent(NativeBannerView nativeBannerView);

        void onADClosed(NativeBannerView nativeBannerView);

        void onADClicked(NativeBannerView nativeBannerView);
    }

    private final String mCodeId;
    private BannerADListener mListener;
    /**
     * Set only by a successful load; showAD dereferences it, so showAD must follow onADLoaded.
     */
    private VivoNativeAd mAd;

    public NativeBannerView(Activity activity, String appId, String codeId, ADParam param, FrameLayout holder) {
        super(activity);
        mCodeId = codeId;
    }

    public void loadInProcess(BannerADListener listener) {
        mListener = listener;
        VivoNativeAd.load(mCodeId, new VivoNativeAd.NativeAdListener() {
            @Override
            public void onADLoaded(VivoNativeAd ad) {
                mAd = ad;
                mListener.onADLoaded(NativeBannerView.this);
            }

            @Override
            public void onNoAD(VivoAdError error) {
                mListener.onADError(NativeBannerView.this, error.getCode(), error.getMsg());
            }
        });
    }

    public void showAD() {
        // Clearing first keeps a repeated showAD from stacking a second ad view and close mark.
        removeAllViews();
        addView(adView(getContext(), mAd, () -> mListener.onADClicked(this)));
        TextView close = new TextView(getContext());
        close.setText("X");
        close.setOnClickListener(v -> cancleAD());
        // Added after the ad view, so the close mark is child 1 and sits at the top end corner
        // over the ad text.
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
        // The SDK is told of the impression before the listener hears onADPresent.
        mAd.onShown();
        mListener.onADPresent(this);
    }

    public void cancleAD() {
        // Does not tell the SDK; it only empties the view and reports onADClosed, so it can run
        // more than once, for example from the X and then from a timer.
        removeAllViews();
        mListener.onADClosed(this);
    }

    /** The ad's title and description; a click tells the SDK, then runs onClick. */
    static TextView adView(Context context, VivoNativeAd ad, Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(ad.getTitle() + "\n" + ad.getDesc());
        // The SDK's click call runs before onClick, so the listener is told second.
        view.setOnClickListener(v -> {
            ad.onClicked();
            onClick.run();
        });
        return view;
    }
}
