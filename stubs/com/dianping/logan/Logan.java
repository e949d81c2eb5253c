// Stand-in for the Logan log SDK: it keeps no log file of its own here, so flushing has nothing to write.
package com.dianping.logan;

public class Logan {
    public static boolean sDebug = false;

    public static void f() {
    }
}
