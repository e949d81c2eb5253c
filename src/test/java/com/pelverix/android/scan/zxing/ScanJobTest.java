/*
 * Runs the whole home scan path end to end. A back camera is registered and the camera permission
 * is granted, and the home's scan button opens the scanner. A QR code is then rendered straight
 * into a camera preview frame, and its decoded text must come back as the scanner's OK result.
 * That result is handed to the home as the answer to its scan request, and the home must open a
 * container page with the text as its url.
 */
package com.pelverix.android.scan.zxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.ui.SysContainerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class ScanJobTest {

    @Test
    public void theHomeScanButtonDecodesAQrCodeAndOpensItsPage() throws Exception {
        // the device has a back camera the user lets the app use
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers the info under camera id 0 so the scanner finds a back-facing camera to open.
        ShadowCamera.addCameraInfo(0, back);
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        home.findViewById(R.id.homev6_view_me_top_iv4).performClick();
        CaptureActivity capture = (CaptureActivity) host.runUntil(CaptureActivity.class.getName(), 10000);
        // Android reports the preview surface; the scanner opens the camera on it
        ViewGroup root = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        capture.surfaceCreated(((SurfaceView) root.getChildAt(0)).getHolder());
        // The Camera the scanner opened is kept in its private field camera, which is read by
        // reflection so its shadow can be reached.
        java.lang.reflect.Field opened = CaptureActivity.class.getDeclaredField("camera");
        opened.setAccessible(true);
        Camera camera = (Camera) opened.get(capture);

        // one preview frame showing the code (its luminance bytes, as the camera delivers them)
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("http://127.0.0.1/scanned", BarcodeFormat.QR_CODE, size.width, size.height);
        // The buffer holds width*height luminance bytes plus half as many again for colour; for
        // 640x480 that is 307200 + 153600 = 460800. Only the luminance part is filled.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark code modules become 0 and light ones 255, so the decoder sees a black code
                // on a white ground.
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        // Feeding the frame through the preview callback hands it to the scanner as if the camera
        // had delivered it.
        shadowOf(camera).invokePreviewCallback(frame);
        host.waitFor(() -> shadowOf(capture).getResultIntent() != null, 10000);

        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals("http://127.0.0.1/scanned", result.getStringExtra(CaptureActivity.EXTRA_RESULT));
        // the home takes the result of its scan request and opens the scanned page
        shadowOf(home).receiveResult(new Intent(home, CaptureActivity.class), Activity.RESULT_OK, result);
        Activity page = host.runUntil(SysContainerActivity.class.getName(), 10000);
        assertEquals("http://127.0.0.1/scanned", page.getIntent().getStringExtra("url"));
    }
}
