/*
 * Platform services that the core game reaches through LinkThree.connect: links, sharing,
 * leaderboards and achievements, interstitial and rewarded ads, in-app purchases and rating.
 * Purchase and restore results come back through a Purchaser, and ad rewards come back through a
 * Rewarder.
 */
package tnd.mahjongconnect.linkthree;

public interface Connect {
    boolean isConnected();

    void openURL(String URL);

    void sharing(String text);

    void showLeaderBoards();

    void showAchievements();

    void unlockAchievement(int resource);

    void submitScore(long score);

    void showInterstitialAd(int code);

    void loadInterstitialAd(int code);

    void loadRewardedVideoAd(int code);

    boolean hasVideoLoaded();

    void showRewardedVideoAd(int code, Rewarder rewarder);

    void buyNoAds(Purchaser purchaser);

    void buyMode(int code, Purchaser purchaser);

    void buyTheme(int code, Purchaser purchaser);

    void restoreIAP(Purchaser purchaser);

    void hasNoAds(Purchaser purchaser);

    void hasMode(Purchaser purchaser);

    void hasTheme(Purchaser purchaser);

    void rating();
}
