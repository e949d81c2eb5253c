/*
 * Shows the game rules as a fragment whose whole view is one inflated layout, with no state or
 * input handling.
 */
package com.ixlavik.kfcgame.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlavik.kfcgame.LayoutRes;

public class GameRulesFragment extends Fragment {

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
     * android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching to the fragment manager; the container
        // only supplies layout parameters for the root.
        View layout = inflater.inflate(LayoutRes.rules_img, container, false);

        return layout;
    }
}
