/*
 * Declares three callbacks: two receive a JSONObject, one reloads the activity.
 */
package com.pelverix.android.rncontainer.interfaces;

import org.json.JSONObject;

public interface INavigator {
    void onNavigate(JSONObject into);

    void onDirect(JSONObject into);

    void reloadActivity();
}
