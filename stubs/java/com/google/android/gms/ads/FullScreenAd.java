/* Stand-in for Google Mobile Ads (not served): only what AndroidLauncher calls. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;

/**
 * What the interstitial and rewarded ads share. Showing starts the full-screen ad activity (none is
 * installed here, so the intent is only recorded) and reports it to the callback.
 */
public abstract class FullScreenAd {
    public static final String ACTION_SHOW = "com.google.android.gms.ads.SHOW";

    private final String adUnitId;
    private FullScreenContentCallback callback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void showFullScreen(Activity activity, Runnable whileShown) {
        activity.startActivity(new Intent(ACTION_SHOW).putExtra("adUnitId", adUnitId));
        if (callback != null) callback.onAdShowedFullScreenContent();
        whileShown.run();
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
