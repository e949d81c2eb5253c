// Stand-in for the EasyAR engine (cn.easyar.engine): the AR engine is a native Android library
// and is not here, so it takes no licence key and never starts.
package cn.easyar.engine;

import android.app.Activity;

public class EasyAR3D {
    public static boolean initialize(Activity activity, String key) {
        return false;
    }
}
