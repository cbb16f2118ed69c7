/*
 * Callback for the outcome of initialisation: onSuccess, or onError with a message.
 */
package com.lzy.client.adg;

public interface LzInitListener {
    void onSuccess();

    void onError(String msg);
}
