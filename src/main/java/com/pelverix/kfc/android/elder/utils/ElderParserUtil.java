/*
 * Fills "${key}" placeholders in a template from a map, ignoring spaces around the key.
 */
package com.pelverix.kfc.android.elder.utils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElderParserUtil {

    private static final Pattern pattern = Pattern.compile("\\$\\{(.*?)\\}");
    private static Matcher matcher;


    public static String replaceWithMap(String string, Map<String, Object> map) {
        try {
            matcher = pattern.matcher(string);
            while (matcher.find()) {
                try {
                    String find = matcher.group();
                    // Stripping "${" and "}" and then trimming makes "${ name }" look up "name".
                    String key = find.substring(2, find.length() - 1);
                    String trim = key.trim();
                    Object val = map.get(trim);
                    if(val != null){
                        // String.replace swaps every copy of this placeholder at once, so
                        // "${a}-${a}" with a=1 becomes "1-1". The matcher keeps scanning the
                        // original text, keys with no value stay as written, and any failure
                        // returns the text as replaced so far.
                        string = string.replace(find, val.toString());
                    }
                } catch (Exception ex) {
                    throw new RuntimeException("String formatter failed", ex);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return string;
    }


}
