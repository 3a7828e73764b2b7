/* Stand-in for Google Mobile Ads (not served): only what AndroidLauncher calls. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
