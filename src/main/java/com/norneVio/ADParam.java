/*
 * Holds one ad request's identity and the outcome that agents and splash activities write as
 * callbacks arrive: a status code, an open result and a click count. Tests and the framework read
 * these back to see how a load or open ended. Because the request travels inside an intent, every
 * field must stay serializable.
 */
package com.norneVio;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One ad request: its id, its code (the SDK position id) and extra values. The agent reports the
 * request's status and outcome on it. Serializable, since it travels as an intent extra.
 */
public class ADParam implements Serializable {
    /**
     * These are the values mStatus can hold; each setter overwrites the last, so a later call
     * replaces Closed and nothing enforces an order.
     */
    public static final int ADItemStaus_LoadSuccess = 1;
    public static final int ADItemStaus_LoadFail = 2;
    public static final int ADItemStaus_Opened = 3;
    public static final int ADItemStaus_Closed = 4;

    private final int mId;
    private final String mCode;
    private final HashMap<String, String> mValues;
    /** 0 until a status is set. */
    private int mStatus = 0;
    /** Null until an open succeeds or fails. */
    private Boolean mOpenResult = null;
    private int mClicks = 0;

    public ADParam(int id, String code, Map<String, String> values) {
        mId = id;
        mCode = code;
        // Copies the map, so later changes to the caller's map do not reach the request; a null
        // map throws NullPointerException here.
        mValues = new HashMap<>(values);
    }

    public int getId() {
        return mId;
    }

    public String getCode() {
        return mCode;
    }

    /** Returns "" for an absent key, never null. */
    public String getValue(String key) {
        String value = mValues.get(key);
        return value == null ? "" : value;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatusLoadSuccess() {
        mStatus = ADItemStaus_LoadSuccess;
    }

    public void setStatusLoadFail() {
        mStatus = ADItemStaus_LoadFail;
    }

    public void setStatusOpened() {
        mStatus = ADItemStaus_Opened;
    }

    public void setStatusClosed() {
        mStatus = ADItemStaus_Closed;
    }

    public void openSuccess() {
        // Success sets both the Opened status and the open result, while openFail leaves the
        // status as it was.
        setStatusOpened();
        mOpenResult = true;
    }

    public void openFail() {
        mOpenResult = false;
    }

    public Boolean getOpenResult() {
        return mOpenResult;
    }

    public void onClicked() {
        // Every call adds one, so each click on a shown ad is counted separately.
        mClicks++;
    }

    public int getClicks() {
        return mClicks;
    }
}
