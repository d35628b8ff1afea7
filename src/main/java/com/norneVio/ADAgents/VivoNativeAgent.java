/*
 * Shows interstitial, banner and splash ads through NativeDialogView, NativeBannerView and
 * VivoNativeSplashActivity. It reports load, show and click events to ADManager.onADTJ and updates
 * each ADParam's status; offer-wall and video calls do nothing. Interstitial dialogs enter a map
 * keyed by request id only once they have loaded, so openIntersitial fails for a request still
 * loading, and they leave the map on close. Banners need loadBanner first to add a holder to the
 * activity. openBanner reloads a single reused banner view, then positions the holder from the
 * request's x and y values and shows it.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.norneVio.VivoNativeAD.NativeBannerView;
import com.norneVio.VivoNativeAD.NativeDialogView;
import com.norneVio.VivoNativeAD.VivoNativeSplashActivity;
import com.norneVio.VivoUtils.PermissionUtil;
import com.norneVio.VivoUtils.VivoADAPI;

import java.util.HashMap;

public class VivoNativeAgent extends BaseADAgent {
    public static final String AGENTNAME = "vivoNative";


    public static final String TAG = "VivoNativeAgent";
    /**
     * Passed to each dialog, banner view and splash activity; empty until loadAdSource runs.
     */
    String mAppid ="";
    private FrameLayout mBannerAdContainer = null;
    private NativeBannerView mBannerAdview;
    /**
     * Holds only loaded dialogs, keyed by ADParam id.
     */
    private HashMap<Integer,NativeDialogView> mInterstitialAdMap =new HashMap<>();
    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        onInitFinish();
        return true;
    }


    @Override
    public void loadAdSource(ADSourceParam param) {
        mAppid = param.getAppId();
        if(!VivoADAPI.getInstance().isInited()) {
              // If either step throws, the trace is printed and a later loadAdSource retries while
              // isInited stays false.
              try {
                  PermissionUtil.checkAndRequestPermissions(mActivity);
                  VivoADAPI.getInstance().init(mActivity, mAppid);
              } catch (Exception e) {
                  e.printStackTrace();
              }
        }
    }
    @Override
    public void loadOfferWall(ADParam oParam) {
    }
    @Override
    public void openOfferWall(ADParam oParam) {
    }
    @Override
    public void loadVideo(ADParam oParam) {
    }
    @Override
    public void openVideo(ADParam oParam) {
    }
    @Override
    public void  closeVideo(ADParam oParam) {

    }
    @Override
    public void loadIntersitial(final ADParam adParam) {
        String codeid = adParam.getCode();
        final NativeDialogView nativeDialog = new NativeDialogView(mActivity,mAppid,codeid);
        nativeDialog.loadInProcess( new NativeDialogView.DialogADListener() {
            @Override
            public void onADLoaded(NativeDialogView nativeDialogView) {
                ADManager.getInstance().onADTJ(adParam,0,1);
                adParam.setStatusLoadSuccess();
                // Added only here, so a failed load leaves no entry and openIntersitial reports
                // openFail.
                mInterstitialAdMap.put(adParam.getId(),nativeDialog);
            }

            @Override
            public void onADError(NativeDialogView nativeDialogView, int error, String extMsg) {
                Log.i(TAG,String.format("NativeIntersitial onADError, error code: %d, error msg: %s", error, extMsg));
                ADManager.getInstance().onADTJ(adParam,0,0);
                adParam.setStatusLoadFail();
            }

            @Override
            public void onADPresent(NativeDialogView nativeDialogView) {
                ADManager.getInstance().onADTJ(adParam,1,1);
                // Marks the request opened before reporting success.
                adParam.setStatusOpened();
                adParam.openSuccess();
            }

            @Override
            public void onADClosed(NativeDialogView nativeDialogView) {
                adParam.setStatusClosed();
                mInterstitialAdMap.remove(adParam.getId());
            }

            @Override
            public void onADClicked(NativeDialogView nativeDialogView ) {
                ADManager.getInstance().onADTJ(adParam,2,1);
                adParam.onClicked();
            }
        });
    }
    @Override
    public void openIntersitial(ADParam adParam) {
        NativeDialogView  interstitialAd = mInterstitialAdMap.get(adParam.getId());
        if(interstitialAd != null) {
            interstitialAd.showAD();
            // The request is marked opened right after showAD; onADPresent reports the success.
            adParam.setStatusOpened();

        }
        else{
            adParam.openFail();
        }
    }

    @Override
    public void closeIntersitial(ADParam adParam) {
        NativeDialogView interstitialAd = mInterstitialAdMap.get(adParam.getId());
        if(interstitialAd != null) {
            // Unknown ids are ignored. The map entry is removed when the dialog reports
            // onADClosed.
            interstitialAd.cancleAD();
        }
    }
    @Override
    public void loadBanner(ADParam param){
        if(mBannerAdContainer == null) {
            mBannerAdContainer = new FrameLayout(mActivity);
            // The cast in setBannerLayoutParam depends on these being FrameLayout.LayoutParams.
            mActivity.addContentView(mBannerAdContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        param.setStatusLoadSuccess();

    }
    @Override
    public void openBanner(final ADParam adParam) {
        String codeid = adParam.getCode();

       // One banner view is reused. It keeps the code from the first openBanner, and later calls
       // only reload it.
       if(mBannerAdview == null){
            mBannerAdview = new NativeBannerView(mActivity, mAppid, codeid,adParam,mBannerAdContainer);
        }

         // A new listener is attached on each open, so callbacks report on the latest request.
         mBannerAdview.loadInProcess( new NativeBannerView.BannerADListener()  {

            @Override
            public void onADLoaded(NativeBannerView nativeBannerView) {
                ADManager.getInstance().onADTJ(adParam,0,1);
                // The load is still counted, but a request closed while loading is not shown.
                if(adParam.getStatus() == ADParam.ADItemStaus_Closed)
                {
                    return;
                }
                openNativeBanner(adParam);
            }

            @Override
            public void onADError(NativeBannerView nativeBannerView, int error, String extMsg) {
                Log.i(TAG,String.format("NativeBanner onADError, error code: %d, error msg: %s", error, extMsg));
                ADManager.getInstance().onADTJ(adParam,0,0);
                adParam.setStatusLoadFail();
                // A load error also counts as a failed open.
                adParam.openFail();
            }

            @Override
            public void onADPresent(NativeBannerView nativeBannerView) {
                ADManager.getInstance().onADTJ(adParam,1,1);
                adParam.openSuccess();
            }

            @Override
            public void onADClosed(NativeBannerView nativeBannerView) {
                adParam.setStatusClosed();
            }

            @Override
            public void onADClicked(NativeBannerView nativeBannerView) {
                ADManager.getInstance().onADTJ(adParam,2,1);
                adParam.onClicked();
            }
        });

    }
    private void openNativeBanner(ADParam param)
    {
        // Fails when loadBanner has not made the holder or openBanner has not made the view.
        if(mBannerAdContainer != null && mBannerAdview !=null) {
            setBannerLayoutParam(param);
            mBannerAdContainer.removeAllViews();
            // removeAllViews has just detached the view from the holder, so it is normally added
            // back here on each show.
            if(mBannerAdview.getParent()==null)
            {
                mBannerAdContainer.addView(mBannerAdview);
            }
            mBannerAdview.showAD();
        }
        else
        {
            param.openFail();
        }
    }


    // positions the banner container from the "x"/"y" values, -1 when absent
    private void setBannerLayoutParam(ADParam param)
    {
        // With x "20" and y empty, the margins are left 20 and top -1, and gravity becomes BOTTOM.
        // With both empty, gravity is CENTER_HORIZONTAL | BOTTOM. With both set, gravity stays
        // NO_GRAVITY and the margins alone place the holder.
        FrameLayout.LayoutParams params = ( FrameLayout.LayoutParams)mBannerAdContainer.getLayoutParams();
        String x= param.getValue("x");
        int nx = -1;
        if(x.length()>0)
        {
            // A non-numeric value makes parseInt throw NumberFormatException.
            nx = Integer.parseInt(x);
        }
        String y= param.getValue("y");
        int ny = -1;
        if(y.length()>0)
        {
            ny = Integer.parseInt(y);
        }
        params.setMargins(nx,ny,-1,-1);
        params.gravity= Gravity.NO_GRAVITY;
        if(nx== -1)
        {
            params.gravity= Gravity.CENTER_HORIZONTAL;
        }
        if(ny == -1)
        {
            params.gravity|= Gravity.BOTTOM;
        }

        Log.d(TAG," x=="+nx+"  y=="+ny);
        mBannerAdContainer.setLayoutParams(params);
    }
    @Override
    public void closeBanner(ADParam cParam) {

        // Does nothing until openBanner has created the banner view. The holder is emptied after
        // the ad is cancelled.
        if(mBannerAdview != null) {
            mBannerAdview.cancleAD();
            // The view itself is kept, so the next openBanner reloads it.
            mBannerAdview.destroyDrawingCache();
            mBannerAdContainer.removeAllViews();
        }
    }
    @Override

    public void loadSplash(ADParam oParam) {
            // Marked loaded at once; the splash activity does the fetching.
            oParam.setStatusLoadSuccess();
    }
    @Override
    public void openSplash(ADParam oParam) {

        // Starts the splash activity with no API level check, passing the app id, the ad code and
        // the request.
        Intent intent = new Intent(mActivity ,VivoNativeSplashActivity.class);
        intent.putExtra("appid",mAppid);
        intent.putExtra("code",oParam.getCode());
        intent.putExtra("adparam",oParam);
        mActivity.startActivity(intent);
    }

    @Override
    public void onDestroy(Activity mainActivity){
        super.onDestroy(mainActivity);
    }
    @Override
    public String getAgentName() {
        return AGENTNAME;
    }

}
