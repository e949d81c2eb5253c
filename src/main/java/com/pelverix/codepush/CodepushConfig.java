/*
 * Carries the settings that Codepush.init passes to CodePushImpl: a React Native service, two
 * server URLs, the environment, a device token and a map of bundles packaged with the app.
 * Instances come only from Builder.build, which copies each builder field through the matching
 * setter. Fields left unset stay null.
 */
package com.pelverix.codepush;

import com.pelverix.codepush.interfaces.IReactNativeService;
import com.pelverix.codepush.model.CodepushEnv;

import java.util.Map;

public class CodepushConfig {

    /**
     * Package-private because CodePushImpl.init reads these fields directly instead of through
     * getters.
     */
    IReactNativeService iReactNativeService;

    String codePushUrl;
    String codePushGetInfoUrl;
    CodepushEnv codepushEnv;

    String deviceToken;
    /**
     * Raw map. ExtInfoController looks it up by app code and casts each value to String[], using
     * element 0 as the bundle path.
     */
    Map localBundles;

    /**
     * Private so callers must go through Builder.
     */
    private CodepushConfig() {
    }

    public void setiReactNativeService(IReactNativeService pIReactNativeService) {
        this.iReactNativeService = pIReactNativeService;
    }

    public void setCodePushUrl(String pCodePushUrl) {
        this.codePushUrl = pCodePushUrl;
    }

    public void setCodePushGetInfoUrl(String pCodePushGetInfoUrl) {
        this.codePushGetInfoUrl = pCodePushGetInfoUrl;
    }

    public void setCodepushEnv(CodepushEnv pCodepushEnv) {
        this.codepushEnv = pCodepushEnv;
    }

    public void setDeviceToken(String pDeviceToken) {
        this.deviceToken = pDeviceToken;
    }

    /**
     * The setters stay public, so a built config can still be changed before it is passed to init,
     * which reads the values at that time.
     */
    public void setLocalBundles(Map pLocalBundles) {
        this.localBundles = pLocalBundles;
    }

    public static final class Builder {

        IReactNativeService iReactNativeService;

        String codePushUrl;
        String codePushGetInfoUrl;
        CodepushEnv codepushEnv;

        String deviceToken;
        Map localBundles;

        public Builder() {
        }

        public Builder setiReactNativeService(IReactNativeService pIReactNativeService) {
            this.iReactNativeService = pIReactNativeService;
            return this;
        }

        public Builder setCodePushUrl(String pCodePushUrl) {
            this.codePushUrl = pCodePushUrl;
            return this;
        }

        public Builder setCodePushGetInfoUrl(String pCodePushGetInfoUrl) {
            this.codePushGetInfoUrl = pCodePushGetInfoUrl;
            return this;
        }

        public Builder setCodepushEnv(CodepushEnv pCodepushEnv) {
            this.codepushEnv = pCodepushEnv;
            return this;
        }

        public Builder setDeviceToken(String pDeviceToken) {
            this.deviceToken = pDeviceToken;
            return this;
        }

        public Builder setLocalBundles(Map pLocalBundles) {
            this.localBundles = pLocalBundles;
            return this;
        }

        /**
         * Each build returns a new config, so one builder can produce several. The map reference
         * is shared with each of them, not copied.
         */
        public CodepushConfig build() {
            CodepushConfig pCodepushConfig = new CodepushConfig();
            pCodepushConfig.setiReactNativeService(iReactNativeService);
            pCodepushConfig.setCodePushUrl(codePushUrl);
            pCodepushConfig.setCodePushGetInfoUrl(codePushGetInfoUrl);
            pCodepushConfig.setCodepushEnv(codepushEnv);
            pCodepushConfig.setDeviceToken(deviceToken);
            pCodepushConfig.setLocalBundles(localBundles);
            return pCodepushConfig;
        }
    }

}
