// Stand-in for the Sina Weibo share SDK: what a Weibo message carries (a text or an image).
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
}
