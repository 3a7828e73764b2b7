/*
 * Robolectric tests of the Android launcher activity. Before each test a new activity is taken
 * through its lifecycle, and the test then drives billing, ads, Play Games sign-in, sharing,
 * rating and connectivity. Results are checked in three places: the intents the shadow activity
 * records, the callback lines collected in heard, and values written to SharedPreferences.
 * storeDelivers stands in for the billing library by calling the activity's purchase listener
 * directly, so purchase flows can be finished without a store.
 */
package tnd.mahjongconnect.linkthree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Robolectric runner supplies working Activity, SharedPreferences and ConnectivityManager
 * implementations on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    /**
     * Replaced before every test, so no test sees billing, ad or sign-in state left by another.
     */
    private AndroidLauncher launcher;
    /**
     * Callbacks are recorded as text with their type and code, in arrival order, so a test can
     * compare exact sequences such as "bought ADS 1".
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Each callback only appends one line to heard; no method here answers the launcher.
     */
    private final Purchaser purchaser = new Purchaser() {
        @Override
        public void OnQueryPurchaseFinished(TYPE type, int code) {
            heard.add("owned " + type + " " + code);
        }

        @Override
        public void OnPurchaseFinished(TYPE type, int code) {
            heard.add("bought " + type + " " + code);
        }

        @Override
        public void OnRestoreFinished(int code) {
            heard.add("restored " + code);
        }
    };

    @Before
    public void launch() {
        // setup() runs create, start and resume, so whatever the activity starts in those steps
        // has already happened.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    /** What the store would hand back for a completed purchase of this SKU. */
    private void storeDelivers(int sku) throws JSONException {
        String json = "{\"productId\":\"" + launcher.getString(sku) + "\",\"purchaseState\":0,\"purchaseToken\":\"token-" + sku
                + "\",\"acknowledged\":false}";
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        launcher.onPurchasesUpdated(ok, Collections.singletonList(new Purchase(json, "signature")));
    }

    @Test
    public void launchStartsTheGameBillingConsentAndAds() {
        // The launcher is a libGDX AndroidApplication, and the game it runs is its application
        // listener.
        LinkThree game = (LinkThree) ((AndroidApplication) launcher).getApplicationListener();

        // The game reaches the platform through this reference, which must be the activity itself.
        assertSame(launcher, game.connect);
        assertFalse("billing was started, and there is no store here", launcher.buyer.isReady());
        assertEquals(4, launcher.skuList.size());
        assertTrue(launcher.consentInformation.canRequestAds());
        assertTrue(launcher.isMobileAdsInitializeCalled.get());
    }

    @Test
    public void purchasesWithoutAStoreStayUnpaidAndCompletedOnesReachTheirPurchaser() throws JSONException {
        // The billing client is not ready here, so each buy call ends without any purchaser
        // callback.
        launcher.buyNoAds(purchaser);
        launcher.buyMode(3, purchaser);
        launcher.buyTheme(2, purchaser);
        launcher.buyTheme(3, purchaser);
        assertEquals("no store, no answer", Collections.emptyList(), heard);

        // This silent purchaser is registered for themes first. The theme deliveries below reach
        // purchaser only after hasTheme(purchaser) registers it in its place.
        Purchaser other = new Purchaser() {
            public void OnQueryPurchaseFinished(TYPE type, int code) {}
            public void OnPurchaseFinished(TYPE type, int code) {}
            public void OnRestoreFinished(int code) {}
        };
        launcher.hasTheme(other);
        launcher.hasNoAds(purchaser);
        launcher.hasMode(purchaser);
        // Each delivered purchase goes to the purchaser registered for its product type. ADS and
        // MODE report code 1, while the themes further down report their theme number, 2 and 3.
        storeDelivers(R.string.remove_ads);
        storeDelivers(R.string.classic_mode);
        assertEquals(List.of("bought ADS 1", "bought MODE 1"), heard);

        launcher.hasTheme(purchaser);
        storeDelivers(R.string.theme_2);
        storeDelivers(R.string.theme_3);
        assertEquals(List.of("bought ADS 1", "bought MODE 1", "bought THEME 2", "bought THEME 3"), heard);

        heard.clear();
        // Sets ownership flags as if start-up had found indices 1 and 3 already owned. Registering
        // a purchaser then reports them straight away as MODE 1 and THEME 3. hasNoAds is not
        // called, so nothing is heard about ADS.
        launcher.queue[1] = true;
        launcher.queue[3] = true;
        launcher.hasMode(purchaser);
        launcher.hasTheme(purchaser);
        assertEquals("owned at start-up, told once registered", List.of("owned MODE 1", "owned THEME 3"), heard);
    }

    @Test
    public void adsLoadShowAndARewardedAdPaysItsRewarder() {
        ShadowActivity shadow = shadowOf((Activity) launcher);
        // Nothing has been loaded yet, so showing must start no activity.
        launcher.showInterstitialAd(0);
        assertNull("nothing loaded, nothing shown", shadow.getNextStartedActivity());

        launcher.loadInterstitialAd(0);
        launcher.showInterstitialAd(0);
        Intent shown = shadow.getNextStartedActivity();
        assertEquals(FullScreenAd.ACTION_SHOW, shown.getAction());
        assertEquals(launcher.getString(R.string.interstitial_id), shown.getStringExtra("adUnitId"));

        assertFalse(launcher.hasVideoLoaded());
        launcher.loadRewardedVideoAd(0);
        assertTrue(launcher.hasVideoLoaded());
        // A one-element array, because the reward lambda cannot assign a local variable.
        int[] paid = {0};
        launcher.showRewardedVideoAd(0, amount -> paid[0] += amount);
        assertEquals(1, paid[0]);
        assertEquals(launcher.getString(R.string.rewarded_id), shadow.getNextStartedActivity().getStringExtra("adUnitId"));
        // Showing the rewarded ad starts loading the next one, so the loaded flag is already true
        // again.
        assertTrue("the next ad is loading", launcher.hasVideoLoaded());
    }

    @Test
    public void playGamesSignsInThroughTheSignInScreenThenOpensItsScreens() {
        ShadowActivity shadow = shadowOf((Activity) launcher);
        // Both calls are made while signed out; the first activity started for a result is the
        // sign-in screen, with request code 9001.
        launcher.submitScore(10);
        launcher.showLeaderBoards();
        ShadowActivity.IntentForResult signIn = shadow.getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.getAction());
        assertEquals(9001, signIn.requestCode);

        // A cancelled sign-in leaves the player signed out, so the next Play Games call asks
        // again.
        shadow.receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        launcher.showAchievements();
        signIn = shadow.getNextStartedActivityForResult();
        assertEquals("cancelled: asked again", GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.getAction());

        // An OK result carrying an account signs in. From then on the leaderboard and achievement
        // screens open directly, the leaderboard one carrying the high-score id.
        shadow.receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, "player@example.com"));
        launcher.showLeaderBoards();
        Intent board = shadow.getNextStartedActivityForResult().intent;
        assertEquals(LeaderboardsClient.ACTION_SHOW, board.getAction());
        assertEquals(launcher.getString(R.string.leaderboard_high_scores), board.getStringExtra("leaderboardId"));
        launcher.showAchievements();
        assertEquals(AchievementsClient.ACTION_SHOW, shadow.getNextStartedActivityForResult().intent.getAction());

        launcher.submitScore(1234);
        // Ids 1, 31 and 76 map to the three achievement keys checked below, while 77 and 0 write
        // nothing. With the score entry that makes four stored values in total.
        launcher.unlockAchievement(1);
        launcher.unlockAchievement(31);
        launcher.unlockAchievement(76);
        launcher.unlockAchievement(77);
        launcher.unlockAchievement(0);
        SharedPreferences games = launcher.getSharedPreferences(Games.PREFS, Context.MODE_PRIVATE);
        assertEquals(1234L, games.getLong(launcher.getString(R.string.leaderboard_high_scores), 0));
        assertTrue(games.getBoolean(launcher.getString(R.string.achievement_fruit_boost_1), false));
        assertTrue(games.getBoolean(launcher.getString(R.string.achievement_mission_accomplished_i), false));
        assertTrue(games.getBoolean(launcher.getString(R.string.achievement_medal_of_honor_8m), false));
        assertEquals("ids outside 1..76 unlock nothing", 4, games.getAll().size());

        // A second activity finds the earlier sign-in and signs in silently on resume, so it opens
        // achievements without the sign-in screen.
        AndroidLauncher restarted = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        restarted.showAchievements();
        assertEquals("signed in silently on resume", AchievementsClient.ACTION_SHOW,
                shadowOf((Activity) restarted).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void shareRateOpenAndConnectivity() {
        ShadowActivity shadow = shadowOf((Activity) launcher);
        // The store link is the app_url resource followed by the package name. Both sharing and
        // rating use it.
        String store = launcher.getString(R.string.app_url) + "tnd.mahjongconnect.linkthree";

        launcher.sharing("Try this game: ");
        // sharing wraps a send intent in a chooser; its text is the given prefix followed by the
        // store link.
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Try this game: " + store, send.getStringExtra(Intent.EXTRA_TEXT));

        launcher.rating();
        assertEquals(store, shadow.getNextStartedActivity().getDataString());
        launcher.openURL(Config.CONSENT_URL);
        assertEquals(Config.CONSENT_URL, shadow.getNextStartedActivity().getDataString());

        assertTrue(launcher.isConnected());
        ConnectivityManager manager = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isConnected() returns false.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(launcher.isConnected());
    }
}
