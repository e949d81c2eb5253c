/*
 * Screen with a list view and a close button that finishes the activity. During initViews it
 * builds a LotteryRequest for a game-record ranking and passes it, with Top10ResponseListener and
 * Top10ErrorListener bound to this activity, to requestQueue.a.
 */
package com.ixlavik.kfcgame.view;

import android.view.View;
import android.widget.ListView;

import com.ixlavik.kfcgame.BaseActivity;
import com.ixlavik.kfcgame.IdRes;
import com.ixlavik.kfcgame.LayoutRes;
import com.ixlavik.kfcgame.net.LotteryRequest;

public class Top10Activity extends BaseActivity {

    ListView listView;
    
    @Override
    protected void initViews() {
        setContentView(LayoutRes.top10);
        listView = (ListView)findViewById(IdRes.top);
        findViewById(IdRes.close).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // Both listeners receive this activity, so the request is issued once for each instance,
        // when its views are set up.
        requestQueue.a(new LotteryRequest("http://game.example/Lottery/lottery/lottery_getTop50GameRecord.do?termType=2",
                new Top10ResponseListener(this), new Top10ErrorListener(this)));
    }


    @Override
    protected void onRelease() {
    }
}
