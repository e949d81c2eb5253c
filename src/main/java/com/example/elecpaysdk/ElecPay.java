/*
 * Launches an external wallet app to pay an order and turns the wallet's return intent into a
 * result string handed to a callback. payOrder appends the caller's scheme to the order query,
 * targets the wallet package explicitly and starts it for a result; if that package is absent it
 * shows a download-or-cancel dialog instead. handleIntentAndCallBack reads the type parameter from
 * the returned URI.
 */
package com.example.elecpaysdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

public class ElecPay {

    private static ElecPay sInstance;

    /**
     * @return 获取到的单例 ElecPay 实例
     */
    public static ElecPay getInstance() {
        // Created lazily on the first call; later calls return the same instance.
        if (sInstance == null) {
            synchronized (ElecPay.class) {
                if (sInstance == null) {
                    sInstance = new ElecPay();
                }
            }
        }

        return sInstance;
    }

    /**
     * 未安装钱包应用时，提示是否前往下载
     */
    private void showInstallDialog(Activity context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("暂未安装电子钱包，是否前往下载？");
        alertDialog.setPositiveButton("去下载",new DownloadClickListener(this,context));
        alertDialog.setNeutralButton("取消", new CancelClickListener(this));
        alertDialog.show();
    }

    /**
     * 检测钱包应用是否安装
     */
    private boolean isWalletInstalled(Activity context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // Throws NameNotFoundException when the package is absent, which is the not-installed
            // case.
            pm.getPackageInfo("com.boc.wallet", PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


    public void payOrder(Activity context,String orderInfo, String appType,int resultCode) {
        if (isWalletInstalled(context)) {
            Intent intent = new Intent();
            orderInfo = orderInfo+ "&scheme="+ appType;

            // The order query follows the path's '?', e.g.
            // tranType=A&tranCode=B&amount=1.00&orderNo=9&scheme=<appType>.
            intent.setData(Uri.parse("electronicpay://www.electronicpay.cn/mobile?" + orderInfo));
            intent.setPackage("com.boc.wallet");
            // The caller's code goes in an extra for the wallet to send back; the request code is
            // fixed at 100.
            intent.putExtra("wallet_return_to_fuxingyihao_result_code_key", resultCode);
            context.startActivityForResult(intent, 100);
        } else {
            showInstallDialog(context);
        }
    }

    public void handleIntentAndCallBack(Intent intent, PaySuccessCallback callback) {

        if (null != intent) {
            Uri uri = intent.getData();
            // Used when the intent carries no URI; if the URI has no type parameter,
            // getQueryParameter returns null and that null is passed on.
            String type="未知错误";
            if(uri!=null){
                type =uri.getQueryParameter("type");
            }
            callback.onComplete(type);
        }
    }


}
