/*
 * Full-screen dialog that shows the AR layout and closes itself when its back icon is tapped.
 */
package com.bellelor.android.superkfc.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bellelor.android.superkfc.R;

public class MipcaARDialog extends ProgressDialog {
	private static MipcaARDialog mdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mipcaar);
		initView();
		initData();
	}

	public void initView() {
		findViewById(R.id.mobile_mipcaar_iv_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						stop();
					}
				});
	}

	public void initData() {

	}

	/**
	 * Dismisses this dialog instance.
	 */
	public synchronized void stop() {
		dismiss();
	}

	@Override
	public void dismiss() {
		// Any exception from the framework dismiss is printed and dropped, so stop never throws.
		try {
			super.dismiss();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Protected, so only this package or a subclass creates instances, and the caller chooses the
	 * theme.
	 */
	protected MipcaARDialog(Context context, int theme) {
		super(context, theme);
	}

};
