// Stand-in for the Miaozhen ad-monitoring SDK: its settings (the defaults; the app sets none).
package com.miaozhen.sitesdk.conf;

public class MzConfig {
}
