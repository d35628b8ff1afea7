/* Stand-in for the vivo ad SDK (an ad service, not rebuilt here): the reward video's callbacks. */
package com.vivo.ad.video;

public interface c {
    void onAdLoad(b response);

    void onAdFailed(String msg);

    void onFrequency();

    void onVideoStart();

    void onVideoCompletion();

    void onVideoClose(int playedSeconds);

    void onVideoError(String msg);

    void onNetError(String msg);
}
