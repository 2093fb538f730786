/*
 * Stand-in for the ad service: no ad is ever ready, so showAd is never reached.
 */
package com.dexati.adclient;

import android.app.Application;

public class AdManager {

    public static boolean isAdReady(Application application) {
        return false;
    }

    public static void showAd() {
    }
}
