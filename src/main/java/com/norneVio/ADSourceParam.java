/*
 * Carries the app id from the framework to an agent's loadAdSource, and it cannot change after
 * construction.
 */
package com.norneVio;

/**
 * What the framework hands an agent's loadAdSource: the app id that the SDK is initialised with.
 */
public class ADSourceParam {
    private final String mAppId;

    public ADSourceParam(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }
}
