/*
 * Loads and shows one rewarded video ad through the TTAdSdk ad SDK from a single shared instance.
 * loadRewardVideoAd builds an ad slot from the LzRewardConfig and starts the request. When the ad
 * arrives it is stored in mTTRewardVideoAd, loadRewardListener attaches the interaction callbacks,
 * and the ad is shown either at load or at cache time. Every SDK event is forwarded to the
 * LzRewardVideoAdListener together with the unit id. A new load replaces the stored ad, and
 * showRewardVideoAd and destroy always act on the most recently loaded one.
 */
package com.lzy.client.adg.config.ad;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.lzy.client.adg.LzRewardVideoAdListener;

public class RewardAdManager {

    // 单例
    public static volatile RewardAdManager instance = null;
    public static final Object lock = new Object();

    /**
     * The volatile field together with the second null check inside the lock ensures only one
     * instance is created when threads race, and that no caller sees a half-built object.
     */
    public static RewardAdManager getInstance(){
        if(instance == null){
            synchronized (lock){
                if(instance == null){
                    instance = new RewardAdManager();
                }
            }
        }
        return instance;
    }

    public TTAdNative adNativeLoader;
    public TTRewardVideoAd mTTRewardVideoAd;

    /**
     * The loader is created from the first activity passed in and reused by later calls. A null
     * rewardConfig throws IllegalArgumentException only after that loader exists. The listener
     * must be non-null, because every callback calls it without a check.
     */
    public void loadRewardVideoAd(final Activity context, final String unitId, final boolean showWhenCached, LzRewardConfig rewardConfig, final LzRewardVideoAdListener listener){

        //创建TTAdNative对象,用于调用广告请求接口
        if(adNativeLoader == null){
            adNativeLoader = TTAdSdk.getAdManager().createAdNative(context);
        }

        if(rewardConfig == null){
            throw new IllegalArgumentException("RewardConfig is null");
        }

        // The config's extra string goes to the mediation slot under the "gromoreExtra" key, and
        // its user id goes to setUserID.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(unitId)
                .setUserID(rewardConfig.getUserId()) // 服务器验证时标记用户唯一性 如果不需要服务器验证可以不传
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder().setExtraObject("gromoreExtra", rewardConfig.getExtra()).build())
                .build();

        adNativeLoader.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError("Load Reward Error", code, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                listener.onAdLoad(unitId);
                // The field must be set before loadRewardListener runs, because that method
                // attaches its callbacks to mTTRewardVideoAd. Attaching them here, before any
                // show, makes sure show and close events reach the listener.
                mTTRewardVideoAd = ad;
                loadRewardListener(context, unitId, showWhenCached, listener);

                // With showWhenCached false the ad is shown here as soon as its mediation manager
                // reports ready. With showWhenCached true this branch is skipped and the show
                // waits for onRewardVideoCached.
                if(!showWhenCached && mTTRewardVideoAd.getMediationManager() != null && mTTRewardVideoAd.getMediationManager().isReady()){
                    showRewardVideoAd(context);
                }

            }

            @Override
            public void onRewardVideoCached() {
                listener.onVideoCached(unitId);

                // This is the counterpart of the load-time branch: with showWhenCached true the ad
                // stored at load is shown once its video is cached and the manager is ready.
                if(showWhenCached && mTTRewardVideoAd.getMediationManager() != null && mTTRewardVideoAd.getMediationManager().isReady()){
                    showRewardVideoAd(context);
                }

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
        });
    }

    /**
     * mTTRewardVideoAd must be non-null when this is called. Setting the listener replaces
     * whatever listener the ad had before.
     */
    public final void loadRewardListener(Activity context, final String unitId, boolean showWhenCached, final LzRewardVideoAdListener listener) {
        mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                listener.onAdShow(unitId);
            }

            @Override
            public void onAdVideoBarClick() {
                listener.onAdClick(unitId);
            }

            @Override
            public void onAdClose() {
                listener.onAdClose(unitId);
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete(unitId);
            }

            @Override
            public void onVideoError() {
                // Playback errors reach the same onError as load errors, but with the fixed code
                // 398000 and an identical title and message.
                listener.onError("Load Reward Video Error", 398000, "Load Reward Video Error");
            }

            // Verify and skip events are not forwarded; rewards reach the listener only through
            // onRewardArrived.
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            }

            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle) {
                // transId stays empty when the bundle is null or has no "transId" entry. A reward
                // the SDK reports invalid is not passed on.
                String transId = "";
                if(bundle != null){
                    transId = bundle.getString("transId","");
                }
                if(isRewardValid){
                    listener.onReward(unitId,transId);
                }
            }
        });
    }



    /**
     * Does nothing when no ad has loaded yet or the mediation manager is not ready, so the caller
     * gets no signal that nothing was shown.
     */
    public final void showRewardVideoAd(Activity context) {
        //在获取到广告后展示
        if (mTTRewardVideoAd != null && mTTRewardVideoAd.getMediationManager() != null && mTTRewardVideoAd.getMediationManager().isReady()) {
            //该方法直接展示广告
            mTTRewardVideoAd.showRewardVideoAd(context);
        }
    }

    /**
     * Only the mediation manager is released. The field keeps the old ad until the next load
     * replaces it.
     */
    public void destroy(){
        if (mTTRewardVideoAd != null && mTTRewardVideoAd.getMediationManager() != null) {
            mTTRewardVideoAd.getMediationManager().destroy();
        }
    }
}
