/*
 * Extends WifiAuthService, overriding TCAgentONnEvent with an empty body so it does nothing.
 */
package com.pelverix.wifiauth.services;

import android.content.Context;

/**
 * wifi认证后台服务2，不上报统计事件
 */
public class WifiAuth2Service extends WifiAuthService {
	@Override
	public void TCAgentONnEvent(Context applicationContext, String detail) {
	
	}
}
