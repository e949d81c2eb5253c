/*
 * Bundles an image view, a text view and an int position as public fields.
 */
package com.bellelor.android.superkfc.vo;

import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder {
	public ImageView imageView;
	public TextView textView;
	public int position;
}
