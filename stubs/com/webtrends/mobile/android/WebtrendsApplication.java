// Stand-in for the Webtrends analytics SDK's Application base class: a plain Application, nothing is
// collected.
package com.webtrends.mobile.android;

import android.app.Application;

public class WebtrendsApplication extends Application {
}
