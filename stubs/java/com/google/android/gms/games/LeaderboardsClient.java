/* Stand-in for Google Play Games (a sign-in and game service, not rebuilt): only what AndroidLauncher calls. */
package com.google.android.gms.games;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

/** Each leaderboard keeps the best score submitted to it. */
public class LeaderboardsClient {
    public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARD";

    private final SharedPreferences store;

    LeaderboardsClient(SharedPreferences store) {
        this.store = store;
    }

    public Task<Intent> getLeaderboardIntent(String id) {
        return Task.forResult(new Intent(ACTION_SHOW).putExtra("leaderboardId", id));
    }

    public void submitScore(String id, long score) {
        if (score > store.getLong(id, Long.MIN_VALUE)) store.edit().putLong(id, score).apply();
    }
}
