// Stand-in for the JPush core SDK (JCore): the switch that the app turns off before JPush starts.
package cn.jiguang.internal;

public class JConstants {
    public static boolean AT_I = true;
}
