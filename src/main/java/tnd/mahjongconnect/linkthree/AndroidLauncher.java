/*
 * Starts the libGDX game in an Android activity and serves as the Connect bridge the game calls
 * for store links, sharing, connectivity checks, Play Games sign-in, leaderboards and
 * achievements, interstitial and rewarded ads, and Play Billing in-app purchases. Purchase state
 * flows one way: the billing client reports owned or newly bought items, and this class passes
 * them to the Purchaser registered for that item (homeIAP for ads and mode, selectIAP for themes).
 * Ownership found at startup before a Purchaser is registered is parked in queue and replayed by
 * the matching has* call. Ads start only after consent allows them, and every ad load and show
 * runs on the UI thread.
 */
package tnd.mahjongconnect.linkthree;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationExtrasReceiver;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implementing PurchasesUpdatedListener lets the billing client built in onCreate deliver purchase
 * results to onPurchasesUpdated.
 */
public class AndroidLauncher extends AndroidApplication implements Connect, MediationExtrasReceiver, PurchasesUpdatedListener {
	/**
	 * The only billing connection; it is used for the startup ownership query, SKU detail lookups,
	 * billing flows and acknowledgements.
	 */
	BillingClient buyer;

	/**
	 * Receives ADS and MODE results; hasNoAds, hasMode, buyNoAds and buyMode all overwrite it, so
	 * the Purchaser registered last gets both types.
	 */
	Purchaser homeIAP;
	/**
	 * Receives THEME results for theme ids 2 and 3; hasTheme and buyTheme overwrite it.
	 */
	Purchaser selectIAP;
	/**
	 * Product ids for remove ads, classic mode, theme 2 and theme 3; each buy* method queries all
	 * four and picks its own id, so list order does not matter.
	 */
	List<String> skuList;
	/**
	 * Ownership found before a Purchaser was registered: index 0 remove ads, 1 classic mode, 2
	 * theme 2, 3 theme 3; entries are only set to true, so every later has* call replays them.
	 */
	boolean[] queue;

	/**
	 * Last Rewarder passed to showRewardedVideoAd; the reward callback uses the captured
	 * parameter, not this field.
	 */
	Rewarder rewarder;

	GoogleSignInClient player;

	/**
	 * Both stay null until onSignInSuccess runs, which is why every Play Games method checks them
	 * as well as isSignedIn.
	 */
	LeaderboardsClient leaderBoards;
	AchievementsClient achievements;
	/**
	 * RC_GAME marks the interactive sign-in result handled in onActivityResult; RC_NONE is used
	 * for the leaderboard and achievement screens, whose results are ignored.
	 */
	int RC_GAME = 9001;
	int RC_NONE = 9000;

	/**
	 * Each holds the most recently loaded ad, or null before a load succeeds or after one fails.
	 */
	InterstitialAd interstitialAd;
	RewardedAd rewardedAd;

	AdRequest request;
	ConsentInformation consentInformation;
	/**
	 * Guards MobileAds.initialize, because both the consent callback and the direct check at the
	 * end of onCreate can request initialization.
	 */
	final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The game receives this activity as its Connect, so every callback below can be reached
		// from game code once initialize returns.
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(new LinkThree(this, "linkthree"), config);

