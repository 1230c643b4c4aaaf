/*
 * Plain stand-in of Tencent's identity-check SDK (com.tencent.authsdk), which no registry serves
 * and which is not rebuilt here: the settings of one identity-check page, of which the stand-in
 * page (AuthSDKApi) looks only at what the person is checked by.
 */
package com.tencent.authsdk;

public class AuthConfig {

    final String signature;
    final String idcard;
    final String name;

    private AuthConfig(Builder builder) {
        signature = builder.signature;
        idcard = builder.idcard;
        name = builder.name;
    }

    public static class Builder {
        private String signature;
        private String idcard;
        private String name;

        public Builder(String sdkUrl, String appId, String packageName) {
        }

        public Builder signature(String signature) {
            this.signature = signature;
            return this;
        }

        public Builder phoneNum(String phoneNum) {
            return this;
        }

        public Builder idcard(String idcard) {
            this.idcard = idcard;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder sceneID(String sceneID) {
            return this;
        }

        public AuthConfig build() {
            return new AuthConfig(this);
        }
    }
}
