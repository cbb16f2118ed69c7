/*
 * Loads a full-screen splash ad and places its view into a caller-given container. loadSplashAd
 * releases any earlier ad and requests an image sized to the screen. Alongside the SDK's own
 * timeout it posts a main-thread timeout that reports "Timeout" if no rendered ad has been stored
 * by then. Load success and either failure cancel that timeout. A render success stores the ad,
 * and showSplashAd wires its show, click and close events to the LzSplashAdListener and adds its
 * view. The instance is shared, so the stored ad and the timeout handler belong to whichever load
 * ran last.
 */
package com.lzy.client.adg.config.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lzy.client.adg.LzSplashAdListener;

import java.lang.ref.WeakReference;

public class SplashAdManager {

    // 单例
    public static volatile SplashAdManager instance = null;
    public static final Object lock = new Object();

    public static SplashAdManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SplashAdManager();
                }
            }
        }
        return instance;
    }



    public WeakReference<Activity> activityWeakRef;
    public TTAdNative adNativeLoader;
    public CSJSplashAd csjSplashAd;
    /**
     * Bound to the main looper, so the timeout runnable always runs on the UI thread, whichever
     * thread started the load.
     */
    public Handler timeoutHandler;

    public SplashAdManager() {
        initHandler();
    }

    /**
     * 初始化操作
     */
    public final void initHandler() {
        timeoutHandler = new Handler(Looper.getMainLooper());

    }

    /**
     * The weak reference is replaced on each call. The loader is created once, from the first
     * activity, and reused afterwards.
     */
    public void init(Activity context) {
        activityWeakRef = new WeakReference<>(context);
        if (adNativeLoader == null) {
            adNativeLoader = TTAdSdk.getAdManager().createAdNative(context);
        }
    }

    public void loadSplashAd(final Activity context, final String unitId, final ViewGroup container, final int timeOutMs, final LzSplashAdListener listener){

        init(context);
        // The ad of an earlier load is released and cleared, so the timeout below waits for this
        // load's ad.
        destroy();
        csjSplashAd = null;

        //创建开屏广告请求参数AdSlot,具体参数含义参考文档
        DisplayMetrics metrics = new DisplayMetrics();
        // The default display's pixel size becomes the accepted image size; for example, metrics
        // of 1080x2400 request a 1080x2400 splash image.
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int widthPixels = metrics.widthPixels;
        final int heightPixels = metrics.heightPixels;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(unitId)
                .setImageAcceptedSize(widthPixels, heightPixels)
                .build();

        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        adNativeLoader.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                csjSplashAd = ad;
                showSplashAd(unitId, container, listener);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                logError("RenderFail", error);
                cancelTimeoutTask();
                listener.onError("RenderFail",error.getCode(),error.getMsg());
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                listener.onAdLoad(unitId);
                cancelTimeoutTask();
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                logError("LoadFail", error);
                cancelTimeoutTask();
                listener.onError("LoadFail",error.getCode(),error.getMsg());
            }
        }, timeOutMs);

        // Fires after timeOutMs only if none of the load callbacks has cancelled it first. For
        // example, with 3000 ms and no callback within 3 s, the listener gets "Timeout" with code
        // 396000. A load success at 1 s removes the runnable, so a later render failure reports
        // only its own error.
        timeoutHandler.postDelayed(() -> {
            if (csjSplashAd == null) {
                listener.onError("Timeout", 396000, "\u5e7f\u544a\u52a0\u8f7d\u8d85\u65f6");
            }
        }, timeOutMs);
    }

    /**
     * 取消超时任务
     */
    public final void cancelTimeoutTask() {
        // Passing null removes every callback and message posted on this handler, not only the
        // timeout of the current load.
        timeoutHandler.removeCallbacksAndMessages(null);
    }



    /**
     * 展示开屏广告
     */
    public final void showSplashAd(final String unitId, ViewGroup container, final LzSplashAdListener listener) {
        // With a null container the rendered ad stays stored, but no listener is attached and
        // nothing is shown.
        if(container == null){
            return;
        }

        if (csjSplashAd != null) {
            //设置开屏广告交互监听事件
            csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                @Override
                public void onSplashAdShow(CSJSplashAd ad) {
                    listener.onAdShow(unitId);
                }

                @Override
                public void onSplashAdClick(CSJSplashAd ad) {
                    listener.onAdClick(unitId);
                }

                @Override
                public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                    listener.onAdDismiss(unitId);
                }
            });
            // Existing views are cleared first, so the container ends up holding only the splash
            // view.
            container.removeAllViews();
            container.addView(csjSplashAd.getSplashView());
        }
    }

    //广告销毁
    public void destroy(){
        // The field is not cleared here; loadSplashAd sets it to null itself after calling this,
        // and the timeout check depends on that.
        if (csjSplashAd != null && csjSplashAd.getMediationManager() != null) {
            csjSplashAd.getMediationManager().destroy();
        }
        cancelTimeoutTask();
    }


    public final void logError(String stage, CSJAdError error){
    }
}
