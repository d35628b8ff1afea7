/*
 * Connects the ad SDK's rewarded video, interstitial, banner and splash ads to the BaseADAgent
 * interface. It reports load, show and click events to ADManager.onADTJ and updates each ADParam
 * request's status. Rewarded video uses a single VideoAD made on the first loadVideo, and its
 * listener moves requests through loadVideoParam, openVideoParam and loadVideoParamNext. A load
 * asked for while an ad is ready or playing is held back and started when the video completes or
 * closes. Interstitials sit in a map keyed by request id from load until they fail or close, and
 * openIntersitial looks them up there. Banners need loadBanner to add a bottom-centred holder
 * first, and openBanner then replaces any earlier banner.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.norneVio.VivoUtils.VivoADAPI;
import com.vivo.ad.video.VideoAD;
import com.vivo.ad.video.a;
import com.vivo.ad.video.b;
import com.vivo.ad.video.c;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.VivoInterstialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

import java.util.HashMap;

public class VivoAgent extends BaseADAgent {
    public static final String AGENTNAME = "vivo";


    static final String TAG = "VivoAgent";
    /**
     * Empty until loadAdSource runs; it is passed on to the splash activity.
     */
    String mAppid ="";
    private FrameLayout mBannerAdContainer = null;
    private VivoInterstialAd mVivoInterstialAd;
    private VivoBannerAd mVivoBanner;
    /**
     * Keyed by ADParam id, so a second load with the same id replaces the earlier entry.
     */
    private HashMap<Integer,VivoInterstialAd> mInterstitialAdMap =new HashMap<>();
    /**
     * Music stream volume saved by openVideo and written back when the video completes or closes.
     */
    private int currentVol = 0;
    /**
     * Created once by the first loadVideo and reused for every later load.
     */
    private VideoAD rewardVideoAD = null;
    /**
     * Request whose load events the video listener reports; a later loadVideo can replace it.
     */
    private ADParam loadVideoParam = null;
    /**
     * Request held back because an ad was ready or playing; the completion and close callbacks
     * load it.
     */
    private ADParam loadVideoParamNext = null;
    /**
     * Request being shown. It is set in openVideo and cleared by onVideoCompletion or
     * onVideoClose, whichever runs first.
     */
    private ADParam openVideoParam = null;
    /**
     * Filled by onAdLoad; openVideo fails while it is null.
     */
    private b mVideoADResponse = null;
    /**
     * Set to rewardVideoAD in openVideo and to null when openVideo fails; lifecycle and back-press
     * events are forwarded to it while it is set.
     */
    private a mActivityBridge = null;
    private boolean isVideoPlaying = false;
    @Override
    public boolean init(Activity activity){
        super.init(activity);

        // Reports init as finished at once; SDK setup waits for loadAdSource, which supplies the
        // app id.
        onInitFinish();
        return  true;
    }
    @Override
    public void loadAdSource(ADSourceParam param) {
        mAppid = param.getAppId();
        // The SDK wrapper is a singleton, so later calls only update mAppid.
        if(!VivoADAPI.getInstance().isInited()) {
            VivoADAPI.getInstance().init(mActivity,mAppid);
        }
    }

    @Override
    public void loadOfferWall(ADParam oParam) {
    }
    @Override
    public void openOfferWall(ADParam oParam) {
    }


    @Override
    public void loadVideo(ADParam loadVideoParam) {
        // Four cases. The first call creates the VideoAD and loads. If the previous load
        // succeeded, or a video is being shown, the new request goes into loadVideoParamNext.
        // Otherwise, for example after a failed load, the existing VideoAD loads again for the new
        // request.
        if(rewardVideoAD == null) {
            this.loadVideoParam = loadVideoParam;
            rewardVideoAD = new VideoAD(mActivity, loadVideoParam.getCode(), new c() {
                @Override
                public void onAdLoad(b response) {
                    // Kept so openVideo can play it.
                    mVideoADResponse = response;
                    if (VivoAgent.this.loadVideoParam != null) {
                        VivoAgent.this.loadVideoParam.setStatusLoadSuccess();
                        ADManager.getInstance().onADTJ(VivoAgent.this.loadVideoParam, 0, 1);
                    }
                }

                @Override
                public void onAdFailed(String s) {
                    Log.i(TAG, "loadVideo  onAdFailed    " + s);
                    if (VivoAgent.this.loadVideoParam != null) {
                        VivoAgent.this.loadVideoParam.setStatusLoadFail();
                        ADManager.getInstance().onADTJ(VivoAgent.this.loadVideoParam, 0, 0);
                    }
                }

                @Override
                public void onFrequency() {
                    if (VivoAgent.this.loadVideoParam != null) {
                        VivoAgent.this.loadVideoParam.setStatusLoadFail();
                        ADManager.getInstance().onADTJ(VivoAgent.this.loadVideoParam, 0, 0);
                    }
                }

                @Override
                public void onVideoStart() {
                    isVideoPlaying = true;
                }

                @Override
                public void onVideoCompletion() {
                    // Show success and openSuccess are reported when playback completes, not when
                    // it starts. Clearing openVideoParam here means a later onVideoClose for the
                    // same video skips setStatusClosed.
                    if (VivoAgent.this.openVideoParam != null) {
                        ADManager.getInstance().onADTJ(VivoAgent.this.openVideoParam, 1, 1);
                        VivoAgent.this.openVideoParam.openSuccess();
                        VivoAgent.this.openVideoParam = null;
                    }

                    AudioManager mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
                    // Puts back the volume that openVideo read.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    // Playback has ended, so the held-back request can now load.
                    if (VivoAgent.this.loadVideoParamNext != null) {
                        loadVideo(VivoAgent.this.loadVideoParamNext);
                        VivoAgent.this.loadVideoParamNext = null;
                    }
                }

                @Override
                public void onVideoClose(int i) {
                    isVideoPlaying = false;
                    if (VivoAgent.this.openVideoParam != null) {
                        VivoAgent.this.openVideoParam.setStatusClosed();
                        VivoAgent.this.openVideoParam = null;
                    }
                    AudioManager mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
                    // Same restore as on completion, but with no flags.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol, 0);
                    if (VivoAgent.this.loadVideoParamNext != null) {
                        loadVideo(VivoAgent.this.loadVideoParamNext);
                        VivoAgent.this.loadVideoParamNext = null;
                    }
                }

                @Override
                public void onVideoError(String s) {
                    Log.i(TAG, "loadVideo  onVideoError " + s);

                    if (VivoAgent.this.loadVideoParam != null) {
                        VivoAgent.this.loadVideoParam.setStatusLoadFail();
                        ADManager.getInstance().onADTJ(VivoAgent.this.loadVideoParam, 0, 0);
                    }
                }

                @Override
                public void onNetError(String s) {
                    Log.i(TAG, "loadVideo  onNetError   " + s);
                    if (VivoAgent.this.loadVideoParam != null) {
                        VivoAgent.this.loadVideoParam.setStatusLoadFail();
                        ADManager.getInstance().onADTJ(VivoAgent.this.loadVideoParam, 0, 0);

                    }
                }
            });
            rewardVideoAD.loadAd();
        }
        else if(this.loadVideoParam.getStatus() == ADParam.ADItemStaus_LoadSuccess) {
            this.loadVideoParamNext = loadVideoParam;
        }
        else if(openVideoParam != null) {
            this.loadVideoParamNext = loadVideoParam;
        }
        else {
            this.loadVideoParam = loadVideoParam;
            rewardVideoAD.loadAd();
        }
    }
    @Override
    public void openVideo(ADParam openVideoParam) {
        // Fails when nothing was loaded or the loaded response was already played. The request is
        // also marked closed, so the caller sees it as ended.
        if(rewardVideoAD == null || mVideoADResponse == null) {
            isVideoPlaying = false;
            mActivityBridge = null;
            openVideoParam.openFail();
            openVideoParam.setStatusClosed();
            return;
        }
        AudioManager mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        // Saved before playback so the completion and close callbacks can restore it.
        currentVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        this.openVideoParam = openVideoParam;
        // Lifecycle and back-press events reach the VideoAD from here on.
        mActivityBridge = rewardVideoAD;
        mVideoADResponse.playVideoAD(mActivity);
        // Cleared so each loaded response plays at most once; the next openVideo fails until
        // onAdLoad runs again.
        mVideoADResponse = null;
    }
    @Override
    public void closeVideo(ADParam cParam) {
    }

    @Override
    public void loadIntersitial(final ADParam adParam) {
        String codeid = adParam.getCode();
        // Each call builds a new interstitial. mVivoInterstialAd holds only the latest one, so
        // lookups go through the map.
        mVivoInterstialAd =new VivoInterstialAd(mActivity, codeid, new IAdListener() {
            @Override
            public void onAdReady() {
                adParam.setStatusLoadSuccess();
                ADManager.getInstance().onADTJ(adParam,0,1);
            }

            @Override
            public void onAdShow() {
                adParam.openSuccess();
                ADManager.getInstance().onADTJ(adParam,1,1);
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                Log.i(TAG,"VivoInterstialAd:onAdFailed:---"+error.toString());
                ADManager.getInstance().onADTJ(adParam,0,0);
                adParam.setStatusLoadFail();
                // With the entry gone, a later openIntersitial for this id reports openFail.
                mInterstitialAdMap.remove(adParam.getId());
            }

            @Override
            public void onAdClick() {
                ADManager.getInstance().onADTJ(adParam,2,1);
                adParam.onClicked();
            }

            @Override
            public void onAdClosed() {
                adParam.setStatusClosed();
                mInterstitialAdMap.remove(adParam.getId());
            }
        });
        mVivoInterstialAd.load();
        // Stored as soon as loading starts rather than in onAdReady, so openIntersitial finds it
        // before it reports ready.
        mInterstitialAdMap.put(adParam.getId(),mVivoInterstialAd);
    }
    @Override
    public void openIntersitial(ADParam adParam) {
        VivoInterstialAd  interstitialAd = mInterstitialAdMap.get(adParam.getId());
        if(interstitialAd != null) {
            // Success is reported later by onAdShow.
            interstitialAd.showAd();
        }
        else{
            adParam.openFail();
        }
    }

    @Override
    public void closeIntersitial(ADParam adParam) {
    }

    /**
     * Uses system resources, not the activity's. With density 2.0, 16 dp gives 32 px.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
    public static int sp2px(float sp) {
        // Adding 0.5 before truncating rounds to nearest. With scaledDensity 1.5, 15 sp gives 22.5
        // + 0.5 = 23 px.
        return (int)(sp* Resources.getSystem().getDisplayMetrics().scaledDensity+0.5f);
    }
    /**
     * Reads the default display's metrics through the given context.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


    @Override
    public void loadBanner(ADParam param){
        // Built once. A full-screen RelativeLayout is laid over the activity content, with the
        // wrap-content holder pinned to its bottom centre.
        if(mBannerAdContainer == null) {
            RelativeLayout rootView = new RelativeLayout(mActivity);
            RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            mBannerAdContainer = new FrameLayout(mActivity);
            RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rootView.addView(mBannerAdContainer, adLayoutParams);
            mActivity.addContentView(rootView, rootLayoutParams);
        }
        // Nothing is fetched here; openBanner makes and loads the ad.
        param.setStatusLoadSuccess();
    }
    @Override
    public void openBanner(final ADParam adParam) {
        // Requires loadBanner to have run, since the holder is created there. Any previous banner
        // view is removed, and its ad destroyed, before the new ad is made.
        mBannerAdContainer.removeAllViews();
        if(mVivoBanner !=null) {
            mVivoBanner.destroy();
        }
        // A new banner is made on each open, using the request's code.
        mVivoBanner = new VivoBannerAd(mActivity, adParam.getCode(),new IAdListener() {
            @Override
            public void onAdReady() {
                ADManager.getInstance().onADTJ(adParam,0,1);
            }
            @Override
            public void onAdShow() {
                ADManager.getInstance().onADTJ(adParam,1,1);
                adParam.openSuccess();
            }
            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.i(TAG,"VivoBannerAd:onAdFailed");
                ADManager.getInstance().onADTJ(adParam,0,0);
                adParam.openFail();
            }
            @Override
            public void onAdClick() {
                ADManager.getInstance().onADTJ(adParam,2,1);
                adParam.onClicked();
            }

            @Override
            public void onAdClosed() {
                // Same clean-up as closeBanner.
                mBannerAdContainer.removeAllViews();
                if( mVivoBanner !=null) {
                   mVivoBanner.destroy();
                }
            }
        });
        // refresh interval in seconds
        mVivoBanner.setRefresh(15);
        // When getAdView returns null, nothing is added to the holder.
        View  adView = mVivoBanner.getAdView();
        if(adView != null) {
            mBannerAdContainer.addView(adView);
        }

    }
    @Override
    public void closeBanner(ADParam cParam) {
        // Like openBanner, this needs the holder made by loadBanner.
        mBannerAdContainer.removeAllViews();
        if(mVivoBanner !=null) {
            mVivoBanner.destroy();
        }
    }
    @Override
    public void loadSplash(ADParam param) {
        // Marked loaded at once; the splash activity does the fetching.
        param.setStatusLoadSuccess();
    }
    @Override
    public void openSplash(ADParam oParam) {
        // Below API 19 only a log line is written, and oParam gets no status update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(mActivity ,VivoSplashActivity.class);
            intent.putExtra("appid",mAppid);
            intent.putExtra("code",oParam.getCode());
            // The request goes in as an extra so the splash activity can reach it.
            intent.putExtra("adparam",oParam);
            mActivity.startActivity(intent);
        } else {
            Log.d(TAG, "openSplash: Build.VERSION.SDK_INT < 19 , is too old for vivo sdk.");
        }
    }
    @Override
    public void onResume(Activity mainActivity){
        super.onResume(mainActivity);
        if(mActivityBridge != null) {
            mActivityBridge.onResume();
        }
    }
    @Override
    public void onPause(Activity mainActivity){
        super.onPause(mainActivity);
        if(mActivityBridge != null) {
            mActivityBridge.onPause();
        }
    }
    @Override
    public boolean onBackPressed(){
        // The back press is consumed only when the bridge handles it; otherwise the base class
        // decides.
        if(mActivityBridge != null && mActivityBridge.onBackPressed())
            return true;
        return super.onBackPressed();
    }
    @Override
    public String getAgentName() {
        return AGENTNAME;
    }

}
