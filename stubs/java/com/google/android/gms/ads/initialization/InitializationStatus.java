/* Stand-in for Google Mobile Ads (not served): only what AndroidLauncher calls. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
