/*
 * Builds a two-row bottom sheet entirely in code: a white vertical layout with a "save to album"
 * row, a thin grey divider and a "cancel" row, placed at the bottom of a full-width, transparent
 * window. The static show() creates the dialog, sets whether it can be cancelled and shows it.
 * onCreate runs during that show(), and it creates both row TextViews, so the two listener setters
 * work only after show(). dismiss() prints and drops any failure from the platform dismiss.
 */
package com.bellelor.android.superkfc.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bottom sheet a web page opens before saving a photo: "save to album" (tv1) and "cancel"
 * (tv2). The caller sets what each choice does after show().
 */
public class DialogPhotoToAlbum1 extends Dialog {

    /**
     * Created in onCreate, so both row fields are null until the dialog has been shown once.
     */
    private TextView phototoalbum_tv1;
    private TextView phototoalbum_tv2;

    public DialogPhotoToAlbum1(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // 52 dp converted to pixels; for example a density of 3.0 gives rows 156 px high.
        int rowHeight = (int) (52 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        phototoalbum_tv1 = row(context, "保存到相册");
        phototoalbum_tv2 = row(context, "取消");
        root.addView(phototoalbum_tv1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The divider is an eighth of a row, using integer division: 156 / 8 gives 19 px at
        // density 3.0.
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight / 8));
        root.addView(phototoalbum_tv2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            // A transparent window background means only the white layout is visible, not the
            // window's default background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // Set after setContentView so the sheet spans the screen width and is only as tall as
            // its rows.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView row(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Call only after show(); before that the row is null and this throws.
     */
    public void setPhototoalbumTv1OnclickListener(View.OnClickListener listener) {
        phototoalbum_tv1.setOnClickListener(listener);
    }

    public void setPhototoalbumTv2OnclickListener(View.OnClickListener listener) {
        phototoalbum_tv2.setOnClickListener(listener);
    }

    @Override
    public void dismiss() {
        // Any Throwable from dismissing is printed and swallowed, so callers can dismiss without
        // checking the dialog's state first.
        try {
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is already shown when it is returned, so its rows exist and the caller can attach
     * the click listeners.
     */
    public static DialogPhotoToAlbum1 show(Context context, boolean cancelable) {
        DialogPhotoToAlbum1 dialog = new DialogPhotoToAlbum1(context);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
