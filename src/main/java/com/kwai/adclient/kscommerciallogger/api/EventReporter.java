/*
 * Marker interface declaring no methods, so any class can implement it.
 */
package com.kwai.adclient.kscommerciallogger.api;

public interface EventReporter {
}
