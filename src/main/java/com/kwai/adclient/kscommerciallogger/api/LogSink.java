/*
 * Single-method callback that receives a tag and a message string.
 */
package com.kwai.adclient.kscommerciallogger.api;

public interface LogSink {
    void log(String tag, String msg);
}
