/*
 * Callbacks for the stages of a rewarded video ad, each given the ad id; onReward adds a
 * transaction id, and onError adds a code and a message.
 */
package com.lzy.client.adg;

public interface LzRewardVideoAdListener {
    void onAdLoad(String adId);

    void onAdShow(String adId);

    void onAdClick(String adId);

    void onAdClose(String adId);

    void onVideoCached(String adId);

    void onVideoComplete(String adId);

    void onReward(String adId, String transId);

    void onError(String adId, int code, String message);
}
