package com.ixlavik.kfcgame.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixlavik.kfcgame.BaseActivity;
import com.ixlavik.kfcgame.model.NoWinnersListener;
import com.ixlavik.kfcgame.net.LotteryRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One list of the winners screen. It asks the lottery server for its winners and shows one line
 * per winner; the listener hears whether there are any.
 */
public abstract class BaseWinnersFragment extends Fragment implements LotteryRequest.Callback {
    private NoWinnersListener noWinnersListener;
    private Context context;
    private ListView listView;

    /** The address of the winners of this list. */
    protected abstract String getUrl();

    /** Adds the lines of this list's winners from the answer's content. */
    protected abstract void addWinners(JSONObject content, List<String> lines);

    public void setNoWinnersListener(NoWinnersListener noWinnersListener) {
        this.noWinnersListener = noWinnersListener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** Adds "name text" for each name of the array under key. */
    protected static void addNames(JSONObject content, String key, String text, List<String> lines) {
        JSONArray names = content.optJSONArray(key);
        for (int i = 0; names != null && i < names.length(); i++) {
            lines.add(names.optString(i) + " " + text);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) {
            context = getActivity();
        }
        listView = new ListView(context);
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaseActivity activity = (BaseActivity) getActivity();
        activity.requestQueue.a(new LotteryRequest(getUrl(), activity, this));
    }

    @Override
    public void onResponse(JSONObject response) {
        List<String> lines = new ArrayList<String>();
        addWinners(LotteryRequest.content(response), lines);
        if (listView != null) {
            listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, lines));
        }
        if (noWinnersListener != null) {
            if (lines.isEmpty()) {
                noWinnersListener.showNoWinners();
            } else {
                noWinnersListener.hideNoWinners();
            }
        }
    }
}
