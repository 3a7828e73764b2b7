/*
 * Callback that receives the reward amount from a rewarded video ad.
 */
package tnd.mahjongconnect.linkthree;

public interface Rewarder {
    void onRewardedEvent(int amount);
}
