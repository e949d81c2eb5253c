/*
 * String helpers for URLs and query strings: cutting out the query, host or path, reading one
 * parameter, turning all parameters into a JSONObject, and replacing one parameter's value in
 * place. Parsing is plain splitting on "?", "&" and "=" with no URL decoding, and failures return
 * null, "" or the unchanged input rather than throwing.
 */
package com.belderia.android.device;

import android.net.Uri;

import com.pelverix.android.common2.lang.StringUtils;

import org.json.JSONObject;

public class StringTools {

    /**
     * 获取URL中"?"之后的参数串
     *
     * @param url a {@link String} object.
     * @return a {@link String} object.
     */
    public static String getURLParam(String url) {
        try {
            if (StringUtils.isNotEmpty(url) && url.contains("?")) {
                // Cuts at the first "?", e.g. "a/b?x=1&y=2" gives "x=1&y=2"; a URL with no "?"
                // gives null.
                return url.substring(url.indexOf("?") + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取HTTP 的URL除去前19个字符剩余的路径
     *
     * @param url a {@link String} object.
     * @return a {@link String} object.
     */
    public static String getURLPath(String url){

        String hardcoded;
        try {
            // Drops a fixed count of 19 leading characters; a shorter or null url throws, and null
            // is returned.
            hardcoded = url.substring(19);
            return hardcoded;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据参数key获取值
     */
    public static String getURLParamValue(String paramString, String key) {
        try {
            if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(paramString)) {
                String[] params = paramString.split("&");
                for (String keyValue : params) {
                    // split drops trailing empty strings, so "a=" gives one element and is
                    // skipped, and a value containing "=" is cut at it: "t=a=b" yields "a".
                    String[] keyValueArr = keyValue.split("=");
                    if (keyValueArr.length > 1) {
                        // Only the name is trimmed before comparing; the value is returned as is,
                        // and the first match wins.
                        if (StringUtils.isNotEmpty(keyValueArr[0]) && keyValueArr[0].trim().equals(key)) {
                            return keyValueArr[1];
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject getURLParamJSONObject(String paramString,String portalSource){
        JSONObject jsonObject = new JSONObject();
        try{
            if(StringUtils.isNotEmpty(paramString)){
                String[] params =  paramString.split("&");
                for (String keyValue : params) {
                    String[] keyValueArr = keyValue.split("=");
                    if(keyValueArr.length > 1){
                        // The portalSource value gets the second argument appended, e.g.
                        // "portalSource=app" with "_x" stores "app_x"; for a repeated key the
                        // later pair overwrites the earlier one.
                        if(keyValueArr[0].equals("portalSource")){
                            jsonObject.put(keyValueArr[0],keyValueArr[1] + portalSource);
                        }else {
                            jsonObject.put(keyValueArr[0],keyValueArr[1]);
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 替换url中指定参数的值
     *
     * @param url a {@link String} object.
     * @param name 参数名
     * @param accessToken 新的参数值
     * @return a {@link String} object.
     */
    public static String replacePortalSource(String url, String name, String accessToken) {
        try {
            if (StringUtils.isNotEmpty(url) && StringUtils.isNotEmpty(accessToken)) {
                // Finds the first occurrence of name= anywhere in the url.
                int symbolLocation = url.indexOf(name + "=");
                //如果url中含有name=则说明为携带参数的格式
                if (symbolLocation != -1) {
                    StringBuilder urlSB = new StringBuilder();
                    urlSB.append(url.substring(0, symbolLocation));
                    urlSB.append(name + "=");
                    //在name=后面追加新的参数
                    urlSB.append(accessToken);
                    //取name=后面&开头的参数
                    symbolLocation = url.indexOf("&", symbolLocation);
                    //如果后面有&参数置后
                    if (symbolLocation != -1) {
                        // Keeps everything from the next "&" on, e.g. "a?x=1&y=2" with name "x"
                        // and value "9" gives "a?x=9&y=2"; with no later "&", everything after the
                        // old value is dropped.
                        urlSB.append(url.substring(symbolLocation));
                    }
                    url = urlSB.toString();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 获取get请求路径
     * 解析规则为：对url的解析来看：
     http://localhost/DemoProject/demolist.aspx中的其中"//"为了区分协议名中的":";"/"为了区分主机名和文件路径；文件路径下又有"/"来区分物理路径。
     */
    public static String getURLMethod(String url){
        try{
            String file0 = url.substring(url.indexOf("//")+2);
            return file0.substring(file0.indexOf("/"));
        }catch(Throwable e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取HOST
     */
    public static String getURLHost(String url){
        try{
            Uri location = Uri.parse(url);
            // Uri.parse does not throw on malformed input, but getHost can return null, e.g. for a
            // string without a scheme.
            return location.getHost();
        }catch(Throwable e){
            e.printStackTrace();
        }
        return "";
    }

}
