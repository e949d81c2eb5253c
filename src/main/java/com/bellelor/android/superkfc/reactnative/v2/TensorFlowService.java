/*
 * Exposes TensorFlow Lite inference and model file management to React Native JavaScript. Each
 * bridge method first logs the call through LoganManager, keyed by promise.toString(). It then
 * reads the tensorflow_Switch flag from HomeManager's app config and resolves an empty or negative
 * result at once when the flag is false. Otherwise it does its work through the TensorFlowManager
 * singleton and resolves that result. Most failures are printed and turned into the same empty or
 * negative result, so the promise is resolved rather than rejected.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.ICodePushDownload;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.services.TensorFlowManager;

import org.tensorflow.lite.Interpreter;

public class TensorFlowService extends ReactContextBaseJavaModule {

    public Context context;

    public TensorFlowService(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @Override
    public String getName() {
        // Name under which JavaScript finds this module among the native modules; every JS caller
        // depends on this exact string.
        return "TensorFlowService";
    }


    /**
     * Runs a model looked up by name on input and resolves its two scores. A model producing 0.2
     * and 0.8 resolves [[0.2, 0.8]]. The result is a flat empty array [] when the switch is off,
     * no interpreter is found, or anything throws.
     */
    @ReactMethod
    public void invokeWith(String model, ReadableArray input, final Promise promise) {
        try {
            // Logging sits in its own try so a logging failure never stops the call.
            // promise.toString() pairs this entry with the resolveReactMethodExecute entry written
            // when the promise is resolved.
            LoganManager.getInstance().reactMethodExecute(promise.toString(), "invokeWith", new Object[]{model}, getName(), null);
        } catch(Throwable e) {
            e.printStackTrace();
        }
        // Created before the switch check so the disabled path and every failure path can resolve
        // the same empty array.
        final WritableArray output = Arguments.createArray();
        try {
            // Called before appConfigSwitchMap is read on the next line, which passes that field
            // straight into the flag lookup.
            HomeManager.getInstance().getAppConfigSwitchMap(getCurrentActivity());
            boolean tensorflow_Switch = HomeManager.getInstance().getAppConfigKeyValueForRN(getCurrentActivity(), HomeManager.getInstance().appConfigSwitchMap, "tensorflow_Switch");
            if (!tensorflow_Switch) {
                promise.resolve(output);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), output.toString());
                }catch(Throwable e) {
                    e.printStackTrace();
                }
                // Returning here keeps the inference path below from resolving the promise a
                // second time.
                return;
            }
        }catch(Throwable e) {
            // If the switch lookup throws, the error is only printed and execution falls through
            // to run the model, so a broken config behaves like an enabled switch.
            e.printStackTrace();
        }
        try {
            // Callers pass .tflite names, but TensorFlowManager is asked for the name with .rtttl
            // in its place; a name without .tflite passes through unchanged.
            model = model.replace(".tflite", ".rtttl");
            Interpreter t = TensorFlowManager.getInstance().getInterpreter(getCurrentActivity(), model);
            if (t != null) {
                // Output buffer of one row with two floats; run writes the model's scores into it.
                float[][] o = new float[1][2];
                // input.toArrayList() turns the JS array into a Java list, and getArray turns that
                // list into the value handed to run.
                t.run(TensorFlowManager.getInstance().getArray(input.toArrayList()), o);
                output.pushDouble(o[0][0]);
                output.pushDouble(o[0][1]);
                // The pair is wrapped in an outer array, so success yields [[a, b]] while every
                // other path yields [], and JS can tell them apart by length.
                final WritableArray output1 = Arguments.createArray();
                output1.pushArray(output);
                promise.resolve(output1);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), output1.toString());
                }catch(Throwable e) {
                    e.printStackTrace();
                }
            }else {
                promise.resolve(output);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), output.toString());
                }catch(Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch(Throwable e) {
            // An exception from lookup or inference ends here with the empty array, so JS receives
            // [] rather than a rejection.
            e.printStackTrace();
            promise.resolve(output);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), output.toString());
            }catch(Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Resolves the empty array both when the switch is off and when it is on, so JS receives []
     * from either path.
     */
    @ReactMethod
    public void availableModels(Promise promise) {
        try {
            LoganManager.getInstance().reactMethodExecute(promise.toString(), "availableModels", new Object[]{}, getName(), null);
        } catch(Throwable e) {
            e.printStackTrace();
        }
        WritableArray output = Arguments.createArray();
        try {
            HomeManager.getInstance().getAppConfigSwitchMap(getCurrentActivity());
            boolean tensorflow_Switch = HomeManager.getInstance().getAppConfigKeyValueForRN(getCurrentActivity(), HomeManager.getInstance().appConfigSwitchMap, "tensorflow_Switch");
            if (!tensorflow_Switch) {
                promise.resolve(output);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), output.toString());
                }catch(Throwable e) {
                    e.printStackTrace();
                }
                return;
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        try {
            promise.resolve(output);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), output.toString());
            }catch(Throwable e) {
                e.printStackTrace();
            }
        } catch(Exception e) {
            e.printStackTrace();
            promise.resolve(output);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), output.toString());
            }catch(Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Downloads a model from url through TensorFlowManager and resolves the saved file path. It
     * resolves null when the switch is off, the download fails, or starting it throws. On the
     * enabled path the promise is resolved from the ICodePushDownload callbacks rather than
     * directly here.
     */
    @ReactMethod
    public void downloadModel(String url, final Promise promise) {
        try {
            LoganManager.getInstance().reactMethodExecute(promise.toString(), "downloadModel", new Object[]{url}, getName(), null);
        } catch(Throwable e) {
            e.printStackTrace();
        }
        try {
            HomeManager.getInstance().getAppConfigSwitchMap(getCurrentActivity());
            boolean tensorflow_Switch = HomeManager.getInstance().getAppConfigKeyValueForRN(getCurrentActivity(), HomeManager.getInstance().appConfigSwitchMap, "tensorflow_Switch");
            if (!tensorflow_Switch) {
                promise.resolve(null);
                try {
                    // A null result is logged as an empty string, here and in the failure paths
                    // below.
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
                }catch(Throwable e) {
                    e.printStackTrace();
                }
                return;
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        try {
            // The third argument is the current time in milliseconds as a string, so calls made at
            // different moments pass different values.
            TensorFlowManager.getInstance().downloadUpdate(getCurrentActivity(), url, "" + System.currentTimeMillis(), new ICodePushDownload() {

                // Progress is ignored; JS hears only about completion or failure.
                @Override
                public void progress(long total, long currentReceiveDataLength) {

                }

                @Override
                public void completed(long total, String downloadPath) {
                    promise.resolve(downloadPath);
                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), downloadPath);
                    }catch(Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail() {
                    // Failure resolves null instead of rejecting, so JS must test the result for
                    // null to detect a failed download.
                    promise.resolve(null);
                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
                    }catch(Throwable e1) {
                        e1.printStackTrace();
                    }
                }

            });

        } catch(Exception e) {
            e.printStackTrace();
            promise.resolve(null);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            }catch(Throwable e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Resolves the list reported by TensorFlowManager.downloadedModels, or an empty array when the
     * switch is off. The final resolve is outside any try, so an exception from that call
     * propagates to the bridge without resolving the promise.
     */
    @ReactMethod
    public void downloadedModels(Promise promise) {
        try {
            LoganManager.getInstance().reactMethodExecute(promise.toString(), "downloadedModels", new Object[]{}, getName(), null);
        } catch(Throwable e) {
            e.printStackTrace();
        }
        try {
            HomeManager.getInstance().getAppConfigSwitchMap(getCurrentActivity());
            boolean tensorflow_Switch = HomeManager.getInstance().getAppConfigKeyValueForRN(getCurrentActivity(), HomeManager.getInstance().appConfigSwitchMap, "tensorflow_Switch");
            if (!tensorflow_Switch) {
                promise.resolve(Arguments.createArray());
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
                }catch(Throwable e) {
                    e.printStackTrace();
                }
                return;
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        promise.resolve(TensorFlowManager.getInstance().downloadedModels(getCurrentActivity()));
        try {
            // downloadedModels is called a second time to build the log text, so the logged list
            // is read separately from the resolved one.
            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), TensorFlowManager.getInstance().downloadedModels(getCurrentActivity()).toString());
        }catch(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves whatever TensorFlowManager.deleteDownloadedModel returns for model, or false when
     * the switch is off; as in downloadedModels, an exception from that call is not caught.
     */
    @ReactMethod
    public void deleteDownloadedModel(String model, final Promise promise) {
        try {
            LoganManager.getInstance().reactMethodExecute(promise.toString(), "deleteDownloadedModel", new Object[]{model}, getName(), null);
        } catch(Throwable e) {
            e.printStackTrace();
        }
        try {
            HomeManager.getInstance().getAppConfigSwitchMap(getCurrentActivity());
            boolean tensorflow_Switch = HomeManager.getInstance().getAppConfigKeyValueForRN(getCurrentActivity(), HomeManager.getInstance().appConfigSwitchMap, "tensorflow_Switch");
            if (!tensorflow_Switch) {
                promise.resolve(false);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), false);
                }catch(Throwable e) {
                    e.printStackTrace();
                }
                return;
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        promise.resolve(TensorFlowManager.getInstance().deleteDownloadedModel(getCurrentActivity(), model));
        try {
            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), true);
        }catch(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow and result shapes as invokeWith, except model goes to getInterpreterByAbsoluteFile
     * unchanged, with no suffix swap. Also, only Exception, not Throwable, is caught around the
     * switch check and the inference.
     */
    @ReactMethod
    public void invoke(String model, ReadableArray input, final Promise promise) {
        try {
            LoganManager.getInstance().reactMethodExecute(promise.toString(), "invoke", new Object[]{model}, getName(), null);
        } catch(Throwable e) {
            e.printStackTrace();
        }
        final WritableArray output = Arguments.createArray();
        try {
            HomeManager.getInstance().getAppConfigSwitchMap(getCurrentActivity());
            boolean tensorflow_Switch = HomeManager.getInstance().getAppConfigKeyValueForRN(getCurrentActivity(), HomeManager.getInstance().appConfigSwitchMap, "tensorflow_Switch");
            if (!tensorflow_Switch) {
                promise.resolve(output);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), output.toString());
                }catch(Throwable e) {
                    e.printStackTrace();
                }
                return;
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        try {
            Interpreter t = TensorFlowManager.getInstance().getInterpreterByAbsoluteFile(getCurrentActivity(), model);
            if (t != null) {
                float[][] o = new float[1][2];
                t.run(TensorFlowManager.getInstance().getArray(input.toArrayList()), o);
                output.pushDouble(o[0][0]);
                output.pushDouble(o[0][1]);
                final WritableArray output1 = Arguments.createArray();
                output1.pushArray(output);
                promise.resolve(output1);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), output1.toString());
                }catch(Throwable e) {
                    e.printStackTrace();
                }
            }else {
                promise.resolve(output);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), output.toString());
                }catch(Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            promise.resolve(output);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), output.toString());
            }catch(Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Loads an interpreter for model through getInterpreterByAbsoluteFile without running it. It
     * resolves true if one is returned, and false if the result is null, the switch is off, or an
     * exception occurs.
     */
    @ReactMethod
    public void setupModel(String model, final Promise promise) {
        try {
            LoganManager.getInstance().reactMethodExecute(promise.toString(), "setupModel", new Object[]{model}, getName(), null);
        } catch(Throwable e) {
            e.printStackTrace();
        }
        try {
            HomeManager.getInstance().getAppConfigSwitchMap(getCurrentActivity());
            boolean tensorflow_Switch = HomeManager.getInstance().getAppConfigKeyValueForRN(getCurrentActivity(), HomeManager.getInstance().appConfigSwitchMap, "tensorflow_Switch");
            if (!tensorflow_Switch) {
                promise.resolve(false);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), false);
                }catch(Throwable e) {
                    e.printStackTrace();
                }
                return;
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        try {
            Interpreter t = TensorFlowManager.getInstance().getInterpreterByAbsoluteFile(getCurrentActivity(), model);
            if (t != null) {
                promise.resolve(true);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), true);
                }catch(Throwable e) {
                    e.printStackTrace();
                }
            }else {
                promise.resolve(false);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), false);
                }catch(Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            promise.resolve(false);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), false);
            }catch(Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Runs the interpreter currently held in TensorFlowManager's shared mInterpreter field instead
     * of loading one by name, so the result depends on whatever that field holds when called. A
     * null field resolves []. Output shapes match invokeWith.
     */
    @ReactMethod
    public void invokeSetupedModel(ReadableArray input, final Promise promise) {
        try {
            LoganManager.getInstance().reactMethodExecute(promise.toString(), "invokeSetupedModel", new Object[]{}, getName(), null);
        } catch(Throwable e) {
            e.printStackTrace();
        }
        final WritableArray output = Arguments.createArray();
        try {
            HomeManager.getInstance().getAppConfigSwitchMap(getCurrentActivity());
            boolean tensorflow_Switch = HomeManager.getInstance().getAppConfigKeyValueForRN(getCurrentActivity(), HomeManager.getInstance().appConfigSwitchMap, "tensorflow_Switch");
            if (!tensorflow_Switch) {
                promise.resolve(output);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), output.toString());
                }catch(Throwable e) {
                    e.printStackTrace();
                }
                return;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Read once into a local, so the null check and run use the same instance even if the
            // field changes in between.
            Interpreter t = TensorFlowManager.getInstance().mInterpreter;
            if (t != null) {
                float[][] o = new float[1][2];
                t.run(TensorFlowManager.getInstance().getArray(input.toArrayList()), o);
                output.pushDouble(o[0][0]);
                output.pushDouble(o[0][1]);
                final WritableArray output1 = Arguments.createArray();
                output1.pushArray(output);
                promise.resolve(output1);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), output1.toString());
                }catch(Throwable e) {
                    e.printStackTrace();
                }
            }else {
                promise.resolve(output);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), output.toString());
                }catch(Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            promise.resolve(output);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), output.toString());
            }catch(Throwable e1) {
                e1.printStackTrace();
            }
        }
    }
}
