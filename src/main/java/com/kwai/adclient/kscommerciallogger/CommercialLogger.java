/*
 * Keeps one process-wide logger that init configures and that forwards each non-null event to the
 * log sink as its tag and string form. Each event passes through validate before it is logged, and
 * validate only runs its checks once a reporter has been set. Until init runs, the sink and
 * reporter are null, so report logs nothing and validate returns at once.
 */
package com.kwai.adclient.kscommerciallogger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.adclient.kscommerciallogger.api.EventReporter;
import com.kwai.adclient.kscommerciallogger.api.LogSink;
import com.kwai.adclient.kscommerciallogger.model.LogEvent;

import org.json.JSONObject;

/**
 * 日志打印的主入口
 */
public final class CommercialLogger {

    private LogSink logSink;

    private boolean isDebug = false;
    private boolean forceUpload = false;

    private JSONObject extras;

    private CommercialLogger() {
    }

    public static CommercialLogger getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Each call overwrites all five settings, so the last call wins; a null json makes getExtras
     * return null until a later init supplies one.
     */
    public final void init(@NonNull EventReporter reporter, @NonNull LogSink logSink, @Nullable JSONObject json,
                           boolean isDebug, boolean forceUpload) {
        this.reporter = reporter;
        this.logSink = logSink;
        this.extras = json;
        this.isDebug = isDebug;
        this.forceUpload = forceUpload;
    }

    public final JSONObject getExtras() {
        return extras;
    }

    public final boolean isDebug() {
        return isDebug;
    }
    public final boolean isForceUpload() { return forceUpload; }

    /**
     * Null events are dropped without error. Validation runs before the sink is checked, so a
     * reporter set with a null sink still has its checks run while nothing is logged.
     */
    public final void report(LogEvent logEvent) {
        if (logEvent == null) {
            return;
        }
        validate(logEvent);
        if (logSink != null) {
            logSink.log(logEvent.getTag(), logEvent.toString());
        }
    }

    private EventReporter reporter;

    /**
     * Returns early when no reporter is set, so LogUtils.check sees the message and extra only
     * after init has supplied a reporter.
     */
    private void validate(@NonNull LogEvent logEvent) {
        if (reporter == null) {
            return;
        }

        if (logEvent.getCode() != null) {
            String code = logEvent.getCode().value;
        }
        if (logEvent.getObjectType() != null) {
            logEvent.getObjectType().getValue();
        }
        logEvent.getActionType();

        LogUtils.check(logEvent.getMessage());
        LogUtils.check(logEvent.getExtra());
    }


    /**
     * The instance is created on the first getInstance call and reused after that; the lock keeps
     * two first calls from creating two.
     */
    public static final class InstanceHolder {
        private static CommercialLogger instance;

        public static synchronized CommercialLogger getInstance() {
            if (instance == null) {
                instance = new CommercialLogger();
            }
            return instance;
        }
    }
}
