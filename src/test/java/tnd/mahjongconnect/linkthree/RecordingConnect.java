/*
 * Implements Connect for the game tests. Each action the game asks of the platform is appended to
 * calls as text, in order; purchase and share calls include their argument, ad calls do not. The
 * two queries answer from public flags a test can flip. The last Purchaser passed to a buy call
 * and the last Rewarder passed to showRewardedVideoAd are kept, so a test can answer as the store
 * or ad network would.
 */
package tnd.mahjongconnect.linkthree;

import java.util.ArrayList;
import java.util.List;

/** The phone's side of Connect for the game tests: it records each call and keeps what it is handed. */
public class RecordingConnect implements Connect {
    /**
     * Tests clear this after start-up so that only the calls made by the code under test remain.
     */
    public final List<String> calls = new ArrayList<>();
    /**
     * Defaults to online; a test sets it to false to take the offline branch.
     */
    public boolean connected = true;
    /**
     * Defaults to true, so the game always finds a rewarded video ready unless a test changes
     * this.
     */
    public boolean videoLoaded = true;
    /**
     * Only the three buy methods set this; the restore and has methods leave it unchanged.
     */
    public Purchaser purchaser;
    public Rewarder rewarder;

    @Override public boolean isConnected() { return connected; }
    @Override public void openURL(String url) { calls.add("openURL " + url); }
    @Override public void sharing(String text) { calls.add("sharing " + text); }
    @Override public void showLeaderBoards() { calls.add("showLeaderBoards"); }
    @Override public void showAchievements() { calls.add("showAchievements"); }
    @Override public void unlockAchievement(int id) { calls.add("unlockAchievement " + id); }
    @Override public void submitScore(long score) { calls.add("submitScore " + score); }
    /**
     * The ad code argument is not recorded, so tests can only check that an ad call was made.
     */
    @Override public void showInterstitialAd(int code) { calls.add("showInterstitialAd"); }
    @Override public void loadInterstitialAd(int code) { calls.add("loadInterstitialAd"); }
    @Override public void loadRewardedVideoAd(int code) { calls.add("loadRewardedVideoAd"); }
    @Override public boolean hasVideoLoaded() { return videoLoaded; }
    @Override public void showRewardedVideoAd(int code, Rewarder rewarder) { calls.add("showRewardedVideoAd"); this.rewarder = rewarder; }
    @Override public void buyNoAds(Purchaser purchaser) { calls.add("buyNoAds"); this.purchaser = purchaser; }
    @Override public void buyMode(int code, Purchaser purchaser) { calls.add("buyMode " + code); this.purchaser = purchaser; }
    @Override public void buyTheme(int code, Purchaser purchaser) { calls.add("buyTheme " + code); this.purchaser = purchaser; }
    /**
     * Only the call is recorded; this purchaser is not kept, so a test cannot answer a restore or
     * ownership query.
     */
    @Override public void restoreIAP(Purchaser purchaser) { calls.add("restoreIAP"); }
    @Override public void hasNoAds(Purchaser purchaser) { calls.add("hasNoAds"); }
    @Override public void hasMode(Purchaser purchaser) { calls.add("hasMode"); }
    @Override public void hasTheme(Purchaser purchaser) { calls.add("hasTheme"); }
    @Override public void rating() { calls.add("rating"); }
}
