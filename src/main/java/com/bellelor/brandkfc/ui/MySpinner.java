/*
 * A button that, on tap, drops down a popup list of strings and reports the picked row to an
 * item-selected listener. The popup is built on the first tap and reused, and its adapter reads
 * the spinner's current data list. Picking a row calls the listener, then closes the popup. Sizes
 * given to the three-argument constructor fix the popup's width and height; otherwise it wraps its
 * content.
 */
package com.bellelor.brandkfc.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellelor.brandkfc.R;

import java.util.ArrayList;

public class MySpinner extends Button {

	private Context context = null;
	private AdapterView.OnItemSelectedListener listener = null;
	private ArrayList<String> data = null;
	private SpinnerDropDownPopupWindow dropDown = null;
	/**
	 * Null means the popup wraps its content in that dimension; only the three-argument
	 * constructor sets them.
	 */
	private Integer spinnerWidth, spinnerHeight;

	public MySpinner(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}

	/**
	 * The sizes are stored after init, and the popup that reads them is only built on the first
	 * click.
	 */
	public MySpinner(Context context, int spinnerWidth, int spinnerHeight) {
		this(context, null);
		this.spinnerWidth = spinnerWidth;
		this.spinnerHeight = spinnerHeight;
	}

	private void init(Context context) {
		this.context = context;
		this.data = new ArrayList<String>();

		this.setOnClickListener(new SpinnerButtonOnClickListener());
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		this.listener = listener;
	}

	public void setData(ArrayList<String> data) {
		this.data = data;
	}

	class SpinnerButtonOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Built once and kept, so the sizes in effect at the first tap stay for later taps.
			if (dropDown == null) {
				dropDown = new SpinnerDropDownPopupWindow(context);
			}

			if (!dropDown.isShowing()) {
				dropDown.showAsDropDown(MySpinner.this);
			}
		}
	}

	class SpinnerDropDownPopupWindow extends PopupWindow {
		private LayoutInflater inflater = null;

		private ListView listView = null;

		private SpinnerDropdownAdapter adapter = null;

		public SpinnerDropDownPopupWindow(Context context) {
			super(context);
			inflater = LayoutInflater.from(context);

			adapter = new SpinnerDropdownAdapter();

			View view = inflater.inflate(R.layout.spinner_drop_layout, null);

			listView = (ListView) view.findViewById(R.id.spinner_listView);
			// 设置数据
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new SpinnerListOnItemClickListener());
			if (spinnerWidth != null) {
				this.setWidth(spinnerWidth.intValue());
			} else {
				this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			if (spinnerHeight != null) {
				this.setHeight(spinnerHeight.intValue());
			} else {
				this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// Being outside-touchable with a background set lets a touch outside the popup dismiss
			// it; being focusable lets the list take focus.
			this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
		}

		@Override
		public void showAsDropDown(View view) {
			super.showAsDropDown(view, 0, 0);
			this.update();
		}

		class SpinnerListOnItemClickListener implements AdapterView.OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView txt = (TextView) view.findViewById(R.id.spinner_item_text);

				// setOnItemSelectedListener must have been called before a row is picked, since
				// the listener is used without a null check.
				listener.onItemSelected(parent, view, position, id);

				SpinnerDropDownPopupWindow.this.dismiss();
			}
		}

		/**
		 * Reads the outer data field on each call, so a later setData replaces the rows the
		 * adapter sees.
		 */
		private final class SpinnerDropdownAdapter extends BaseAdapter {
			@Override
			public int getCount() {
				return data.size();
			}

			@Override
			public Object getItem(int position) {
				return data.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The row id is just the position, so the third row has id 2.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder = null;
				View view = null;

				// Reuses a recycled row view and its cached TextView when the list offers one,
				// inflating only for new rows.
				if (convertView == null) {
					viewHolder = new ViewHolder();

					view = inflater.inflate(R.layout.spinner_dropdown_item, null);

					viewHolder.txt = (TextView) view.findViewById(R.id.spinner_item_text);

					view.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
					view = convertView;
				}

				viewHolder.txt.setText(data.get(position));

				return view;
			}
		}

		private final class ViewHolder {
			TextView txt;
		}
	}

}
