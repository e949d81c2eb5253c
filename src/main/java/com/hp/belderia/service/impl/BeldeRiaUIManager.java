/*
 * Provides shared UI operations: busy dialogs through PopupadModule, toasts, a search list shown
 * by ServiceAgentAct, and AlertDialog popup menus and combo boxes. searchlist stores its callback
 * in a field, and onExternalActivityResult consumes and clears it. Only one search result is
 * delivered at a time, and a second call before the result replaces the first callback. The popup
 * menu and the combo box each hold a weak reference to the last dialog shown, so a new call
 * dismisses the earlier one if it is still reachable.
 */
package com.hp.belderia.service.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.hp.belderia.IContextable;
import com.hp.belderia.service.IUIManager;
import com.hp.belderia.service.ServiceAgentAct;
import com.hp.belderia.service.BeldeRiaService;
import com.pelverix.popupad.services.PopupadModule;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共界面事件处理
 * 
 */
public class BeldeRiaUIManager extends BeldeRiaService implements IUIManager {

	public BeldeRiaUIManager(IContextable context) {
		super(context);
	}

	@Override
	protected void onCreate() {
		OnStatusChangeListener l = getInitializtionListener();
		if (l != null) {
			l.onReady(this);
		}
	}

	/**
	 * 服务请求忙对话框
	 * 
	 */
	public synchronized void showBusyDialog(Context context, String message,
			final OnCancelListener listener) {
		// Any Throwable from the popup module is printed and swallowed, so a failure here never
		// reaches the caller.
		try {
			PopupadModule.getInstance().showPopupProgressDialog(context, false, null);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void stopBusyDialog(Context context) {
		try {
			PopupadModule.getInstance().dismissPopupProgressDialog();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void showBusy2Dialog(Context context, String message,
			final OnCancelListener listener) {
		try {
			// Differs from showBusyDialog only in passing 0.9f instead of null as the third
			// argument.
			PopupadModule.getInstance().showPopupProgressDialog(context, false, 0.9f);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void stopBusy2Dialog(Context context) {
		try {
			PopupadModule.getInstance().dismissPopupProgressDialog();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showInstantMessage(Context context, String message,
			long duration) {
		Toast toast = null;
		// Durations below 3000 map to LENGTH_SHORT and the rest to LENGTH_LONG, so 2999 gives a
		// short toast and 3000 a long one.
		if (duration < 3000) {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		}
		else {
			toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		}
		toast.show();
	}

	private UIManagerCallBack uiManagerCallBack;

	/**
	 * 在弹出的搜索列表中查找 用于多个元素的选择
	 * @param context
	 * @param title 显示的标题
	 * @param list 元素列表
	 * @param callBack 回调函数
	 */
	public void searchlist(Context context, String title, JSONArray list, UIManagerCallBack callBack) {
		// Kept for onExternalActivityResult. A later call before the result arrives overwrites it.
		uiManagerCallBack = callBack;
		Intent intent = new Intent(context, ServiceAgentAct.class);
		intent.putExtra("EXTERNAL_REQUESTCODE", 100);
		intent.putExtra("EXTERNAL_REQUEST_SERVICE", "UI_SERVICE");
		// This flag lets startActivity succeed when the given context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		int len = list.length();
		String[] strs = new String[len];
		if (len > 0) {
			for (int i = 0; i < list.length(); i++) {
				try {
					// An entry that is not an object or lacks "text" leaves a null slot. For
					// example, three items whose second has no text yield [a, null, c].
					strs[i] = list.getJSONObject(i).getString("text");
				}
				catch (JSONException e) {
				}
			}
		}
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		// The raw JSON travels with the extracted texts, so the receiving activity gets both.
		bundle.putString("items", list.toString());
		bundle.putSerializable("text", strs);
		intent.putExtra("EXTERNAL_ACTIVITY_EXTRAS", bundle);

		context.startActivity(intent);
	}

	/**
	 * 处理搜索列表的选择结果
	 */
	@Override
	protected void onExternalActivityResult(int requestCode, int resultCode, Intent data) {
		super.onExternalActivityResult(requestCode, resultCode, data);
		// With no pending callback, the result is ignored.
		if (null == uiManagerCallBack) {
			return;
		}
		switch (requestCode) {
			case 100:
				// RESULT_OK passes the "choice" extra to ecSuccess. Any other result code, such as
				// a cancel, calls ecFail with null.
				if (resultCode == Activity.RESULT_OK) {
					String text = data.getStringExtra("choice");
					uiManagerCallBack.ecSuccess(text);
				}
				else {
					uiManagerCallBack.ecFail(null);
				}
				break;
		}
		// Cleared whatever the request code was, so each callback is answered at most once.
		uiManagerCallBack = null;
	}

	private WeakReference<AlertDialog> mPopupMenu;

	/**
	 *显示弹出菜单 
	 *@param items 菜单项列表，各项的 caption 作为显示文本
	 */
	@Override
	public void showPopupMenu(Activity currentActivity, String title,
			JSONArray items, OnClickListener onClickListener) {
		// A dialog already collected through the weak reference is skipped rather than dismissed.
		if (null != mPopupMenu && null != mPopupMenu.get()) {
			mPopupMenu.get().dismiss();
		}
		Builder b = new AlertDialog.Builder(currentActivity);
		JSONObject jsonObject;
		// One missing "caption" aborts the whole loop, so the dialog is still shown, with neither
		// title nor items.
		try {
			int len = items.length();
			String[] strs = new String[len];
			for (int i = 0; i < len; i++) {
				jsonObject = items.getJSONObject(i);
				strs[i] = jsonObject.getString("caption");
			}
			b.setTitle(title);
			b.setItems(strs, onClickListener);
		}
		catch (JSONException e) {
		}
		AlertDialog alertDialog = b.create();
		alertDialog.show();
		mPopupMenu = new WeakReference<AlertDialog>(alertDialog);
	}

	private WeakReference<AlertDialog> mComboBox;

	/**
	 * 显示下拉选择框 
	 * @param items 弹出列表的选项和相关属性
	 * @param selectedIndex 默认选中的项
	 * @param onClickListener 点击处理
	 */
	@Override
	public void showComboBox(Activity currentActivity, String title,
			JSONArray items, int selectedIndex,
			final OnClickListener onClickListener, boolean cancelable, OnCancelListener onCancelListener) {
		if (null != mComboBox && null != mComboBox.get()) {
			mComboBox.get().dismiss();
		}
		Builder b = new AlertDialog.Builder(currentActivity);
		JSONObject jsonObject;
		try {
			int len = items.length();
			String[] strs = new String[len];
			for (int i = 0; i < len; i++) {
				jsonObject = items.getJSONObject(i);
				strs[i] = jsonObject.getString("caption");
			}
			b.setTitle(title);
			// A negative selectedIndex is clamped, so -1 preselects the first item.
			b.setSingleChoiceItems(strs, selectedIndex < 0 ? 0 : selectedIndex,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The caller's listener runs first, then the box closes and its
							// reference is dropped, so one tap both selects and dismisses.
							onClickListener.onClick(dialog, which);
							if (null != mComboBox && null != mComboBox.get()) {
								mComboBox.get().dismiss();
								mComboBox = null;
							}
						}
					});
		}
		catch (JSONException e) {
		}
		// Cancel settings apply even when item parsing failed.
		b.setCancelable(cancelable);
		b.setOnCancelListener(onCancelListener);
		AlertDialog alertDialog = b.create();
		alertDialog.show();
		mComboBox = new WeakReference<AlertDialog>(alertDialog);
	}
}
