/*
 * Reuses SysContainerActivity's page as a popup. After the parent onCreate builds the container,
 * it hides the original title bar and one more view, and makes the surrounding layout close the
 * activity on a tap. It then adds a 52dp customer-service title bar with its own close control and
 * a fixed title, and gives the content view a new background and a 136dp top offset. Both close
 * paths run the same exit transition.
 */
package com.bellelor.android.superkfc.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyratro.android.framework.snapshot.R;
import com.cyratro.android.framework.snapshot.internal.Utils;

public class SysContainerPopupActivity extends SysContainerActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras must return a bundle, or the getString call throws.
		Bundle bundle = getIntent().getExtras();
		String imagePath = bundle.getString("imagePath", null);
		View titleBar=findViewById(2131296625);
		RelativeLayout.LayoutParams loginParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
		loginParams.setMargins(0, Utils.dp2px(136), 0, 0);
		titleBar.setLayoutParams(loginParams);

		titleBar.setVisibility(View.GONE);
		findViewById(2131298180).setVisibility(View.GONE);
		// The title bar's parent must be a RelativeLayout, since the new bar's RelativeLayout
		// params and the cast depend on it.
		RelativeLayout rl=(RelativeLayout)titleBar.getParent();
		// Taps that reach this layout without being consumed by a child close the popup.
		rl.setClickable(true);
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish so the given exit animation replaces the default one.
				overridePendingTransition(2130771980, 2130771981);
			}
		});
		View customer_title_bar=getLayoutInflater().inflate(R.layout.customer_service_title_bar,null);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,Utils.dp2px(52));
		// -1 equals RelativeLayout.TRUE, so the bar is pinned to the top and then pushed down by
		// the 136dp margin.
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
		params.setMargins(0, Utils.dp2px(136), 0, 0);
		rl.addView(customer_title_bar,params);
		customer_title_bar.findViewById(2131296401).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(2130771980, 2130771981);
			}
		});
		TextView textView_title = (TextView) customer_title_bar.findViewById(R.id.txt_title);
		textView_title.setText("专属客服-小肯");
		// Takes the rectangle_25_white background and the same 136dp top offset as the added bar,
		// so both start at the same height.
		View v=rl.findViewById(2131298146);
		v.setBackgroundResource(R.drawable.rectangle_25_white);
		RelativeLayout.LayoutParams webParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		webParams.setMargins(0, Utils.dp2px(136), 0, 0);
		v.setLayoutParams(webParams);
	}
}
