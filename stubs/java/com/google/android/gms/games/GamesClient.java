/* Stand-in for Google Play Games (a sign-in and game service, not rebuilt): only what AndroidLauncher calls. */
package com.google.android.gms.games;

import android.view.View;

/** There are no popups here to place. */
public class GamesClient {
    public void setGravityForPopups(int gravity) {}

    public void setViewForPopups(View view) {}
}
