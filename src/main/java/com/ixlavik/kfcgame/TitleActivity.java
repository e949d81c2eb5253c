/*
 * Adds a custom title bar: sets hasTitleBar and requests the custom-title feature before
 * BaseActivity.onCreate, then installs the titlebar layout and wires its back button.
 */
package com.ixlavik.kfcgame;

import android.os.Bundle;
import android.view.Window;

public abstract class TitleActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		hasTitleBar=true;
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar);
		getWindow().findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
	}
}
