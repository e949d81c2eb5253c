/*
 * Checks three yum.partnerDomainService actions in the container opened from home by comparing
 * whole printed answers: persistProperty stores its single string argument, readProperty with no
 * arguments returns it under content.value, and getDeviceID returns the device token under
 * content.data. readProperty reads what persistProperty stored, so that order is required. Storage
 * permission is granted before any call.
 */
package com.bellelor.brandkfc.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.belderia.android.device.DeviceTools;

import host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartnerDomainServiceJobTest {

    @Test
    public void persistPropertyKeepsTheValueReadPropertyGivesBackAndGetDeviceIdAnswersTheToken() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        Activity container = PageCall.openContainer(host, home);
        // the user has let the app use the storage
        shadowOf(host.application()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        assertEquals("status 1: {\"content\":{},\"message\":\"success\",\"result\":0}\n",
                ProgramHost.callCordova(container, "yum.partnerDomainService", "persistProperty", "[\"{\\\"eggs\\\":3}\"]"));
        assertEquals("status 1: {\"content\":{\"value\":\"{\\\"eggs\\\":3}\"},\"message\":\"success\",\"result\":0}\n",
                ProgramHost.callCordova(container, "yum.partnerDomainService", "readProperty", "[]"));
        // The expected token is computed from the same container at run time, so no fixed value is
        // assumed.
        assertEquals("status 1: {\"content\":{\"data\":\"" + DeviceTools.getDeviceToken(container) + "\"},\"message\":\"success\",\"result\":0}\n",
                ProgramHost.callCordova(container, "yum.partnerDomainService", "getDeviceID", "[]"));
    }
}
