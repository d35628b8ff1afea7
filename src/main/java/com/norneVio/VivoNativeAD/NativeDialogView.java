/*
 * Loads one native ad and shows it in a Dialog, with the ad text from NativeBannerView.adView
 * above a Close button in a vertical layout. The dismiss listener set in the constructor is the
 * only place that reports onADClosed. Closing by the button, by cancleAD or by any other dismissal
 * therefore ends the same way. That listener reads mListener, so loadInProcess must run before the
 * dialog can be dismissed.
 */
package com.norneVio.VivoNativeAD;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.nativead.VivoNativeAd;

/**
 * A dialog that renders one native ad: its title, description and a close button.
 */
public class NativeDialogView extends Dialog {
    public interface DialogADListener {
        void onADLoaded(NativeDialogView nativeDialogView);

        void onADError(NativeDialogView nativeDialogView, int error, String extMsg);

        void onADPresent(NativeDialogView nativeDialogView);

        void onADClosed(NativeDialogView nativeDialogView);

        void onADClicked(NativeDialogView nativeDialogView);
    }

    private final String mCodeId;
    private DialogADListener mListener;
    private VivoNativeAd mAd;

    public NativeDialogView(Activity activity, String appId, String codeId) {
        super(activity);
        mCodeId = codeId;
        setOnDismissListener(dialog -> mListener.onADClosed(this));
    }

    public void loadInProcess(DialogADListener listener) {
        mListener = listener;
        VivoNativeAd.load(mCodeId, new VivoNativeAd.NativeAdListener() {
            @Override
            public void onADLoaded(VivoNativeAd ad) {
                mAd = ad;
                mListener.onADLoaded(NativeDialogView.this);
            }

            @Override
            public void onNoAD(VivoAdError error) {
                mListener.onADError(NativeDialogView.this, error.getCode(), error.getMsg());
            }
        });
    }

    public void showAD() {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // The ad view is child 0 of the layout, which becomes the first child of the dialog's
        // content.
        content.addView(NativeBannerView.adView(getContext(), mAd, () -> mListener.onADClicked(this)));
        Button close = new Button(getContext());
        close.setText("Close");
        close.setOnClickListener(v -> cancleAD());
        content.addView(close);
        // The layout is rebuilt on every showAD and replaces any earlier content.
        setContentView(content);
        // show runs before onShown and onADPresent, so the listener is told only once the dialog
        // is on screen.
        show();
        mAd.onShown();
        mListener.onADPresent(this);
    }

    public void cancleAD() {
        // Only dismisses; onADClosed follows through the dismiss listener, which Dialog delivers
        // by a posted message rather than at once.
        dismiss();
    }
}
