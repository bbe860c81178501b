// Stand-in for the Pendo analytics SDK's Pendo (sdk.pendo.io), written for this project from its
// callers. Analytics are not part of this build: initialisation, visitor switches and events are
// accepted and nothing is recorded or sent.
package sdk.pendo.io;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Map;

public class Pendo {

    public static void initSDK(Context context, String appKey, @Nullable PendoInitParams params) {
    }

    public static void switchVisitor(@Nullable String visitorId, @Nullable String accountId,
                                     @Nullable Map<String, Object> visitorData,
                                     @Nullable Map<String, Object> accountData) {
    }

    public static void track(String event, @Nullable Map<String, Object> properties) {
    }

    /** The visitor and account a session starts with, as the callers fill it in. */
    public static class PendoInitParams {

        private String visitorId;
        private String accountId;
        private Map<String, Object> visitorData;
        private Map<String, Object> accountData;

        @Nullable
        public String getVisitorId() {
            return visitorId;
        }

        public void setVisitorId(@Nullable String visitorId) {
            this.visitorId = visitorId;
        }

        @Nullable
        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(@Nullable String accountId) {
            this.accountId = accountId;
        }

        @Nullable
        public Map<String, Object> getVisitorData() {
            return visitorData;
        }

        public void setVisitorData(@Nullable Map<String, Object> visitorData) {
            this.visitorData = visitorData;
        }

        @Nullable
        public Map<String, Object> getAccountData() {
            return accountData;
        }

        public void setAccountData(@Nullable Map<String, Object> accountData) {
            this.accountData = accountData;
        }
    }
}
