/*
 * Starts the TTAdSdk once per process with mediation enabled, and passes splash and reward ad
 * requests to their singleton managers. init stores the config and listener, builds a TTAdConfig
 * from the app ID and the app's label, then starts the SDK. The listener hears the result from the
 * start callback. Because the initialized flag is set only on success, init can be called again
 * after a failure. The load and destroy methods forward directly to SplashAdManager and
 * RewardAdManager.
 */
package com.lzy.client.adg;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lzy.client.adg.config.ad.LzRewardConfig;
import com.lzy.client.adg.config.ad.RewardAdManager;
import com.lzy.client.adg.config.ad.SplashAdManager;

import java.util.List;
import java.util.Map;

public class LzAdSdk {

    public static class InstanceHolder {
        public static LzAdSdk INSTANCE = new LzAdSdk();
    }

    public static LzAdSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public LzAdConfig lzAdConfig;

    public static String getVersionName() {
        return "0.1.13";
    }

    public static int getVersionCode() {
        return 33;
    }

    /**
     * Static, so it is shared by every instance, and it turns true only inside the success
     * callback.
     */
    private static boolean isInitialized;

    private static LzInitListener initCallback;

    /**
     * A second call made while start is still pending passes this check and replaces the stored
     * config and listener. Null arguments throw before any state changes.
     */
    public void init(Context context, LzAdConfig config, LzInitListener callback) {
        if (isInitialized) {
            throw new IllegalStateException("SDK already initialized");
        }
        if (context == null || config == null || callback == null) {
            throw new IllegalArgumentException("Invalid arguments: Context and AppID are required");
        }

        // Must be assigned before buildConfig runs, because buildConfig reads the app ID from
        // lzAdConfig.
        lzAdConfig = config;
        initCallback = callback;

        // init comes before start; the start callback then reports the outcome to the stored
        // listener.
        TTAdSdk.init(context, buildConfig(context));
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                // SDK初始化成功的处理
                isInitialized = true;
                if (initCallback != null) {
                    initCallback.onSuccess();
                }
            }

            // For code 1 and message "bad", both the console and onError get "i = 1 , s = bad".
            @Override
            public void fail(int code, String message) {
                // SDK初始化失败的处理
                System.out.println("i = " + code + " , s = " + message);
                if (initCallback != null) {
                    initCallback.onError("i = " + code + " , s = " + message);
                }
            }
        });
    }

    /**
     * The SDK's debug mode is always off here, whatever debug flag lzAdConfig holds.
     */
    private TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(lzAdConfig.getAppId())
                .appName(getCallingAppName(context))
                .debug(false)
                .useMediation(true) //开启聚合功能的开关
                .build();
    }


    /**
     * Looks up this package's ApplicationInfo and loads its label. If the package manager cannot
     * find the package, it returns "Unknown".
     */
    public static String getCallingAppName(Context context) {
        String packageName = context.getPackageName();
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            PackageManager packageManager = context.getPackageManager();
            return applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "Unknown";
    }
    private boolean useTestMode;

    public List<LzInitListener> initListeners;
    public Map<String, LzAdConfig> adConfigs;
    public Handler mainHandler;

    public long timeoutMillis;
    public int retryCount;
    public Handler callbackHandler;

    public boolean initStarted;

    // 加载开屏广告的方法
    public void loadSplashAd(Activity activity, String adId, ViewGroup container, int timeoutMillis, LzSplashAdListener lzSplashAdListener) {
        // All four arguments are required. Otherwise the failure is reported through onError with
        // code 397000 rather than by throwing.
        if (activity != null && adId != null && container != null && lzSplashAdListener != null) {
            //点用单例方法
            // The load is asynchronous: its callbacks, and the manager's own timeout, reach the
            // listener on the main thread, and the caller's thread is not held. The ad is
            // released by destroySplashAd, or by the manager's next load.
            SplashAdManager.getInstance().loadSplashAd(activity, adId, container, timeoutMillis, lzSplashAdListener);
        } else {
            // 输入参数无效的场合
            lzSplashAdListener.onError("Invalid input parameters", 397000, "请检查参数");
        }
    }

    //销毁停止方法
    public void destroySplashAd() {
        // Delegates to the splash manager, which owns the loaded ad.
        SplashAdManager.getInstance().destroy();
    }


    //激励视频广告 系列方法
    public void loadRewardAd(Activity activity, String adId, boolean showWhenCached, LzRewardConfig lzRewardConfig, LzRewardVideoAdListener lzRewardVideoAdListener) {
        // Uses the same 397000 code as the splash path and returns before the manager is reached.
        if (activity == null || adId == null || lzRewardVideoAdListener == null || lzRewardConfig == null) {
            lzRewardVideoAdListener.onError("Invalid input parameters", 397000, "请检查参数");
            return;
        }
        // showWhenCached and the reward config pass through unchanged. The manager decides how
        // they are used.
        RewardAdManager.getInstance().loadRewardVideoAd(activity, adId, showWhenCached, lzRewardConfig, lzRewardVideoAdListener);
    }

    //销毁激励视频广告
    public void destroyRewardAd() {
        // Releases whatever the reward manager currently holds.
        RewardAdManager.getInstance().destroy();
    }

}
