/*
 * Cordova plugin that handles four media actions from the web layer: resizing an image into an
 * external app folder, saving a local or remote photo to the album, saving a base64 data-URL image
 * to the album, and opening an image viewer activity. execute matches the action name ignoring
 * case, wraps the Cordova callback in a second callback type, and hands it to one handler. Each
 * handler replies through shared helpers that build a JSON payload with result code 0 on success
 * or -1 on error. The album actions do their work on Cordova's thread pool once write-storage
 * permission is available, so their replies arrive asynchronously.
 */
package com.bellelor.brandkfc.cordova.plugin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.SocialJsonUtil;
import com.hp.belderia.service.IUtilManager;
import com.bellelor.mos.atmobile.uiwidget.ImageShowActivity;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.lang.FileUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;
import com.pelverix.permission.PermissionsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YumMedia extends CordovaPlugin {
    /**
     * Action names and the keys read from the JSON object in args[0]; actions are matched ignoring
     * case, so "ResizeImage" also selects resizeImage.
     */
    public static final String COMMAND_RESIZEIMAGE = "resizeImage";
    public static final String PARAM_path = "path";
    public static final String PARAM_width = "width";
    public static final String PARAM_height = "height";

    public static final String COMMAND_PHOTOTOABUM = "photoToAlbum";
    public static final String PARAM_photoFile = "photoFile";

    public static final String COMMAND_BASE64_PHOTOTOABUM = "base64PhotoToAlbum";

    public static final String COMMAND_GALLERY = "gallery";
    public static final String PARAM_OPTION = "option";

    /**
     * Request code sent with the image-viewer launch so that its activity result can be told apart
     * from other requests.
     */
    private static final int REQ_CODE_SEARCHLIST = 1001;

    /**
     * Logs the call through the tracing manager's beforeCordovaExecute hook, then routes to a
     * handler and returns its value, where true means the action was accepted. An unknown action,
     * or an exception thrown before a handler returns, falls through to the base CordovaPlugin
     * implementation, which by default reports the action as not handled.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        try {
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "belderia.media");
            com.pelverix.cordova.CallbackContext context = new com.pelverix.cordova.CallbackContext(callbackContext);
            LogUtils.i("applog", "------web_url,"+SmartStorageManager.getProperty("KEY_SYSWEB_URL",cordova.getActivity()));
            if (COMMAND_RESIZEIMAGE.equalsIgnoreCase(action)) {
                return resizeImage(args,context);
            } else if (COMMAND_PHOTOTOABUM.equalsIgnoreCase(action)) {
                return photoToAlbum(args,context);
            } else if (COMMAND_GALLERY.equalsIgnoreCase(action)) {
                return gallery(args, context);
            } else if (COMMAND_BASE64_PHOTOTOABUM.equalsIgnoreCase(action)) {
                return base64PhotoToAlbum(args,context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.execute(action, args, callbackContext);
    }

    /**
     * Launches the image viewer with the option JSON and replies success as soon as the launch
     * call returns, without waiting for the viewer to close; the reply carries no data from the
     * viewer.
     */
    private boolean gallery(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) {
        try {
            final CordovaActivity activity = (CordovaActivity) this.cordova.getActivity();
            // Parsing the option and then re-serializing it makes malformed JSON throw here, so
            // the catch sends an error and the viewer is not launched.
            JSONObject option = new JSONObject(args.getString(0));
            cordova.setActivityResultCallback(this);
            Intent intent = new Intent(this.cordova.getActivity(), ImageShowActivity.class);
            intent.putExtra("option", option.toString());
            cordova.startActivityForResult(this, intent, REQ_CODE_SEARCHLIST);
            cordova.setActivityResultCallback(this);
            galleryOK(callbackContext);
        } catch (Exception e) {
            e.printStackTrace();
            this.resultERROR(callbackContext);
        }
        return true;
    }

    private boolean resizeImage(JSONArray args,com.pelverix.cordova.CallbackContext callbackContext) {
        try {
            final CordovaActivity activity = (CordovaActivity) this.cordova.getActivity();
            String rootDir = FileUtils.getExternalDir(this.cordova.getActivity(), null, 0);
            // The trailing slash lets the caller append relativePath directly to sourceRoot.
            rootDir = rootDir + "/";
            String resizeimagesDir = FileUtils.getExternalDir(this.cordova.getActivity(), "resizeimages", 0);
            JSONObject param = new JSONObject(args.getString(0));

            String oldPath = (String) param.get(PARAM_path);
            if(oldPath!=null&&!oldPath.equals("")) {
                oldPath = oldPath.replace("file://", "");
            }
            // The casts need integer JSON numbers. A value such as 800.5 or "800" throws
            // ClassCastException, which the catch turns into an error reply.
            Integer width = (Integer) param.get(PARAM_width);
            Integer height = (Integer) param.get(PARAM_height);

            if (oldPath == null || width == null || height == null) {
                this.resultERROR(callbackContext);
                // Only this path returns false, and the error reply has already been sent by then.
                return false;
            }

            // Keeps the source extension including the dot, so "/sdcard/a.png" gives ".png"; a
            // path with no dot falls back to ".jpg".
            int idx = oldPath.lastIndexOf(".");
            String ext = ".jpg";
            if (idx >= 0) {
                ext = oldPath.substring(idx);
            }
            // The name is the current epoch milliseconds plus the extension, e.g. <millis>.png.
            // Two calls in the same millisecond with the same extension produce the same name.
            String filename = "" + new Date().getTime() + ext;

            Bitmap newBitmap = BitmapUtils.compressBySize(oldPath,width,height);
            // A null from compressBySize means no scaled image was produced, so nothing is saved
            // and an error is sent.
            if (newBitmap != null) {
                BitmapUtils.saveImg(newBitmap, resizeimagesDir, filename);
                this.resizeImageOK(callbackContext, rootDir, filename);
            } else {
                this.resultERROR(callbackContext);
            }
        } catch (Exception e) {
            this.resultERROR(callbackContext);
            e.printStackTrace();
        }
        return true;
    }

    @SuppressLint("NewApi")
    private boolean photoToAlbum(final JSONArray args,final com.pelverix.cordova.CallbackContext callbackContext) {
        // The service is looked up by name outside any try block in this method, so a failed cast
        // propagates to execute's catch instead of producing an error reply.
        final IUtilManager service = (IUtilManager) BeldeRia.singleton().getServiceLocator().lookupService("SMARTMOBILEUTIL_MANAGER");
        final CordovaActivity activity = (CordovaActivity) this.cordova.getActivity();
            // 172800000 ms = two days
            PermissionsUtil.requestPermission(this.cordova.getContext(), Long.valueOf(172800000L), new com.pelverix.permission.PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    // Saving may fetch or write a file, so it runs on Cordova's thread pool rather
                    // than inside the permission callback.
                    cordova.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject param = new JSONObject(args.getString(0));
                                String photoFile = (String) param.get(PARAM_photoFile);
                                if (photoFile.startsWith("http")) {
                                    if (service.photoUrlToAlbum(activity, photoFile)) {
                                        photoToAlbumOK(callbackContext);
                                    } else {
                                        resultERROR(callbackContext);
                                    }
                                } else {
                                    if (service.photoToAlbum(activity, photoFile)) {
                                        photoToAlbumOK(callbackContext);
                                    } else {
                                        resultERROR(callbackContext);
                                    }
                                }
                            } catch (Exception e) {
                                resultERROR(callbackContext);
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return true;
    }

    /**
     * Decodes a data URL from args[0] into a Bitmap and saves it to the album. If write permission
     * is already held, the work starts at once on the thread pool; otherwise the same work runs
     * only after the permission prompt reports a grant.
     */
    private boolean base64PhotoToAlbum(final JSONArray args,final com.pelverix.cordova.CallbackContext callbackContext) {
        LogUtils.i("base64PhotoToAlbum", "------base64PhotoToAlbum,");
        final IUtilManager service = (IUtilManager) BeldeRia.singleton().getServiceLocator().lookupService("SMARTMOBILEUTIL_MANAGER");
        final CordovaActivity activity = (CordovaActivity) this.cordova.getActivity();
        if (PermissionsUtil.hasPermission(this.cordova.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                            // Takes the text after the first comma, so
                            // "data:image/png;base64,<payload>" yields "<payload>". Input with no
                            // comma throws ArrayIndexOutOfBoundsException, and invalid base64
                            // makes Base64.decode throw IllegalArgumentException; both are sent as
                            // an error.
                            byte[] bitmapArray = Base64.decode(args.getString(0).split(",")[1], Base64.DEFAULT);
                            Bitmap bmp = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                            //这里解析图片可能会抛异常
                        if (service.photoToAlbum(activity, bmp)) {
                            photoToAlbumOK(callbackContext);
                        } else {
                            resultERROR(callbackContext);
                        }
                    } catch (Exception e) {
                        resultERROR(callbackContext);
                        e.printStackTrace();
                    }
                }
            });
        }else{
            // Runs the same decode and save as the branch above, but only after a permission
            // grant.
            PermissionsUtil.requestPermission(this.cordova.getContext(), Long.valueOf(172800000L), new com.pelverix.permission.PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    cordova.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                byte[] bitmapArray = Base64.decode(args.getString(0).split(",")[1], Base64.DEFAULT);
                                Bitmap bmp = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                                //这里解析图片可能会抛异常
                                if (service.photoToAlbum(activity, bmp)) {
                                    photoToAlbumOK(callbackContext);
                                } else {
                                    resultERROR(callbackContext);
                                }
                            } catch (Exception e) {
                                resultERROR(callbackContext);
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return true;
    }

    /**
     * 复制单个文件
     * @param oldPath String 原文件路径 如：c:/example.txt
     * @param newPath String 复制后路径 如：f:/example.txt
     */
    public void copyFile(String oldPath, String newPath) {
        try {
            int byteread = 0;
            // A missing source leaves newPath untouched and reports nothing to the caller.
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                // Copies in 1444-byte chunks. read returns -1 at end of stream, and each write
                // uses byteread, so a short final chunk writes only the bytes actually read.
                byte[] buffer = new byte[1444];
                while ( (byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        }
        catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    /**
     * Success payload for resizeImage:
     * {"content":{"sourceRoot":root,"relativePath":"resizeimages/"+name},"message":"","result":0}.
     */
    private void resizeImageOK(com.pelverix.cordova.CallbackContext callbackContext, String rootDir, String filename) {
        if (callbackContext != null) {
            JSONObject ret = new JSONObject();
            try {
                JSONObject content = new JSONObject();
                content.put("sourceRoot", rootDir);
                content.put("relativePath", "resizeimages/" + filename);
                ret.put("content", content);
                ret.put("message", "");
                ret.put("result", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ret));
        }
    }

    /**
     * photoToAlbumOK and galleryOK send the same OK payload, built by SocialJsonUtil from result
     * code 0, message "success" and empty content.
     */
    private void photoToAlbumOK(com.pelverix.cordova.CallbackContext callbackContext) {
        if (callbackContext != null) {
            JSONObject ret = SocialJsonUtil.toJSONObject(this.cordova.getActivity(), 0, "success", new JSONObject());
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ret));
        }
    }

    private void galleryOK(com.pelverix.cordova.CallbackContext callbackContext) {
        if (callbackContext != null) {
            JSONObject ret = SocialJsonUtil.toJSONObject(this.cordova.getActivity(), 0, "success", new JSONObject());
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ret));
        }
    }

    /**
     * Error counterpart to the OK helpers: code -1 and message "error", sent with Status.ERROR so
     * that the JavaScript error callback fires. A null context sends nothing, as in every helper
     * here.
     */
    private void resultERROR(com.pelverix.cordova.CallbackContext callbackContext) {
        if (callbackContext != null) {
            JSONObject ret = SocialJsonUtil.toJSONObject(this.cordova.getActivity(), -1, "error", new JSONObject());
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, ret));
        }
    }
}
