/*
 * Sends WiFi-auth analytics events to TCAgent and prints any exception instead of passing it to
 * the caller.
 */
package com.bellelor.android.superkfc.services;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;
import com.pelverix.wifiauth.services.WifiAuthService;

public class WifiAuthTDManager extends WifiAuthService {
    @Override
    public void TCAgentONnEvent(Context context, String eventId) {

        try {
            TCAgent.onEvent(context, eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
