// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served here: only the members this app calls.
// Ads load at once as plain views; callbacks come on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * Each attach reports a show and, if the view is still attached one second later, a close with
 * type 1; the real SDK renders a served ad and closes it by skip or countdown, not a fixed text
 * view.
 */
public class CSJSplashAd {
    private final MediationBaseManager manager = new MediationBaseManager();
    private final TextView view;
    private SplashAdListener listener;

    CSJSplashAd(Context context) {
        view = new TextView(context);
        view.setText("广告");
        view.setTextSize(32);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF3F51B5);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(v -> {
            if (listener != null) listener.onSplashAdClick(this);
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onSplashAdShow(CSJSplashAd.this);
                v.postDelayed(() -> {
                    if (v.isAttachedToWindow() && listener != null) listener.onSplashAdClose(CSJSplashAd.this, 1);
                }, 1000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return view;
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
