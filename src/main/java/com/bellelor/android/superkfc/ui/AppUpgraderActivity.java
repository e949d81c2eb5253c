/*
 * Downloads an APK from the "url" field of the JSON in the "option" extra, shows its progress,
 * then hands the file to the system installer. initData starts ApkUpgrader with a listener whose
 * status codes drive the screen: 1 shows the progress views, 2 updates the bar and the KB text, 3
 * starts the install, and 4 shows a toast and closes. isActive is set in onCreate and cleared in
 * onDestroy; it decides whether a progress update touches the views or cancels the task.
 */
package com.bellelor.android.superkfc.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hp.belderia.domain.Download;
import com.hp.belderia.service.IDownloadManager;
import com.bellelor.android.superkfc.R;
import com.bellelor.brandkfc.task.ApkUpgrader;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.toast.widget.Toast;

import java.io.File;

import org.json.JSONObject;

/**
 * app下载中页面
 */
public class AppUpgraderActivity extends Activity {
	/**
	 * Read by the download listener on each progress update; false means the screen is gone and
	 * the task should stop.
	 */
	public boolean isActive = false;
	AppUpgraderActivity appUpgraderActivity;
	private ProgressBar pbDownloading;
	private TextView splash_tv_3;
	String downUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_upgrader);
		appUpgraderActivity=this;
		isActive = true;
		//初始化布局
		initView();
		//初始化数据
		initData();		
	}
	/**
	 * 初始化布局
	 */
	private void initView() {
		pbDownloading = (ProgressBar) findViewById(R.id.pbDownloading);
		splash_tv_3 = (TextView) findViewById(R.id.splash_tv_3);
		pbDownloading.setVisibility(View.VISIBLE);
		splash_tv_3.setVisibility(View.VISIBLE);
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		try{
			Bundle bundle = this.getIntent().getExtras();
	        String option = bundle.getString("option");
	        // Without an "option" extra or a non-empty url, no download starts and the screen
	        // stays as initView left it.
	        if(option!=null&&option!=""){
	        	JSONObject jsonObject= new JSONObject(option);
	        	 downUrl =jsonObject.getString("url");
	        	 if(StringUtils.isNotEmpty(downUrl)){
	        		 final ApkUpgrader task = new ApkUpgrader(appUpgraderActivity);
	                 task.setDownloadListener(new IDownloadManager.DownloadListener() {
				
								@Override
								public void onDownloadStatusUpdated(Download download) {
										//下载进行中
												if(1 == download.getStatus()){
													pbDownloading.setVisibility(View.VISIBLE);
													splash_tv_3.setVisibility(View.VISIBLE);
												}else if(download.getStatus() == 2){
													if(isActive == true) {
														pbDownloading.setProgress(download.getProgress());
														// Both lengths are divided by 1000 before display,
														// giving a downloaded/total pair followed by "
														// (KB)".
														splash_tv_3.setText(download.getDownloadLen()/1000+"/"+download.getContentLen()/1000+" (KB)");
													}else {
														// Once the activity is destroyed, the next progress
														// update cancels the task instead of writing to
														// views that are no longer shown.
														task.cancel(false);
													}
												}else if(3 == download.getStatus()){
													String filePath=download.getPath();
													installApk(filePath);
												}else if(4 == download.getStatus()){
													Toast.makeText(appUpgraderActivity, appUpgraderActivity.getString(R.string.upgrade_next), android.widget.Toast.LENGTH_SHORT).show();
													pbDownloading.setVisibility(View.GONE);
													splash_tv_3.setVisibility(View.GONE);
													finish();
										}
								}
						});
	                 task.execute(downUrl);
	        	 }
	        }
		}catch(Exception e){
			e.printStackTrace(); 
		}
	}
	/**
	 * 获取安装包后启动安装程序
	 */
	private void installApk(String filePath){
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			//判断是否是AndroidN以及更高的版本
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Uri contentUri = FileProvider.getUriForFile(appUpgraderActivity, "com.yek.android.kfc.activitys.provider", new File(filePath));
				intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
			} else {
				// On older versions the raw file URI is used, and the installer is started in a
				// new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(new File(filePath)),"application/vnd.android.package-archive");
			}
			appUpgraderActivity.startActivity(intent);
			// The activity closes whether the installer was launched or the launch threw.
			finish();
		}catch(Exception e){
			e.printStackTrace();
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
    protected void onPause() {
        super.onPause();
    }
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops later progress updates from touching this screen's views.
		isActive = false;
	}
}
