/*
 * Holds the user id and the extra string for one rewarded video request. They are filled either
 * through the setters or through the nested builder, and RewardAdManager reads both when it builds
 * its ad slot.
 */
package com.lzy.client.adg.config.ad;

import androidx.annotation.Keep;

public class LzRewardConfig {
    public String userId;
    public String extra;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Keep
    public static class Builder {
        public String userId;
        public String extra;
        
        public Builder userId(String value) {
            this.userId = value;
            return this;
        }

        public Builder extra(String value) {
            this.extra = value;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values; a value never set is
         * passed on as null.
         */
        public LzRewardConfig build() {
            LzRewardConfig config = new LzRewardConfig();
            config.setUserId(userId);
            config.setExtra(extra);
            return config;
        }
    }
}
