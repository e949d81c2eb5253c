// Stand-in for the Geetest GT3 captcha SDK: which of the captcha service's regions to use.
package com.geetest.sdk.utils;

public enum GT3ServiceNode {
    NODE_CHINA
}
