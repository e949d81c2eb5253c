package com.ixlavik.kfcgame.view;

import android.widget.ArrayAdapter;

import com.ixlavik.kfcgame.net.LotteryRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The best game records: one line per record, "rank. player  seconds", in the list of the
 * records screen. The records are the "content" array of the answer.
 */
public class Top10ResponseListener implements LotteryRequest.Callback {
    private final Top10Activity activity;

    public Top10ResponseListener(Top10Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONArray records = response.optJSONArray("content");
        List<String> lines = new ArrayList<String>();
        for (int i = 0; records != null && i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (record != null) {
                lines.add((i + 1) + ". " + record.optString("username") + "  "
                        + record.optLong("time") / 1000 + "秒");
            }
        }
        if (activity.listView != null) {
            activity.listView.setAdapter(new ArrayAdapter<String>(activity,
                    android.R.layout.simple_list_item_1, lines));
        }
    }
}
