/*
 * Shows the winner lists in one container that a radio group switches. initViews adds a
 * top-winners fragment, and onCheckedChanged replaces it with a new top, bucket or fee fragment
 * for the checked button. Each fragment is given this activity as its NoWinnersListener, through
 * which it shows or hides the no-winners view.
 */
package com.ixlavik.kfcgame.ui;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.ixlavik.kfcgame.BaseActivity;
import com.ixlavik.kfcgame.IdRes;
import com.ixlavik.kfcgame.LayoutRes;
import com.ixlavik.kfcgame.model.NoWinnersListener;
import com.ixlavik.kfcgame.fragment.BaseWinnersFragment;
import com.ixlavik.kfcgame.fragment.BucketWinnersFragment;
import com.ixlavik.kfcgame.fragment.FeeWinnersFragment;
import com.ixlavik.kfcgame.fragment.TopWinnersFragment;

/**
 * 
 * 中奖名单类
 */

public class WinnersActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, NoWinnersListener {

    private View noWinnersView;
    private TopWinnersFragment topFragment;

    @Override
    protected void onRelease() {
        // Once this reference is cleared, hideNoWinners and showNoWinners do nothing.
        noWinnersView = null;
        topFragment = null;
        bucketFragment = null;
        feeFragment = null;
    }

    @Override
    protected void initViews() {
        this.setContentView(LayoutRes.list_winners);
        noWinnersView = findViewById(IdRes.nowinners);
        RadioGroup group = (RadioGroup) findViewById(IdRes.prize);
        group.setOnCheckedChangeListener(this);
        findViewById(IdRes.close).setOnClickListener(new WinnersCloseClickListener(this));
        topFragment = new TopWinnersFragment();
        topFragment.setNoWinnersListener(this);
        // The first fragment is added; later switches use replace, so only one list sits in the
        // container.
        getSupportFragmentManager().beginTransaction().add(IdRes.winners, topFragment).commit();
    }

    @Override
    public void hideNoWinners() {
        if (noWinnersView != null) {
            noWinnersView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoWinners() {
        if (noWinnersView != null) {
            noWinnersView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each check builds a fresh fragment instead of reusing the stored one. Bucket and fee
        // fragments also receive this activity as their context. An unknown id changes nothing.
        if (checkedId == IdRes.top) {
            topFragment = new TopWinnersFragment();
            topFragment.setNoWinnersListener(this);
            getSupportFragmentManager().beginTransaction().replace(IdRes.winners, topFragment).commit();
        } else if (checkedId == IdRes.bucket) {
            bucketFragment = new BucketWinnersFragment();
            bucketFragment.setNoWinnersListener(this);
            bucketFragment.setContext((Context) this);
            getSupportFragmentManager().beginTransaction().replace(IdRes.winners, bucketFragment).commit();
        } else if (checkedId == IdRes.fee) {
            feeFragment = new FeeWinnersFragment();
            feeFragment.setNoWinnersListener(this);
            feeFragment.setContext((Context) this);
            getSupportFragmentManager().beginTransaction().replace(IdRes.winners, feeFragment).commit();
        }
    }

    private BaseWinnersFragment bucketFragment;
    private BaseWinnersFragment feeFragment;

}
