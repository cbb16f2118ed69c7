/*
 * Holds the settings the ad SDK is started with: app and user IDs, plus multi-process, debug and
 * test flags. The Builder gathers the same five values through chained calls, and build copies
 * them into a new config through its setters. The fields are public as well, so they can be read
 * or changed directly.
 */
package com.lzy.client.adg;

import androidx.annotation.Keep;

public class LzAdConfig {

    public String appId; // 应用ID
    public String userId; // 用户ID
    public boolean isMultiProcess; // 是否多进程
    public boolean isDebug; // 是否调试模式
    public boolean isTest; // 是否测试模式


    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isMultiProcess() {
        return isMultiProcess;
    }

    public void setMultiProcess(boolean multiProcess) {
        isMultiProcess = multiProcess;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public boolean isTest() {
        return isTest;
    }

    public void setTest(boolean test) {
        isTest = test;
    }

    /**
     * Unset builder fields reach the config as null for the IDs and false for the flags.
     */
    @Keep
    public static class Builder {
        public String appId;
        public String userId;
        public boolean isMultiProcess;
        public boolean isDebug;
        public boolean isTest;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder multiProcess(boolean isMultiProcess) {
            this.isMultiProcess = isMultiProcess;
            return this;
        }

        public Builder debug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder test(boolean isTest) {
            this.isTest = isTest;
            return this;
        }

        /**
         * Each call returns a new object, so changing the builder afterwards leaves configs that
         * were already built unchanged.
         */
        public LzAdConfig build() {
            LzAdConfig config = new LzAdConfig();
            config.setAppId(appId);
            config.setUserId(userId);
            config.setMultiProcess(isMultiProcess);
            config.setDebug(isDebug);
            config.setTest(isTest);
            return config;
        }
    }
}
