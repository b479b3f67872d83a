/*
 * Stand-in for the MobileCore ad SDK, which no registry here serves: only the members that
 * Detector calls. It shows no ad and makes no network call.
 */
package com.ironsource.mobilcore;

import android.app.Activity;

public class MobileCore {
    public enum LOG_TYPE { PRODUCTION }

    public enum AD_UNITS { INTERSTITIAL }

    public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
    }

    public static void showInterstitial(Activity activity, Object callback) {
    }
}
