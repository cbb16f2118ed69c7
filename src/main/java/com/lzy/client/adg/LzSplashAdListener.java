/*
 * Callbacks for a splash ad's load, show, click and dismiss, plus errors with a code.
 */
package com.lzy.client.adg;

public interface LzSplashAdListener {
    void onAdLoad(String adId);

    void onAdShow(String adId);

    void onAdClick(String adId);

    void onAdDismiss(String adId);

    void onError(String adId, int code, String message);
}