		player = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());

		// Allocated before the billing connection starts, because the ownership query callback
		// writes into it.
		queue = new boolean[4];

		// setListener(this) routes the results of launched billing flows to onPurchasesUpdated;
		// the builder also requires pending purchases to be enabled.
		buyer = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
		// The connection is asynchronous; owned purchases are queried only when setup reports OK,
		// and a disconnect is ignored with no reconnect attempt.
		buyer.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
				if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					// For each owned INAPP purchase, the else-if chain matches the first known
					// SKU; if the target Purchaser is registered it is told now, otherwise the
					// flag is set for the has* replay.
					buyer.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
						@Override
						public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
							if(!list.isEmpty()) {
								for(Purchase p : list) {
									// Example: remove ads is owned and homeIAP is still null, so
									// queue[0] becomes true; a later hasNoAds(p) then calls
									// p.OnQueryPurchaseFinished(ADS, 1).
									if(p.getSkus().contains(getResources().getString(R.string.remove_ads))) {
										if(homeIAP != null) {
											homeIAP.OnQueryPurchaseFinished(Purchaser.TYPE.ADS, 1);
										}
										else {
											queue[0] = true;
										}
									}
									else if(p.getSkus().contains(getResources().getString(R.string.classic_mode))) {
										if(homeIAP != null) {
											homeIAP.OnQueryPurchaseFinished(Purchaser.TYPE.MODE, 1);
										}
										else {
											queue[1] = true;
										}
									}
									else if(p.getSkus().contains(getResources().getString(R.string.theme_2))) {
										// Themes pass their theme number (2 or 3) as the value,
										// whereas ads and mode pass 1.
										if(selectIAP != null) {
											selectIAP.OnQueryPurchaseFinished(Purchaser.TYPE.THEME, 2);
										}
										else {
											queue[2] = true;
										}
									}
									else if(p.getSkus().contains(getResources().getString(R.string.theme_3))) {
										if(selectIAP != null) {
											selectIAP.OnQueryPurchaseFinished(Purchaser.TYPE.THEME, 3);
										}
										else {
											queue[3] = true;
										}
									}
								}
							}
						}
					});
				}
			}
			@Override
			public void onBillingServiceDisconnected() {}
		});

		skuList = new ArrayList<>();
		skuList.add(getResources().getString(R.string.remove_ads));
		skuList.add(getResources().getString(R.string.classic_mode));
		skuList.add(getResources().getString(R.string.theme_2));
		skuList.add(getResources().getString(R.string.theme_3));

		// Consent flow: refresh consent info, show the form only if one is required, then start
		// ads if consent now allows requests; errors from either step are ignored.
		ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
		consentInformation = UserMessagingPlatform.getConsentInformation(this);
		consentInformation.requestConsentInfoUpdate(this, params, () -> {
			UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError -> {
				if(consentInformation.canRequestAds())
					initializeMobileAdsSdk();
			});
		}, formError -> {});

		// Covers consent already granted in an earlier session, so ads can start without waiting
		// for the refresh; the atomic guard keeps a second call harmless.
		if(consentInformation.canRequestAds())
			initializeMobileAdsSdk();
	}

	/**
	 * Opens the store page built as the app_url resource followed by this package name.
	 */
	@Override
	public void rating() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.app_url) + getPackageName())));
	}

	/**
	 * The shared text is score + app_url + package name concatenated directly, so any spacing must
	 * already be in score; the chooser is titled with the app name.
	 */
	@Override
	public void sharing(String score) {
		startActivity(Intent.createChooser(new Intent()
			.setAction(Intent.ACTION_SEND)
			.putExtra(Intent.EXTRA_TEXT, score + getResources().getString(R.string.app_url) + getPackageName())
			.setType("text/plain"), getResources().getString(R.string.app_name)));
	}

	@Override
	public void openURL(String URL) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
	}

	/**
	 * True only when an active network exists and reports itself connected; false when the
	 * connectivity service is unavailable.
	 */
	@Override
	public boolean isConnected() {
		boolean connected = false;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if(manager != null) {
			NetworkInfo info = manager.getActiveNetworkInfo();
			connected = info != null && info.isConnected();
		}
		return connected;
	}

	/**
	 * Checks the account cached by the sign-in library, not the client fields, which may still be
	 * null.
	 */
	private boolean isSignedIn() {
		return GoogleSignIn.getLastSignedInAccount(this) != null;
	}

	/**
	 * Runs on every resume; success builds the Play Games clients, failure is ignored and shows no
	 * UI, so interactive sign-in starts only from showLeaderBoards or showAchievements.
	 */
	private void signInSilently() {
		player.silentSignIn().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
			@Override
			public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
				if(task.isSuccessful()) {
					onSignInSuccess(task.getResult());
				}
			}
		});
	}

	/**
	 * The result returns to onActivityResult under RC_GAME.
	 */
	private void startSignInIntent() {
		startActivityForResult(player.getSignInIntent(), RC_GAME);
	}

	/**
	 * Binds achievement, leaderboard and games clients to the account, and anchors Play Games
	 * popups at top center over the libGDX render view.
	 */
	private void onSignInSuccess(GoogleSignInAccount account) {
		achievements = Games.getAchievementsClient(this, account);
		leaderBoards = Games.getLeaderboardsClient(this, account);
		GamesClient games = Games.getGamesClient(this, account);
		games.setGravityForPopups(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		games.setViewForPopups(((AndroidGraphics) getGraphics()).getView());
	}

	/**
	 * When signed in with clients ready, opens the high-score leaderboard screen; otherwise starts
	 * interactive sign-in, and the user must request the screen again after it succeeds.
	 */
	@Override
	public void showLeaderBoards() {
		if(isSignedIn() && leaderBoards != null) {
			leaderBoards.getLeaderboardIntent(getResources().getString(R.string.leaderboard_high_scores))
				.addOnSuccessListener(new OnSuccessListener<Intent>() {
					@Override
					public void onSuccess(Intent intent) {
						startActivityForResult(intent, RC_NONE);
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {}
				});
		}
		else
			startSignInIntent();
	}

	/**
	 * Same pattern as showLeaderBoards, for the achievements screen.
	 */
	@Override
	public void showAchievements() {
		if(isSignedIn() && achievements != null) {
			achievements.getAchievementsIntent()
				.addOnSuccessListener(new OnSuccessListener<Intent>() {
					@Override
					public void onSuccess(Intent intent) {
						startActivityForResult(intent, RC_NONE);
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {}
				});
		}
		else
			startSignInIntent();
	}

	/**
	 * Scores submitted while signed out are dropped, not kept for later.
	 */
	@Override
	public void submitScore(long score) {
		if(isSignedIn() && leaderBoards != null)
			leaderBoards.submitScore(getResources().getString(R.string.leaderboard_high_scores), score);
	}

	/**
	 * Maps game ids to achievement resources: 1–7 fruit boost, 8 hinter, 9 swapper, 10 remover,
	 * 11–30 lucky donut 1–20, 31–53 mission accomplished i–xxiii, 54–76 medal of honor tiers; any
	 * other id, or a signed-out player, unlocks nothing.
	 */
	@Override
	public void unlockAchievement(int id) {
		if(isSignedIn() && achievements != null) {
			switch(id) {
				// Fruit boost tiers 1–7 map one-to-one to ids 1–7.
				case 1:
					achievements.unlock(getResources().getString(R.string.achievement_fruit_boost_1));
					break;
				case 2:
					achievements.unlock(getResources().getString(R.string.achievement_fruit_boost_2));
					break;
				case 3:
					achievements.unlock(getResources().getString(R.string.achievement_fruit_boost_3));
					break;
				case 4:
					achievements.unlock(getResources().getString(R.string.achievement_fruit_boost_4));
					break;
				case 5:
					achievements.unlock(getResources().getString(R.string.achievement_fruit_boost_5));
					break;
				case 6:
					achievements.unlock(getResources().getString(R.string.achievement_fruit_boost_6));
					break;
				case 7:
					achievements.unlock(getResources().getString(R.string.achievement_fruit_boost_7));
					break;
				case 8:
					achievements.unlock(getResources().getString(R.string.achievement_hinter));
					break;
				case 9:
					achievements.unlock(getResources().getString(R.string.achievement_swapper));
					break;
				case 10:
					achievements.unlock(getResources().getString(R.string.achievement_remover));
					break;
				// Lucky donut n uses id n + 10, for example id 20 unlocks lucky donut 10.
				case 11:
					achievements.unlock(getResources().getString(R.string.achievement_lucky_donut_1));
					break;
				case 12:
					achievements.unlock(getResources().getString(R.string.achievement_lucky_donut_2));
					break;
				case 13:
					achievements.unlock(getResources().getString(R.string.achievement_lucky_donut_3));
					break;
				case 14:
					achievements.unlock(getResources().getString(R.string.achievement_lucky_donut_4));
					break;
				case 15:
					achievements.unlock(getResources().getString(R.string.achievement_lucky_donut_5));
					break;
				case 16:
					achievements.unlock(getResources().getString(R.string.achievement_lucky_donut_6));
					break;
				case 17:
					achievements.unlock(getResources().getString(R.string.achievement_lucky_donut_7));
					break;
				case 18:
					achievements.unlock(getResources().getString(R.string.achievement_lucky_donut_8));
					break;
				case 19:
					achievements.unlock(getResources().getString(R.string.achievement_lucky_donut_9));
					break;
				case 20:
					achievements.unlock(getResources().getString(R.string.achievement_lucky_donut_10));
					break;
				case 21:
					achievements.unlock(getResources().getString(R.string.achievement_lucky_donut_11));
					break;
				case 22:
					achievements.unlock(getResources().getString(R.string.achievement_lucky_donut_12));
					break;
				case 23:
					achievements.unlock(getResources().getString(R.string.achievement_lucky_donut_13));
					break;
				case 24:
					achievements.unlock(getResources().getString(R.string.achievement_lucky_donut_14));
					break;
				case 25:
					achievements.unlock(getResources().getString(R.string.achievement_lucky_donut_15));
					break;
				case 26:
					achievements.unlock(getResources().getString(R.string.achievement_lucky_donut_16));
					break;
				case 27:
					achievements.unlock(getResources().getString(R.string.achievement_lucky_donut_17));
					break;
				case 28:
					achievements.unlock(getResources().getString(R.string.achievement_lucky_donut_18));
					break;
				case 29:
					achievements.unlock(getResources().getString(R.string.achievement_lucky_donut_19));
					break;
				case 30:
					achievements.unlock(getResources().getString(R.string.achievement_lucky_donut_20));
					break;
				// Mission accomplished numerals i–xxiii follow ids 31–53 in order, for example id
				// 40 unlocks x.
				case 31:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_i));
					break;
				case 32:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_ii));
					break;
				case 33:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_iii));
					break;
				case 34:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_iv));
					break;
				case 35:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_v));
					break;
				case 36:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_vi));
					break;
				case 37:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_vii));
					break;
				case 38:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_viii));
					break;
				case 39:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_ix));
					break;
				case 40:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_x));
					break;
				case 41:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_xi));
					break;
				case 42:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_xii));
					break;
				case 43:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_xiii));
					break;
				case 44:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_xiv));
					break;
				case 45:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_xv));
					break;
				case 46:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_xvi));
					break;
				case 47:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_xvii));
					break;
				case 48:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_xviii));
					break;
				case 49:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_xix));
					break;
				case 50:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_xx));
					break;
				case 51:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_xxi));
					break;
				case 52:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_xxii));
					break;
				case 53:
					achievements.unlock(getResources().getString(R.string.achievement_mission_accomplished_xxiii));
					break;
				// Medal of honor tiers rise with the id, from 10k at id 54 to 8m at id 76.
				case 54:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_10k));
					break;
				case 55:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_20k));
					break;
				case 56:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_50k));
					break;
				case 57:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_100k));
					break;
				case 58:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_200k));
					break;
				case 59:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_400k));
					break;
				case 60:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_600k));
					break;
				case 61:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_800k));
					break;
				case 62:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_1m));
					break;
				case 63:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_1_5m));
					break;
				case 64:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_2m));
					break;
				case 65:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_2_5m));
					break;
				case 66:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_3m));
					break;
				case 67:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_3_5m));
					break;
				case 68:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_4m));
					break;
				case 69:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_4_5m));
					break;
				case 70:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_5m));
					break;
				case 71:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_5_5m));
					break;
				case 72:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_6m));
					break;
				case 73:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_6_5m));
					break;
				case 74:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_7m));
					break;
				case 75:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_7_5m));
					break;
				case 76:
					achievements.unlock(getResources().getString(R.string.achievement_medal_of_honor_8m));
					break;
			}
		}
	}

	/**
	 * getAndSet returns the previous value, so only the first caller sees false and initializes;
	 * the completion status is ignored and ad loads do not wait for it.
	 */
	private void initializeMobileAdsSdk() {
		if(isMobileAdsInitializeCalled.getAndSet(true))
			return;
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {}
		});
	}

	/**
	 * The id argument is unused; the load runs on the UI thread, success stores the ad, and
	 * failure clears it.
	 */
	@Override
	public void loadInterstitialAd(int id) {
		// runOnUiThread runs the block at once when already on the UI thread and otherwise posts
		// it, so this catch sees only exceptions raised during this call.
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					request = new AdRequest.Builder().build();
					InterstitialAd.load(AndroidLauncher.this, getResources().getString(R.string.interstitial_id), request, new InterstitialAdLoadCallback() {
						@Override
						public void onAdLoaded(@NonNull InterstitialAd ad) {
							interstitialAd = ad;
							// These callbacks do nothing, so after showing, interstitialAd keeps
							// its reference until another loadInterstitialAd call replaces or
							// clears it.
							interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
								@Override
								public void onAdDismissedFullScreenContent() {}

								@Override
								public void onAdFailedToShowFullScreenContent(@NonNull AdError e) {}

								@Override
								public void onAdShowedFullScreenContent() {}
							});
						}

						@Override
						public void onAdFailedToLoad(@NonNull LoadAdError e) {
							interstitialAd = null;
						}
					});
				}
			});
		}
		catch(Exception e) {}
	}

	/**
	 * Shows the stored interstitial if one has loaded; otherwise nothing happens.
	 */
	@Override
	public void showInterstitialAd(int id) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(interstitialAd != null)
						interstitialAd.show(AndroidLauncher.this);
				}
			});
		}
		catch(Exception e) {}
	}

	/**
	 * Reads the field from the caller's thread; it turns true once a rewarded load callback has
	 * stored an ad.
	 */
	@Override
	public boolean hasVideoLoaded() {
		return rewardedAd != null;
	}

	/**
	 * On success, installs callbacks that request the next rewarded ad with the same id, so the
	 * game only needs to call this once to keep ads coming.
	 */
	@Override
	public void loadRewardedVideoAd(int id) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					request = new AdRequest.Builder().build();
					RewardedAd.load(AndroidLauncher.this, getResources().getString(R.string.rewarded_id), request, new RewardedAdLoadCallback() {
						@Override
						public void onAdLoaded(@NonNull RewardedAd ad) {
							rewardedAd = ad;
							rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
								@Override
								public void onAdShowedFullScreenContent() {
									// Requests the next ad as soon as this one appears; when that
									// load completes it replaces rewardedAd.
									loadRewardedVideoAd(id);
								}

								@Override
								public void onAdDismissedFullScreenContent() {
									// Dismissal starts another load, so one showing issues two
									// requests and whichever completes last sets rewardedAd.
									loadRewardedVideoAd(id);
								}

								@Override
								public void onAdFailedToShowFullScreenContent(@NonNull AdError e) {}
							});
						}

						@Override
						public void onAdFailedToLoad(@NonNull LoadAdError e) {
							rewardedAd = null;
						}
					});
				}
			});
		}
		catch(Exception e) {}
	}

	/**
	 * If no rewarded ad has loaded, nothing is shown and the rewarder is never called; otherwise
	 * the earned amount is passed to it when the user qualifies.
	 */
	@Override
	public void showRewardedVideoAd(int id, Rewarder rewarder) {
		this.rewarder = rewarder;
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(rewardedAd != null) {
						rewardedAd.show(AndroidLauncher.this, new OnUserEarnedRewardListener() {
							@Override
							public void onUserEarnedReward(@NonNull RewardItem reward) {
								if(rewarder != null)
									rewarder.onRewardedEvent(reward.getAmount());
							}
						});
					}
				}
			});
		}
		catch(Exception e) {}
	}

	/**
	 * Registers the home Purchaser and replays remove-ads ownership already found; if the startup
	 * query has not finished, its callback reaches this Purchaser directly.
	 */
	@Override
	public void hasNoAds(Purchaser in) {
		homeIAP = in;
		if(homeIAP != null && queue[0]) {
			homeIAP.OnQueryPurchaseFinished(Purchaser.TYPE.ADS, 1);
		}
	}

	/**
	 * Looks up details for all four SKUs and launches the flow for remove ads only; the outcome
	 * arrives through onPurchasesUpdated, and a failed lookup or missing SKU produces no flow and
	 * no callback.
	 */
	@Override
	public void buyNoAds(Purchaser in) {
		homeIAP = in;
		SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
		params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
		buyer.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
				if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
					for(SkuDetails sku : list) {
						if(sku.getSku().equals(getResources().getString(R.string.remove_ads))) {
							BillingFlowParams flow = BillingFlowParams.newBuilder().setSkuDetails(sku).build();
							buyer.launchBillingFlow(AndroidLauncher.this, flow);
							break;
						}
					}
				}
			}
		});
	}

	/**
	 * Same as hasNoAds for classic mode, using queue[1]; it also replaces homeIAP.
	 */
	@Override
	public void hasMode(Purchaser in) {
		homeIAP = in;
		if(homeIAP != null && queue[1]) {
			homeIAP.OnQueryPurchaseFinished(Purchaser.TYPE.MODE, 1);
		}
	}

	/**
	 * The id argument is unused; only the classic mode SKU is launched.
	 */
	@Override
	public void buyMode(int id, Purchaser in) {
		homeIAP = in;
		SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
		params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
		buyer.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
				if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
					for(SkuDetails sku : list) {
						if(sku.getSku().equals(getResources().getString(R.string.classic_mode))) {
							BillingFlowParams flow = BillingFlowParams.newBuilder().setSkuDetails(sku).build();
							buyer.launchBillingFlow(AndroidLauncher.this, flow);
							break;
						}
					}
				}
			}
		});
	}

	/**
	 * Replays both theme flags, so a player owning themes 2 and 3 gets two calls, in that order.
	 */
	@Override
	public void hasTheme(Purchaser in) {
		selectIAP = in;
		if(selectIAP != null && queue[2]) {
			selectIAP.OnQueryPurchaseFinished(Purchaser.TYPE.THEME, 2);
		}
		if(selectIAP != null && queue[3]) {
			selectIAP.OnQueryPurchaseFinished(Purchaser.TYPE.THEME, 3);
		}
	}

	/**
	 * id 2 or 3 picks the theme SKU; any other id launches no flow.
	 */
	@Override
	public void buyTheme(int id, Purchaser in) {
		selectIAP = in;
		SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
		params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
		buyer.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
				if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
					for(SkuDetails sku : list) {
						if(id == 2) {
							if(sku.getSku().equals(getResources().getString(R.string.theme_2))) {
								BillingFlowParams flow = BillingFlowParams.newBuilder().setSkuDetails(sku).build();
								buyer.launchBillingFlow(AndroidLauncher.this, flow);
								break;
							}
						}
						else if(id == 3) {
							if(sku.getSku().equals(getResources().getString(R.string.theme_3))) {
								BillingFlowParams flow = BillingFlowParams.newBuilder().setSkuDetails(sku).build();
								buyer.launchBillingFlow(AndroidLauncher.this, flow);
								break;
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Does nothing; owned items are reported only through the startup query and the has* replay.
	 */
	@Override
	public void restoreIAP(Purchaser in) {}

	/**
	 * Only an OK result with a list is handled; cancellations and errors give the Purchaser no
	 * callback.
	 */
	@Override
	public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
		if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
			for(Purchase p : list) {
				handlePurchase(p);
			}
		}
	}

	/**
	 * Silent sign-in on every resume keeps the Play Games clients bound to the current account.
	 */
	@Override
	public void onResume() {
		signInSilently();
		super.onResume();
	}

	/**
	 * Only RC_GAME is handled; getResult throws ApiException when sign-in failed or was cancelled,
	 * and that is caught so the existing clients stay unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int response, Intent intent) {
		super.onActivityResult(requestCode, response, intent);
		if(requestCode == RC_GAME) {
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
			try {
				onSignInSuccess(task.getResult(ApiException.class));
			}
			catch(ApiException e) {}
		}
	}

	/**
	 * Acts only on PURCHASED, so a pending purchase waits for a later update; it notifies the
	 * Purchaser set by the buy* call, then acknowledges.
	 */
	private void handlePurchase(Purchase purchase) {
		if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			if(purchase.getSkus().contains(getResources().getString(R.string.remove_ads))) {
				homeIAP.OnPurchaseFinished(Purchaser.TYPE.ADS, 1);
			}
			else if(purchase.getSkus().contains(getResources().getString(R.string.classic_mode))) {
				homeIAP.OnPurchaseFinished(Purchaser.TYPE.MODE, 1);
			}
			else if(purchase.getSkus().contains(getResources().getString(R.string.theme_2))) {
				selectIAP.OnPurchaseFinished(Purchaser.TYPE.THEME, 2);
			}
			else if(purchase.getSkus().contains(getResources().getString(R.string.theme_3))) {
				selectIAP.OnPurchaseFinished(Purchaser.TYPE.THEME, 3);
			}
			// Play Billing refunds purchases that are never acknowledged, so each new one is
			// acknowledged once; the acknowledgement result is ignored.
			if(!purchase.isAcknowledged()) {
				AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
				AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
					@Override
					public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {}
				};
				buyer.acknowledgePurchase(params, listener);
			}
		}
	}
}
