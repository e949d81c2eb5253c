/*
 * Cordova plugin that records audio by handing each JavaScript action from execute to a private
 * handler backed by one lazily created AudioRecordManager. prepare picks the output file and
 * options and stores outputPath, which success replies, getPath and delete then report or use.
 * Each lifecycle handler answers its own callback and, on success, also pushes a status event
 * through the callback stored by the messageChannel action; a failure pushes an error event there
 * too. Elapsed time reaches the plugin only through the manager's time watcher, which writes the
 * shared seconds field.
 */
package com.pelverix.cordova.plugin.audio.recorder;

import android.Manifest;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;

import com.pelverix.android.media.audio.AudioRecordFileManager;
import com.pelverix.android.media.audio.AudioRecordManager;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioRecorder extends CordovaPlugin {
    private static final String TAG = "CVD::AudioRecorder";
    private static final int REQ_CODE_PERMISSION = 1000;
    /**
     * Stored by the messageChannel action; status events are sent only here and are dropped while
     * it is null.
     */
    CallbackContext messageChannel;
    /**
     * Replaced on every requestAuthorization call, and the listeners read this field, so
     * overlapping requests both answer the latest caller.
     */
    CallbackContext permissionCallback;
    /**
     * Set only when prepare's option holds includeBase64; otherwise it keeps the value from an
     * earlier prepare.
     */
    private boolean includeBase64;
    AudioRecordManager audioRecordManager;
    String outputPath;
    /**
     * Last progress value from the time watcher; prepare does not reset it, so it holds the
     * previous recording's time until the watcher reports again.
     */
    float seconds;

    /**
     * Creates the manager once and registers a watcher that copies progress into seconds; the
     * lifecycle and status handlers all go through here and share that instance.
     */
    AudioRecordManager getAudioRecordManager() {
        if (audioRecordManager == null) {
            audioRecordManager = new AudioRecordManager(cordova.getContext());
            audioRecordManager.setTimeWatcher(new AudioRecordManager.TimeWatcher() {
                @Override
                public void onProgressed(float second) {
                    seconds = second;
                }
            });
        }
        return audioRecordManager;
    }

    /**
     * Returns true for each known action and false for anything else, which lets Cordova report
     * the action as unhandled.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals("prepare")) {
            this.prepare(args, callbackContext);
            return true;
        } else if (action.equals("start")) {
            this.start(args, callbackContext);
            return true;
        } else if (action.equals("stop")) {
            this.stop(args, callbackContext);
            return true;
        } else if (action.equals("pause")) {
            this.pause(args, callbackContext);
            return true;
        } else if (action.equals("resume")) {
            this.resume(args, callbackContext);
            return true;
        } else if (action.equals("isRecording")) {
            this.isRecording(args, callbackContext);
            return true;
        } else if (action.equals("isPaused")) {
            this.isPaused(args, callbackContext);
            return true;
        } else if (action.equals("getTime")) {
            this.getTime(args, callbackContext);
            return true;
        } else if (action.equals("getPath")) {
            this.getPath(args, callbackContext);
            return true;
        } else if (action.equals("delete")) {
            this.delete(args, callbackContext);
            return true;
        } else if (action.equals("messageChannel")) {
            // No reply is sent here; the callback stays open and sendEventMessage later posts to
            // it with keepCallback set.
            messageChannel = callbackContext;
            return true;
        } else if (action.equals("checkAuthorizationStatus")) {
            checkAuthorizationStatus(args, callbackContext);
            return true;
        } else if (action.equals("requestAuthorization")) {
            requestAuthorization(args, callbackContext);
            return true;
        }
        return false;
    }

    /**
     * Reports the current RECORD_AUDIO permission as the string "granted" or "denied" without
     * prompting.
     */
    private void checkAuthorizationStatus(JSONArray args, CallbackContext callbackContext) {
        callbackContext.success(cordova.hasPermission(Manifest.permission.RECORD_AUDIO) ? "granted" : "denied");
    }

    /**
     * The tip title and content default to the Chinese texts below and can be replaced by title
     * and content keys in the first argument object; any exception is only logged, leaving the
     * caller unanswered.
     */
    private void requestAuthorization(final JSONArray args, final CallbackContext callbackContext) {
        permissionCallback = callbackContext;
        try {
            String title = "麦克风权限使用说明";
            String content = "用于客服服务过程中向其发送语音。";
            if (args != null && args.length() > 0) {
                JSONObject object = args.getJSONObject(0);
                if (object.has("title")) {
                    title = object.getString("title");
                }
                if (object.has("content")) {
                    content = object.getString("content");
                }
            }
            // 1000L * 3600 * 48 is 172,800,000 ms, i.e. 48 hours; how PermissionsUtil uses that
            // interval is decided inside it.
            PermissionsUtil.requestPermission(cordova.getContext(), 1000L * 3600 * 48, new PermissionsUtil.TipInfo(title, content),
                    new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            try {
                                permissionCallback.success(hasAllPermissions(permissions) ? 1 : 0);
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage(), e);
                            }
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            // Denial also resolves through success, with 1 only if every listed
                            // permission is held when rechecked, otherwise 0.
                            try {
                                permissionCallback.success(hasAllPermissions(permissions) ? 1 : 0);
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage(), e);
                            }
                        }
                    }, Manifest.permission.RECORD_AUDIO);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * True only when each listed permission is held; an empty array yields true.
     */
    private boolean hasAllPermissions(String[] permissions) throws JSONException {
        for (String permission : permissions) {
            if (!cordova.hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops an active recording on teardown; the stop result is discarded and no status event
        // is sent.
        if (audioRecordManager != null && audioRecordManager.isStart()) {
            audioRecordManager.stop();
        }
    }

    /**
     * Reads args[0].option; without an option key the defaults of AudioRecordManager.Option apply.
     * Strings map through OptionHelper, so unknown names fall back to defaults rather than
     * failing. channels, bitRate and includeBase64 must be numbers or numeric strings:
     * {"channels":"two"} or {"includeBase64":true} makes getInt throw, the caller gets "arg error"
     * and nothing is prepared.
     */
    private void prepare(JSONArray args, CallbackContext callbackContext) {
        AudioRecordManager audioRecordManager = getAudioRecordManager();
        AudioRecordManager.Option option = new AudioRecordManager.Option();
        if (args != null && args.length() != 0) {
            try {
                JSONObject optionJSONObject = args.getJSONObject(0);
                if (optionJSONObject.has("option")) {
                    optionJSONObject = optionJSONObject.getJSONObject("option");
                    if (optionJSONObject.has("source")) {
                        option.source = OptionHelper.getAudioSource(optionJSONObject.getString("source"));
                    }
                    if (optionJSONObject.has("format")) {
                        option.format = OptionHelper.getAudioFormat(optionJSONObject.getString("format"));
                    }
                    if (optionJSONObject.has("encoder")) {
                        option.encoder = OptionHelper.getAudioEncoder(optionJSONObject.getString("encoder"));
                    }
                    if (optionJSONObject.has("samplingRate")) {
                        option.samplingRate = OptionHelper.getAudioSamplingRate(optionJSONObject.getString("samplingRate"));
                    }
                    if (optionJSONObject.has("channels")) {
                        option.channels = optionJSONObject.getInt("channels");
                    }
                    if (optionJSONObject.has("bitRate")) {
                        option.bitRate = optionJSONObject.getInt("bitRate");
                    }
                    if (optionJSONObject.has("includeBase64")) {
                        // Any nonzero number enables base64, e.g. 2 gives true and 0 gives false.
                        this.includeBase64 = optionJSONObject.getInt("includeBase64") != 0 ? true : false;
                    }
                }

            } catch (JSONException e) {
                callbackContext.error("arg error");
                return;
            }
        }

        // The file name is a random UUID directly followed by a millisecond timestamp, so two
        // prepares in the same millisecond still get distinct names.
        AudioRecordManager.Return aReturn = audioRecordManager.prepare(
                AudioRecordFileManager.dirPath(),//路径
                UUID.randomUUID().toString() + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.SIMPLIFIED_CHINESE).format(new Date()),//文件名称
                option);
        if (aReturn.success) {
            // Recording the path here, and registering it with AudioRecordFileManager, is what
            // later lets getPath report it and delete remove it.
            outputPath = aReturn.outputFilePath;
            AudioRecordFileManager.getInstance().add(outputPath);
            success(callbackContext);
        } else {
            failed(callbackContext, aReturn);
        }
    }

    /**
     * Replies with the common outputPath and duration object, then emits a state event with
     * RUNNING (1); a JSON error is only logged and the event is still sent.
     */
    private void start(JSONArray args, CallbackContext callbackContext) {
        AudioRecordManager audioRecordManager = getAudioRecordManager();
        AudioRecordManager.Return aReturn = audioRecordManager.start();
        if (aReturn.success) {
            success(callbackContext);
            JSONObject status = new JSONObject();
            try {
                status.put("msg", Message.STATE.value());
                status.put("state", State.RUNNING.value());
            } catch (JSONException e) {
                LOG.e(TAG, "Failed to create status details", e);
            }
            sendEventMessage("status", status);
        } else {
            failed(callbackContext, aReturn);
        }
    }

    /**
     * The event result uses the path returned by stop rather than the field, plus duration from
     * seconds; base64 is added only when includeBase64 is set, and a failed read yields an empty
     * string from getFileBase64.
     */
    private void stop(JSONArray args, CallbackContext callbackContext) {
        AudioRecordManager audioRecordManager = getAudioRecordManager();
        AudioRecordManager.Return aReturn = audioRecordManager.stop();
        if (aReturn.success) {
            success(callbackContext);
            JSONObject result, status = new JSONObject();
            try {
                status.put("msg", Message.STATE.value());
                status.put("state", State.STOPPED.value());
                result = new JSONObject();
                result.put("outputPath", aReturn.outputFilePath);
                result.put("duration", seconds);
                if (includeBase64) {
                    try {
                        result.put("base64", getFileBase64(aReturn.outputFilePath));
                    } catch (Exception e) {
                        LOG.e(TAG, "Failed to encode base64", e);
                    }
                }
                status.put("result", result);
            } catch (JSONException e) {
                LOG.e(TAG, "Failed to create status details", e);
            }
            sendEventMessage("status", status);
        } else {
            failed(callbackContext, aReturn);
        }
    }

    /**
     * Emits PAUSED (2) on success, the same pattern as start.
     */
    private void pause(JSONArray args, CallbackContext callbackContext) {
        AudioRecordManager audioRecordManager = getAudioRecordManager();
        AudioRecordManager.Return aReturn = audioRecordManager.pause();
        if (aReturn.success) {
            success(callbackContext);
            JSONObject status = new JSONObject();
            try {
                status.put("msg", Message.STATE.value());
                status.put("state", State.PAUSED.value());
            } catch (JSONException e) {
                LOG.e(TAG, "Failed to create status details", e);
            }
            sendEventMessage("status", status);
        } else {
            failed(callbackContext, aReturn);
        }
    }

    /**
     * Emits RUNNING (1), the same event start sends, so listeners cannot tell resume from start by
     * the event alone.
     */
    private void resume(JSONArray args, CallbackContext callbackContext) {
        AudioRecordManager audioRecordManager = getAudioRecordManager();
        AudioRecordManager.Return aReturn = audioRecordManager.resume();
        if (aReturn.success) {
            success(callbackContext);
            JSONObject status = new JSONObject();
            try {
                status.put("msg", Message.STATE.value());
                status.put("state", State.RUNNING.value());
            } catch (JSONException e) {
                LOG.e(TAG, "Failed to create status details", e);
            }
            sendEventMessage("status", status);
        } else {
            failed(callbackContext, aReturn);
        }
    }

    private void isRecording(JSONArray args, CallbackContext callbackContext) {
        AudioRecordManager audioRecordManager = getAudioRecordManager();
        try {
            JSONObject statusJSON = new JSONObject();
            boolean isRecording = audioRecordManager.isStart();
            // The state is the string "true" or "false", not a JSON boolean, because of the "" +
            // concatenation.
            statusJSON.put("state", "" + isRecording);
            callbackContext.success(statusJSON);
        } catch (JSONException e) {
            callbackContext.error("json error");
        }
    }

    private void isPaused(JSONArray args, CallbackContext callbackContext) {
        AudioRecordManager audioRecordManager = getAudioRecordManager();
        try {
            JSONObject statusJSON = new JSONObject();
            boolean isPaused = audioRecordManager.isPaused();
            // Same string form as isRecording, e.g. "false".
            statusJSON.put("state", "" + isPaused);
            callbackContext.success(statusJSON);
        } catch (JSONException e) {
            callbackContext.error("json error");
        }
    }

    /**
     * Reads only the seconds field without touching the manager; before any progress it reports
     * "0.0", as a string.
     */
    private void getTime(JSONArray args, CallbackContext callbackContext) {
        try {
            JSONObject statusJSON = new JSONObject();
            statusJSON.put("duration", "" + seconds);
            callbackContext.success(statusJSON);
        } catch (JSONException e) {
            callbackContext.error("json error");
        }
    }

    private void getPath(JSONArray args, CallbackContext callbackContext) {
        try {
            JSONObject statusJSON = new JSONObject();
            // org.json drops a key put with a null value, so before any prepare the reply is an
            // empty object.
            statusJSON.put("outputPath", outputPath);
            callbackContext.success(statusJSON);
        } catch (JSONException e) {
            callbackContext.error("json error");
        }
    }

    private void delete(JSONArray args, CallbackContext callbackContext) {
        // Always reports success whatever the file manager did; outputPath is not cleared, so
        // getPath still returns the deleted path.
        AudioRecordFileManager.getInstance().delete(outputPath);
        callbackContext.success();
    }

    /**
     * Shared success reply, e.g. {"outputPath":"/dir/name","duration":3.5}; outputPath is omitted
     * while still null.
     */
    private void success(CallbackContext callbackContext) {
        try {
            JSONObject statusJSON = new JSONObject();
            statusJSON.put("outputPath", outputPath);
            statusJSON.put("duration", seconds);
            callbackContext.success(statusJSON);
        } catch (JSONException e) {
            callbackContext.error("json error");
        }
    }

    /**
     * Failure goes two ways: the caller's error callback gets {"reason": message}, and the event
     * channel gets msg ERROR (2) with state set to the message text instead of a State number.
     */
    private void failed(CallbackContext callbackContext, AudioRecordManager.Return aReturn) {
        try {
            JSONObject errJSON = new JSONObject();
            errJSON.put("reason", aReturn.message);
            callbackContext.error(errJSON);
        } catch (JSONException e) {
            callbackContext.error("json error");
        }
        JSONObject error = new JSONObject();
        try {
            error.put("msg", Message.ERROR.value());
            error.put("state", aReturn.message);
        } catch (JSONException e) {
            LOG.e(TAG, "Failed to create status details", e);
        }
        sendEventMessage("status", error);
    }

    /**
     * Wraps data under a key named after the action, e.g.
     * {"action":"status","status":{"msg":1,"state":3}}; keepCallback keeps the channel open for
     * further events.
     */
    private void sendEventMessage(String action, JSONObject actionData) {
        JSONObject status = new JSONObject();
        try {
            status.put("action", action);
            if (actionData != null) {
                status.put(action, actionData);
            }
        } catch (JSONException e) {
            LOG.e(TAG, "Failed to create event message", e);
        }
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, status);
        pluginResult.setKeepCallback(true);

        if (messageChannel != null) {
            messageChannel.sendPluginResult(pluginResult);
        }
    }

    /**
     * Event message types
     */
    enum Message {
        /**
         * Values of the msg field in status events: 1 marks a state change, 2 an error.
         */
        STATE(1), ERROR(2);

        int value;

        Message(int i) {
            this.value = i;
        }

        int value() {
            return this.value;
        }
    }

    /**
     * FSM states
     */
    enum State {
        /**
         * Values of the state field in status events; NONE (0) is never sent by this class.
         */
        NONE(0), RUNNING(1), PAUSED(2), STOPPED(3);

        int value;

        State(int i) {
            this.value = i;
        }

        int value() {
            return this.value;
        }
    }

    /**
     * Loads the whole file into memory in 4096-byte chunks and encodes it with Base64.DEFAULT,
     * which inserts line breaks; any error is logged and the result stays the empty string, and
     * the stream is closed in finally.
     */
    private String getFileBase64(String path) {
        String result = "";
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count = 0;
            while ((count = in.read(buffer, 0, 4096)) != -1) {
                outStream.write(buffer, 0, count);
            }
            outStream.flush();
            result = Base64.encodeToString(outStream.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
        return result;
    }
}
