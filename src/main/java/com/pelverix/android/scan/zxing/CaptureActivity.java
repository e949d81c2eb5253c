/*
 * The camera opens only when the surface exists, permission is granted and the page has not
 * finished. openCamera is called from onResume, from the permission result and from
 * surfaceCreated, and only the last of these to arrive gets past its guard. Frames are decoded one
 * at a time: a one-shot preview callback hands a frame to a new thread, and the result is posted
 * back to the main thread. There the page either finishes or asks for the next frame. finishWith
 * lets only the first outcome through.
 */
package com.pelverix.android.scan.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.scan.Scan;

/**
 * 扫码页：相机预览，逐帧用 zxing 解码（二维码和常见条码）。解出后以 RESULT_OK 返回，
 * 结果文本在 extras 的 "result" 中；按返回或没有相机权限时以 RESULT_CANCELED 返回。
 * 标题可点击，点击动作来自 Scan.init 的设置。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Key under which callers read the decoded text.
     */
    public static final String EXTRA_RESULT = "result";
    /**
     * Only this request code is handled in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * A single reader is reused for every frame and reset after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SurfaceView surfaceView;
    private Camera camera;
    private boolean surfaceReady;
    /**
     * Set while a frame is being decoded on a worker thread. requestFrame does nothing while it is
     * set, so no second frame is requested before the first is done.
     */
    private volatile boolean decoding;
    /**
     * Set once by finishWith. After that, openCamera and any later finishWith do nothing.
     */
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView back = new TextView(this);
        back.setText("<");
        back.setTextColor(Color.WHITE);
        back.setTextSize(22);
        back.setPadding(40, 30, 40, 30);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(RESULT_CANCELED, null);
            }
        });
        root.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        TextView title = new TextView(this);
        title.setText("扫一扫");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setPadding(0, 36, 0, 36);
        title.setOnClickListener(Scan.getTitleClick());
        root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        setContentView(root);
        // The callback is added after the content is set. The later surfaceCreated marks the
        // surface ready and opens the camera.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With permission but no surface yet, openCamera returns early and surfaceCreated opens
        // the camera later. Below API 23 the permission counts as granted.
        if (hasCameraPermission()) {
            openCamera();
        } else if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onPause() {
        // The camera is released before super.onPause and reopened by the next onResume.
        closeCamera();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            // An empty grantResults, as when the request is interrupted, counts as a denial and
            // cancels the page.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                finishWith(RESULT_CANCELED, null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWith(RESULT_CANCELED, null);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that an onResume before a new surface exists does not try to open the camera.
        surfaceReady = false;
        closeCamera();
    }

    /**
     * 解码一帧预览（YUV，亮度在前 width*height 字节）；没有码时为 null。
     */
    Result decode(byte[] data, int width, int height) {
        try {
            // Reads the whole frame with no crop and no flip. For a 640x480 preview only the first
            // 307200 bytes, the Y plane, are used.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            return null;
        } finally {
            // Clears the reader's state after every attempt, success or not.
            reader.reset();
        }
    }

    private boolean hasCameraPermission() {
        return Build.VERSION.SDK_INT < 23 || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void openCamera() {
        // Calling this while the camera is open, before the surface exists, after finishing or
        // without permission does nothing.
        if (camera != null || !surfaceReady || finished || !hasCameraPermission()) {
            return;
        }
        try {
            camera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera.
            if (camera == null) {
                finishWith(RESULT_CANCELED, null);
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only when the camera supports it. Otherwise the camera's
            // default focus mode stays.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Rotates only what is shown on screen. The frame bytes passed to decode keep the
            // camera's own orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            // Starts the decode loop.
            requestFrame();
        } catch (Exception e) {
            LogUtils.i("applog", "------CaptureActivity,openCamera," + e.getMessage());
            // The camera is released before the page is cancelled on any failure while opening.
            closeCamera();
            finishWith(RESULT_CANCELED, null);
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The preview callback is cleared before stopping and releasing, so no frame is
            // delivered for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Null marks the camera as closed. The guards in openCamera, requestFrame and the
            // preview callback all test it.
            camera = null;
        }
    }

    private void requestFrame() {
        if (camera == null || decoding) {
            return;
        }
        // A one-shot callback delivers one frame. The next frame is requested only after this one
        // has been decoded.
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera cam) {
                // A frame that arrives after closeCamera is dropped. The loop then stays stopped
                // until openCamera calls requestFrame again.
                if (data == null || camera == null) {
                    return;
                }
                // The preview size is read before the worker starts, while the camera is still
                // open.
                final Camera.Size size = cam.getParameters().getPreviewSize();
                decoding = true;
                // Decoding runs off the main thread so the preview and the UI keep running.
                new Thread() {
                    @Override
                    public void run() {
                        final Result result = decode(data, size.width, size.height);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared before deciding, so that the requestFrame below is not
                                // blocked by its own guard.
                                decoding = false;
                                if (result != null) {
                                    finishWith(RESULT_OK, result.getText());
                                } else {
                                    // No code in this frame, so ask for the next one. If the
                                    // camera was closed in the meantime, requestFrame returns at
                                    // once.
                                    requestFrame();
                                }
                            }
                        });
                    }
                }.start();
            }
        });
    }

    private void finishWith(int resultCode, String text) {
        if (finished) {
            return;
        }
        finished = true;
        // Without text the result carries no data Intent.
        if (text != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RESULT, text);
            setResult(resultCode, intent);
        } else {
            setResult(resultCode);
        }
        // The camera is released before finish.
        closeCamera();
        finish();
    }
}
