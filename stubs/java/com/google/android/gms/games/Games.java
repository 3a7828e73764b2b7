/* Stand-in for Google Play Games (a sign-in and game service, not rebuilt): only what AndroidLauncher calls. */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/** The clients keep what is unlocked or submitted in the app's "games" preferences. */
public class Games {
    public static final String PREFS = "games";

    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient(activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE));
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient(activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE));
    }

    public static GamesClient getGamesClient(Activity activity, GoogleSignInAccount account) {
        return new GamesClient();
    }
}
