// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served here: only the members this app calls.
// Ads load at once as plain views; callbacks come on the main looper.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public class AdSlot {
    final String codeId;
    final String userId;

    private AdSlot(String codeId, String userId) {
        this.codeId = codeId;
        this.userId = userId;
    }

    public static class Builder {
        private String codeId;
        private String userId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setUserID(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setMediationAdSlot(MediationAdSlot slot) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(codeId, userId);
        }
    }
}
