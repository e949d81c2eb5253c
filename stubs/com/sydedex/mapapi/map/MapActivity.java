/*
 * Stand-in for the sydedex map SDK: the activity a MapView lives in.
 */
package com.sydedex.mapapi.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
