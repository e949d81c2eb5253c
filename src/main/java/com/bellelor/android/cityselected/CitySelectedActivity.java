package com.bellelor.android.cityselected;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelor.android.superkfc.services.HomeManager;
import com.google.gson.Gson;
import com.pelverix.android.httpapi.interfaces.IHttpRep;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks a place: province, then city, then district, from the area list of the common server
 * (kept between runs; fetched when there is none yet or it changed). The pick goes back as JSON
 * text under "CITYSELECTED" (see Content). Back steps up one level, or cancels at the top.
 * <p>
 * An area is an object with "name", a "code" (or "id") and its sub-areas as its array member;
 * the list itself is the array member of the answer's data.
 */
public class CitySelectedActivity extends Activity {
    private final Content content = new Content();
    private final List<JSONObject> shown = new ArrayList<JSONObject>();
    private JSONArray level;
    private int depth;
    private final List<JSONArray> path = new ArrayList<JSONArray>();
    private TextView title;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        title.setTextSize(18);
        root.addView(title);
        list = new ListView(this);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(shown.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        String[] cached = HomeManager.getInstance().getCommonAreaAddr(this, null, 1);
        if (cached != null && cached[1] != null && cached[1].length() > 0) {
            showTop(cached[1]);
        }
        HomeManager.getInstance().common_areaAddr(this, new IHttpRep() {
            @Override
            public void onComplete(String response) {
                final String[] result = HomeManager.getInstance()
                        .getCommonAreaAddr(CitySelectedActivity.this, response, 2);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && "0".equals(result[0]) && depth == 0) {
                            showTop(result[1]);
                        }
                    }
                });
            }

            @Override
            public void onError(String[] error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (level == null) {
                            Toast.makeText(CitySelectedActivity.this, "网络请求出错，请重试！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void showTop(String data) {
        try {
            JSONArray top = firstArray(new JSONObject(data));
            if (top != null) {
                path.clear();
                depth = 0;
                show(top);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The first array member of an object, or null. */
    private static JSONArray firstArray(JSONObject object) {
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            Object value = object.opt(keys.next());
            if (value instanceof JSONArray) {
                return (JSONArray) value;
            }
        }
        return null;
    }

    private void show(JSONArray areas) {
        level = areas;
        shown.clear();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < areas.length(); i++) {
            JSONObject area = areas.optJSONObject(i);
            if (area != null) {
                shown.add(area);
                names.add(area.optString("name"));
            }
        }
        title.setText(depth == 0 ? "选择省份" : depth == 1 ? "选择城市" : "选择区县");
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    private void pick(JSONObject area) {
        String name = area.optString("name");
        String code = area.optString("code", area.optString("id"));
        if (depth == 0) {
            content.setProvince(name, code);
            content.setCity(null, null);
            content.setDistrict(null, null);
        } else if (depth == 1) {
            content.setCity(name, code);
            content.setDistrict(null, null);
        } else {
            content.setDistrict(name, code);
        }
        JSONArray children = firstArray(area);
        if (depth < 2 && children != null && children.length() > 0) {
            path.add(level);
            depth++;
            show(children);
        } else {
            Intent data = new Intent();
            data.putExtra("CITYSELECTED", new Gson().toJson(content));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (depth > 0) {
            depth--;
            show(path.remove(path.size() - 1));
        } else {
            super.onBackPressed();
        }
    }
}
