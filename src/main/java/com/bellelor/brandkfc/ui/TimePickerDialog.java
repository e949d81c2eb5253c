package com.bellelor.brandkfc.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a time of day in steps (hours by hourStep, minutes by minuteStep), between an earliest
 * and a latest time given as "H:M". OK reports the time to the OnTimeSetListener; cancel goes to
 * the dialog's OnCancelListener.
 */
public class TimePickerDialog extends Dialog {

	public interface OnTimeSetListener {
		void onTimeSet(TimePickerDialog timePickerDialog, int hourOfDay, int minute);
	}

	private final Activity activity;
	private final int hourStep;
	private final int minuteStep;
	private final int hour;
	private final int minute;
	/** Earliest and latest time, in minutes of the day. */
	private int minTime = 0;
	private int maxTime = 23 * 60 + 59;
	private OnTimeSetListener onTimeSetListener;
	private NumberPicker hourPicker;
	private NumberPicker minutePicker;
	private final List<Integer> hours = new ArrayList<Integer>();
	private final List<Integer> minutes = new ArrayList<Integer>();

	public TimePickerDialog(Activity activity, int hourStep, int minuteStep, int hourOfDay, int minute) {
		super(activity);
		this.activity = activity;
		this.hourStep = Math.max(1, hourStep);
		this.minuteStep = Math.max(1, minuteStep);
		this.hour = hourOfDay;
		this.minute = minute;
	}

	public void setOnTimeSetListener(OnTimeSetListener onTimeSetListener) {
		this.onTimeSetListener = onTimeSetListener;
	}

	/** Earliest time, "H:M"; text that is not such a time is ignored. */
	public void setMinTime(String time) {
		int t = parse(time);
		if (t >= 0) {
			minTime = t;
		}
	}

	/** Latest time, "H:M"; text that is not such a time is ignored. */
	public void setMaxTime(String time) {
		int t = parse(time);
		if (t >= 0) {
			maxTime = t;
		}
	}

	private static int parse(String time) {
		try {
			String[] parts = time.trim().split(":");
			int h = Integer.parseInt(parts[0].trim());
			int m = Integer.parseInt(parts[1].trim());
			if (h >= 0 && h < 24 && m >= 0 && m < 60) {
				return h * 60 + m;
			}
		} catch (Exception e) {
			// not a time
		}
		return -1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择时间");
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout pickers = new LinearLayout(activity);
		pickers.setGravity(Gravity.CENTER);
		hourPicker = new NumberPicker(activity);
		minutePicker = new NumberPicker(activity);
		TextView colon = new TextView(activity);
		colon.setText(":");
		pickers.addView(hourPicker);
		pickers.addView(colon);
		pickers.addView(minutePicker);
		root.addView(pickers);

		LinearLayout buttons = new LinearLayout(activity);
		Button cancel = new Button(activity);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		Button ok = new Button(activity);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onTimeSetListener != null && !hours.isEmpty() && !minutes.isEmpty()) {
					onTimeSetListener.onTimeSet(TimePickerDialog.this, hours.get(hourPicker.getValue()),
							minutes.get(minutePicker.getValue()));
				}
				dismiss();
			}
		});
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);

		for (int h = 0; h < 24; h += hourStep) {
			if (h * 60 + (59 / minuteStep) * minuteStep >= minTime && h * 60 <= maxTime) {
				hours.add(h);
			}
		}
		fill(hourPicker, hours, indexOf(hours, hour));
		showMinutes(minute);
		hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				showMinutes(minutes.isEmpty() ? 0 : minutes.get(minutePicker.getValue()));
			}
		});
	}

	/** The minutes of the chosen hour that lie in the range, keeping the wanted one if it can. */
	private void showMinutes(int wanted) {
		minutes.clear();
		if (!hours.isEmpty()) {
			int h = hours.get(hourPicker.getValue());
			for (int m = 0; m < 60; m += minuteStep) {
				int t = h * 60 + m;
				if (t >= minTime && t <= maxTime) {
					minutes.add(m);
				}
			}
		}
		fill(minutePicker, minutes, indexOf(minutes, wanted));
	}

	/** Index of the first value not below the wanted one, else the last. */
	private static int indexOf(List<Integer> values, int wanted) {
		for (int i = 0; i < values.size(); i++) {
			if (values.get(i) >= wanted) {
				return i;
			}
		}
		return Math.max(0, values.size() - 1);
	}

	private static void fill(NumberPicker picker, List<Integer> values, int index) {
		String[] labels = new String[Math.max(1, values.size())];
		for (int i = 0; i < values.size(); i++) {
			labels[i] = String.format("%02d", values.get(i));
		}
		if (values.isEmpty()) {
			labels[0] = "--";
		}
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(labels.length - 1);
		picker.setDisplayedValues(labels);
		picker.setValue(index);
	}
}
