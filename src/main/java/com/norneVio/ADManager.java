/*
 * Logs one line per ad event that an agent reports, keyed by the request's id and code, through a
 * lazily created singleton.
 */
package com.norneVio;

import android.util.Log;

/**
 * The framework's statistics: each load, open and click outcome that an agent reports.
 */
public class ADManager {
    /**
     * Indexed by onADTJ's type, so the order must stay load, open, click.
     */
    private static final String[] EVENTS = {"load", "open", "click"};
    private static ADManager instance;

    public static ADManager getInstance() {
        if (instance == null) {
            instance = new ADManager();
        }
        return instance;
    }

    /**
     * @param type   0 load, 1 open, 2 click
     * @param result 1 success, 0 failure
     */
    public void onADTJ(ADParam param, int type, int result) {
        // A type outside 0..2 throws ArrayIndexOutOfBoundsException, and any result but 1 logs as
        // failure; for example, id 9, code v9, type 0 and result 0 give "id=9 code=v9 load
        // failure".
        Log.i("ADManager", "id=" + param.getId() + " code=" + param.getCode() + " " + EVENTS[type]
                + (result == 1 ? " success" : " failure"));
    }
}
