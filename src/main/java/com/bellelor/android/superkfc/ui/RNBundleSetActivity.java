/*
 * Hosts a screen of test buttons where each click handler in initView opens another activity,
 * calls a service, or reads an identifier or counter and shows it in a toast. onCreate sets the
 * layout and stores this activity in rNBundleSetActivity for the anonymous listeners. It then
 * wires the buttons before initData fills the text field from storage, so the field reference
 * exists before it is written. The identifier callback hands its text to CallFromReflect_Handler
 * in a Message, and the handler shows it as a toast. Every handler except back catches and prints
 * its own exceptions, so a failing action does not end the activity.
 */
package com.bellelor.android.superkfc.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.supplier.IdSupplier;
import com.geetest.android.sdk.GTManager;
import com.hp.belderia.Utils;
import com.belderia.android.device.DeviceTools;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CommonManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.homeprovider.HomeProvider;
import com.pelverix.kfc.android.homeprovider.model.ElderSwitchSource;
import com.pelverix.kfc.android.homeprovider.model.ElderSwitchType;
import com.pelverix.loggerStore.LoggerStore;
import com.pelverix.toast.widget.Toast;

import java.util.Map;

import org.json.JSONObject;

public class RNBundleSetActivity extends BaseActivity {
    /**
     * Holds this activity for use as the Context in listeners and in the handler; it stays null
     * until onCreate assigns it.
     */
    RNBundleSetActivity rNBundleSetActivity;
    /**
     * Bound in initView, read by the save button and prefilled by initData.
     */
    EditText login_verify_hpone_et1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rn_bundle_set);
        // Must run before initView and initData, because both pass this field as the Context.
        rNBundleSetActivity = this;
        initView();
        // Runs after initView because it writes into login_verify_hpone_et1, which initView binds.
        initData();
    }


    private void initView() {
        login_verify_hpone_et1 = (EditText) findViewById(R.id.login_verify_hpone_et1);

        findViewById(R.id.btn_goto_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String bundleName = login_verify_hpone_et1.getText().toString();
                // Empty text stores nothing and shows the error toast instead.
                if (StringUtils.isNotEmpty(bundleName)) {
                    // Uses the same key that initData reads back, so a saved value reappears the
                    // next time the screen opens.
                    SmartStorageManager.persistProperty("KEY_RN_DEGUGAPPID", bundleName, rNBundleSetActivity);
                    Toast.makeText(rNBundleSetActivity, "appid设置成功", android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(rNBundleSetActivity, "appid不能为空", android.widget.Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.btn_goto_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(rNBundleSetActivity, RNBundleInfoActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.btn_openKFCappDeepLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Builds a JSON object with a scheme url and an empty body for HomeManager to
                    // act on.
                    JSONObject schemeObject = new JSONObject();
                    schemeObject.put("url", "kfcapplinkurl://t1/testList");
                    schemeObject.put("body", new JSONObject());
                    // The same schemeObject is passed twice: once as it is and once after
                    // getParseUriJsonByJson derives a parsed form from it.
                    HomeManager.getInstance().sysSchemeAction(rNBundleSetActivity, schemeObject, HomeManager.getInstance().getParseUriJsonByJson(rNBundleSetActivity, schemeObject));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.btn_openCallFromReflect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The returned int is only logged; the identifiers themselves arrive later in
                    // OnSupport.
                    int id = CommonManager.getInstance().CallFromReflect(rNBundleSetActivity, new IIdentifierListener() {
                        @Override
                        public void OnSupport(boolean b, IdSupplier _supplier) {
                            // Empty defaults keep the text well formed when the supplier is null
                            // or a getter throws; if a later getter throws, values already read
                            // are kept.
                            String oaid = "";
                            String vaid = "";
                            String aaid = "";
                            if (null != _supplier) {
                                try {
                                    oaid = _supplier.getOAID();
                                    vaid = _supplier.getVAID();
                                    aaid = _supplier.getAAID();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }

                            StringBuilder builder = new StringBuilder();
                            // For example, b true with oaid "x" and both other getters returning
                            // empty gives "support:true\nOAID: x\nVAID: \nAAID: \n".
                            builder.append("support:")
                                    .append(b ? "true" : "false")
                                    .append("\n")
                                    .append("OAID: " + oaid)
                                    .append("\n")
                                    .append("VAID: " + vaid)
                                    .append("\n")
                                    .append("AAID: " + aaid)
                                    .append("\n");
                            String idstext = builder.toString();
                            // The toast is not shown here but sent through
                            // CallFromReflect_Handler, whose handleMessage ignores the what value
                            // and reads only obj.
                            Message message = new Message();
                            message.obj = idstext;
                            message.what = 100000;
                            CallFromReflect_Handler.sendMessage(message);
                            LogUtils.i("applog", "------CallFromReflect,idstext," + idstext);
                        }
                    });
                    LogUtils.i("applog", "------CallFromReflect,id," + id);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.btn_openMzSiteSDK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Reads the OAID synchronously and shows it straight away; any Throwable from
                    // the lookup or from getOaid is caught and printed.
                    String id = CommonManager.getInstance().getMzSiteSDK(rNBundleSetActivity).getOaid();
                    LogUtils.i("applog", "------getMzSiteSDK,getOaid," + id);
                    Toast.makeText(rNBundleSetActivity, "OAID: " + id, android.widget.Toast.LENGTH_SHORT).show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.btn_openKidsParentActivity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    HomeManager.getInstance().gotoKidsParentActivity(rNBundleSetActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.btn_goto_sp_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // 使用显示Intent
                    Intent intent = new Intent(rNBundleSetActivity, CacheForSpActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        findViewById(R.id.btn_openOPPO).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The check result is shown as true or false inside the toast text.
                    Toast.makeText(rNBundleSetActivity, "是否OPPO R11: " + Utils.isOPPOR11(), android.widget.Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.btn_geetest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // initGT is called on the same singleton right before startCustomVerify on
                    // each click; both outcomes of the verify are only logged.
                    GTManager.getInstance().initGT(rNBundleSetActivity);
                    GTManager.getInstance().startCustomVerify(rNBundleSetActivity, 1, new GTManager.IGTDialogResult() {
                        @Override
                        public void success(Map<String, String> map, JSONObject jsonObject, JSONObject jsonObject1) {
                            LogUtils.i("applog", "------success,startCustomVerify");

                        }

                        @Override
                        public void fail() {
                            LogUtils.i("applog", "------fail,startCustomVerify");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.btn_Animation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // 使用显示Intent
                    Intent intent = new Intent(rNBundleSetActivity, LottieViewTestActivity.class);

                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.btn_openLogStore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Gathers three LoggerStore counts and the device token into one text, which
                    // is shown in a long toast and then copied.
                    StringBuffer sb = new StringBuffer();
                    int writecount = LoggerStore.getWriteLogQueueSize();
                    sb.append("本地缓存:" + writecount);
                    sb.append("\n");
                    int localcount = LoggerStore.getLocalCount();
                    sb.append("本地已记录:" + localcount);
                    sb.append("\n");
                    int upcount = LoggerStore.getAllUpCount();
                    sb.append("上传记录:" + upcount);
                    sb.append("\n");
                    String deviceToken = DeviceTools.getDeviceToken(rNBundleSetActivity);
                    sb.append("deviceId:" + deviceToken);
                    sb.append("\n");
                    sb.append("信息已经复制到剪贴板!");
                    android.widget.Toast.makeText(rNBundleSetActivity, sb.toString(), android.widget.Toast.LENGTH_LONG).show();

                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clipboard gets exactly the text the toast showed, including its closing
                    // line.
                    cm.setText(sb.toString());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.btn_openElder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The dialog type follows the current state: active gives CLOSE, inactive
                    // gives OPEN; all other arguments are the same in both branches.
                    boolean ifActive = HomeProvider.isElderActive(rNBundleSetActivity);
                    if (ifActive) {
                        HomeProvider.showSwitchDialog(rNBundleSetActivity, true, ElderSwitchSource.NATIVE_HOME, ElderSwitchType.CLOSE, null);
                    } else {
                        HomeProvider.showSwitchDialog(rNBundleSetActivity, true, ElderSwitchSource.NATIVE_HOME, ElderSwitchType.OPEN, null);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing needs saving on exit, since the app id is persisted only when the save
                // button is clicked.
                finish();
            }
        });
    }

    public void initData() {
        try {
            // A missing or empty stored value leaves the field as the layout defined it.
            String bundleName = SmartStorageManager.readProperty("KEY_RN_DEGUGAPPID", rNBundleSetActivity);
            if (StringUtils.isNotEmpty(bundleName)) {
                login_verify_hpone_et1.setText(bundleName);
            }
            // Hidden after the prefill; a view set to GONE takes no clicks, so the save listener
            // stays wired but cannot be tapped while it is hidden.
            findViewById(R.id.linear_vcode).setVisibility(View.GONE);
            findViewById(R.id.btn_goto_sure).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that runs this field initializer,
     * which is the thread constructing the activity. handleMessage therefore shows the toast
     * there, whatever thread sent the message.
     */
    private Handler CallFromReflect_Handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            try {
                // A non-String obj would throw ClassCastException here, which the catch prints.
                String text = (String) msg.obj;
                Toast.makeText(rNBundleSetActivity, text, android.widget.Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void onResume() {
        // Adds nothing beyond BaseActivity's own resume handling.
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Adds nothing beyond BaseActivity's own destroy handling.
        super.onDestroy();
    }
}
