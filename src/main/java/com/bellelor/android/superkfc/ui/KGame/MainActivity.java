/*
 * Launcher that, each time it resumes, asks whether to enter KMainActivity normally or through
 * prize records, and passes the choice as the boolean RECORD_PATH extra.
 */
package com.bellelor.android.superkfc.ui.KGame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

// 弹窗选择进入方式后启动 KMainActivity
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Built here rather than in onCreate, so the dialog appears again every time the activity
        // returns to the foreground.
        super.onResume();
        Intent i= new Intent();
        i.setClass(getApplication(),KMainActivity.class);


        AlertDialog.Builder normalDialog=
                new AlertDialog.Builder(this);
        normalDialog.setTitle("选择正常进入或中奖记录进入");

        normalDialog.setPositiveButton("正常",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // false selects the normal entry.
                    i.putExtra("RECORD_PATH", false);

                    startActivity(i);

                }
            });

        normalDialog.setNegativeButton("记录",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // true selects the record entry; both buttons fill and start the same
                        // intent.
                        i.putExtra("RECORD_PATH", true);

                        startActivity(i);

                    }
                });
        normalDialog.show();


    }


}
