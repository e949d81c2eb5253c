/*
 * Returns two app credentials by passing fixed encrypted strings to DecryptUtils.getDecryptStr.
 * The key choice depends on ServiceConfig.isUAT, while the secret uses one string in every
 * environment.
 */
package com.hp.belderia;

import com.hp.belderia.config.ServiceConfig;
import com.pelverix.android.common.decrypt.utils.DecryptUtils;

/**
 * 密钥工具
 */
public class AppKeyUtils {
    /**
     * 获取微信的App id
     *
     * @return the app id
     */
    public static String getTENCENT_WEIXin_APPKEY() {
        if (ServiceConfig.isUAT) {
            return DecryptUtils.getDecryptStr("testkfc1234");
        } else {
            return DecryptUtils.getDecryptStr("JexoGkQ7BZ/gCx3ULnj/U6EAoRXf5P0Abp4w/megBTQ=");
        }
    }

    /**
     * 获取微信的App相应的APP SECRET
     *
     * @return the app secret
     */
    public static String getTENCENT_WEIXin_APPSECRET() {
        return DecryptUtils.getDecryptStr("nEojdGxwE9fmBfieHqm4L85uIbbJKoX6SzIUu4MYhwb6dJrCCPSy8MrUErLeb4MR");
    }
}
