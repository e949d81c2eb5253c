/*
 * Downloads a rule set that maps HTTP failures and response fields to user-facing toasts, then
 * matches single responses against it. initConfigJsonRuler fetches a version descriptor,
 * getConfigJsonRulerContent builds the rule file URL from it and keeps the raw JSON text in a
 * static field, and valid reads that field on every check. Matching first picks a project by URL,
 * then tries the project's common rules by status code, then its per-method rules by response
 * field. The resulting ToastMessage is shown by showToast through ToastUtils, and until the
 * download completes valid returns null, so nothing is shown.
 */
package com.config.toast.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigToastUtil {

    /**
     * Raw rules JSON text, written only from the download callback and read by valid; empty means
     * no rules are loaded yet, and each successful download replaces it whole.
     */
    private static String NETWORK_EXCEPTION_MATCH_CONFIG_KEY = "";

    /**
     * Starts the two-step download; both error callbacks do nothing, so a failed fetch leaves
     * earlier rules, or none, in place.
     */
    public static void initConfigJsonRuler(final Context context, final boolean isUat) {

        ConfigManagerUtil.getInstance().appConfigRulerVersion(context, isUat, new IHttpRep() {
            @Override
            public void onComplete(String response) {
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jsonMap = new JSONObject(response);
                        // A descriptor without a version key is ignored, because the rule file
                        // name is built from that value.
                        if (JSONUtils.isJsonHasKey(jsonMap, "version")) {
                            getConfigJsonRulerContent(context, isUat, jsonMap);
                        }
                    }
                } catch (Exception ex) {
                    // Malformed descriptor JSON is caught here and simply ends the chain.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(String[] error) {
            }
        });

    }

    /**
     * Builds base + bundle + "_" + version + ".json", where the bundle part is set only when a
     * listed bundle name's expected package, chosen by isUat, equals the running app's package.
     * Example: base "B/", bundle "N" and version "7" give "B/N_7.json", and with no matching
     * bundle the result is "B/_7.json". A missing bundles or version key leaves the empty string.
     */
    public static String getConfigUrl(JSONObject jsonMap, boolean isUat, Context context) {
        String url = "";
        try {
            JSONArray bundlesJsonArray = jsonMap.getJSONArray("bundles");
            String bundleStr = "";
            for (int i = 0; i < bundlesJsonArray.length(); i++) {
                String bundleName = bundlesJsonArray.getString(i);
                if (TextUtils.equals("KFC_Native", bundleName)) {
                    String packageName = isUat ? "com.yek.android.kfc.activitys.uat" : "com.yek.android.kfc.activitys";
                    if (TextUtils.equals(getPackageName(context), packageName)) {
                        bundleStr = "KFC_Native";
                        // Reaching the first bundle name ends the scan only when the package
                        // matched. Otherwise, and for the second name, later entries are still
                        // examined.
                        break;
                    }
                } else if (TextUtils.equals("PH_Native", bundleName)) {
                    String packageName = isUat ? "com.pelverix.phsuperapp.uat" : "com.pelverix.phsuperapp";
                    if (TextUtils.equals(getPackageName(context), packageName)) {
                        bundleStr = "PH_Native";
                    }
                }
            }
            // 版本号 bundleStr + "_" + version + ".json"
            String versionStr = jsonMap.getString("version");

            StringBuilder builder = new StringBuilder();
            builder.append(ConfigManagerUtil.getInstance().getConfigRulerJsonUrl(isUat));
            builder.append(bundleStr).append("_").append(versionStr).append(".json");
            url = builder.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * Looks up the running app's own package through PackageManager and returns its name, or an
     * empty string if the lookup fails.
     */
    public static String getPackageName(Context context) {
        String pkName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            pkName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pkName;
    }

    /**
     * 获取应用的配置RulerJson
     *
     * @param jsonVersionMap
     * @param isUat          环境
     */
    public static void getConfigJsonRulerContent(final Context context, final boolean isUat, final JSONObject jsonVersionMap) {
        String httpConfigUrl = getConfigUrl(jsonVersionMap, isUat, context);
        ConfigManagerUtil.getInstance().appConfigRulerJson(context, httpConfigUrl, new IHttpRep() {
            @Override
            public void onComplete(String response) {
                try {
                    // The body is stored as-is without parsing, so malformed rules only show up
                    // later, when getRuleObject fails and returns null.
                    NETWORK_EXCEPTION_MATCH_CONFIG_KEY = response;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(String[] error) {
            }
        });
    }

    /**
     * 数据返回格式合法性检查
     *
     * @param url          url
     * @param jsonResponse Json字符串
     * @param error        接口返回错误提示语
     * @return ValidModel
     */
    public static ToastMessage valid(String url, String jsonResponse, String[] error) {
        ToastMessage toastMessage = initDefaultValidResult();
        // An empty URL gives the default unmatched result, and the same default comes back when
        // neither a body nor an error array is given; a non-empty body takes precedence over the
        // errors.
        if (TextUtils.isEmpty(url)) return toastMessage;

        // 规则信息
        final String rulesJson = NETWORK_EXCEPTION_MATCH_CONFIG_KEY;
        // Null rather than the default when rules are not loaded; showToast treats both as nothing
        // to show.
        if (TextUtils.isEmpty(rulesJson)) return null;
        if (!TextUtils.isEmpty(jsonResponse)) {
            toastMessage = validResponse(url, jsonResponse, rulesJson);
        } else if (error != null && error.length > 0) {
            toastMessage = validError(url, error, rulesJson);
        }

        return toastMessage;
    }

    /**
     * Http异常匹配规则
     *
     * @param url
     * @param error
     * @param validRule 下载的配置规则
     * @return
     */
    public static ToastMessage validError(String url, String[] error, String validRule) {
        // Only the first error element is compared, as text, with each common rule's numeric type,
        // so errors {"404", ...} pick the first rule of type 404. With no project for the URL or
        // no matching rule the default comes back, and a missing commRules, type or title key ends
        // in the catch with whatever was set so far.
        final ToastMessage toastMessage = initDefaultValidResult();
        try {
            JSONObject ruleJsonObject = getRuleObject(validRule, url);
            if (ruleJsonObject != null) {
                final JSONArray commRules = ruleJsonObject.getJSONArray("commRules");
                JSONObject rule = null;
                if (commRules != null && commRules.length() > 0) {
                    // 匹配 commRules 中为 json 的 type 和 error.type 是否相同
                    for (int i = 0; i < commRules.length(); i++) {
                        JSONObject jsonObject = commRules.getJSONObject(i);
                        if (TextUtils.equals(String.valueOf(jsonObject.getInt("type")), error[0])) {
                            rule = jsonObject;
                            break;
                        }
                    }
                }

                if (rule != null) {
                    // A blank first element becomes "-1", which showToast treats as no match.
                    toastMessage.setCode(TextUtils.isEmpty(error[0]) ? "-1" : error[0]);
                    toastMessage.setMessage(rule.getString("title"));
                    if (JSONUtils.isJsonHasKey(rule, "action")) {
                        toastMessage.setType(rule.getJSONObject("action").getInt("type"));
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return toastMessage;
    }

    /**
     * Http正常接口规则匹配
     *
     * @param url
     * @param jsonResponse
     * @param validRule    下载的配置规则
     * @return
     */
    public static ToastMessage validResponse(String url, String jsonResponse, String validRule) {
        // Works in stages: the body's code field is checked first, then common rules are searched
        // using that code, and only if none matches are method rules searched by URL and response
        // field. A method-rule match returns a new ToastMessage, and every other outcome returns
        // the adjusted default.
        ToastMessage toastMessage = initDefaultValidResult();

        JSONObject response = null;
        try {
            response = new JSONObject(jsonResponse);
            // 接口返回code错误，异常捕获
            if (JSONUtils.isJsonHasKey(response, "code")) {
                // Codes in 200..299 leave the code at "-1"; for example {"code":503} sets code
                // "503", and the common-rule search below then looks for type 503.
                if (response.getInt("code") < 200 || response.getInt("code") >= 300) {
                    toastMessage.setCode(response.getInt("code") + "");
                    toastMessage.setMessage("接口返回错误");
                }
            }
        } catch (JSONException e) {
            // A body that is not a JSON object gets code "-103", so the search below can match a
            // rule of type -103.
            toastMessage.setCode("-103");
            toastMessage.setMessage("JSON解析失败");
        }

        JSONObject rule = null, methodRule = null;
        JSONArray commRules = null;
        String flag = "";
        final JSONObject ruleObject = getRuleObject(validRule, url);
        if (ruleObject != null) {
            try {
                commRules = JSONUtils.isJsonHasKey(ruleObject, "commRules") ? ruleObject.getJSONArray("commRules") : null;
                if (commRules != null && commRules.length() > 0) {
                    for (int i = 0; i < commRules.length(); i++) {
                        rule = commRules.getJSONObject(i);
                        // A code other than "-1" means a failure or parse error was found above,
                        // so the rule type must equal it; otherwise the type must equal the body's
                        // own code, or, with no code field, be 200 or 204.
                        if (!TextUtils.equals(toastMessage.getCode(), "-1")) {
                            // 接口返回异常检查
                            if (rule.getInt("type") == Integer.parseInt(toastMessage.getCode())) break;
                        } else {
                            // 业务逻辑异常检查，默认返回没问题
                            if (JSONUtils.isJsonHasKey(response, "code")) {
                                if (rule.getInt("type") == response.getInt("code")) break;
                            } else if (rule.getInt("type") == 200 || rule.getInt("type") == 204) {
                                break;
                            }
                        }
                        // Clearing here leaves rule null after the loop when nothing matched,
                        // which the method-rule fallback below depends on.
                        rule = null;
                    }

                    // With errPos, the body field it names is compared to errReg: equality puts
                    // that value in code and the title in message, while a present but unequal
                    // field changes nothing except the action type.
                    if (rule != null && JSONUtils.isJsonHasKey(rule, "errPos")) {
                        String errPos = rule.getString("errPos");
                        if (response != null && JSONUtils.isJsonHasKey(response, errPos)) {
                            String errMsg = response.getString(errPos);
                            // 匹配到规则，进行相应的提示
                            if (TextUtils.equals(errMsg, rule.getString("errReg"))) {
                                toastMessage.setCode(errMsg);
                                toastMessage.setMessage(rule.getString("title"));
                            }
                        } else {
                            // The body lacks the errPos field: the code becomes the body's code,
                            // or "200", only while it is still "-1", and an empty title is
                            // replaced by the generic error text.
                            String code = JSONUtils.isJsonHasKey(response, "code") ? (response.getInt("code") + "") : "200";
                            toastMessage.setCode(TextUtils.equals(toastMessage.getCode(), "-1") ? code : toastMessage.getCode());
                            toastMessage.setMessage(TextUtils.isEmpty(rule.getString("title")) ? "接口返回错误" : rule.getString("title"));
                        }
                        if (JSONUtils.isJsonHasKey(rule, "action")) {
                            toastMessage.setType(rule.getJSONObject("action").getInt("type"));
                        }
                    }
                }
                // Reached when no common rule matched or the project has no common rules.
                if (rule == null) {
                    // 由于commRules的未匹配，继续对接口进行匹配
                    JSONArray methodRules = JSONUtils.isJsonHasKey(ruleObject, "methodRules") ? ruleObject.getJSONArray("methodRules") : null;
                    if (methodRules == null || methodRules.length() <= 0) return toastMessage;
                    for (int i = 0; i < methodRules.length(); i++) {
                        methodRule = methodRules.getJSONObject(i);
                        // Picks the first method rule whose methodReg text occurs in the URL after
                        // index 0; this is a plain substring search, not a regular expression.
                        if (url.indexOf(methodRule.getString("methodReg")) > 0) break;
                        methodRule = null;
                    }

                    if (methodRule != null && JSONUtils.isJsonHasKey(methodRule, "rules") && methodRule.getJSONArray("rules").length() > 0) {
                        JSONArray rules = methodRule.getJSONArray("rules");
                        // 匹配校验规则
                        rule = null;
                        // The first rule whose errPos field in the body equals errReg wins; rules
                        // whose field is absent from the body are skipped.
                        for (int i = 0; i < rules.length(); i++) {
                            rule = rules.getJSONObject(i);
                            String errPos = rule.getString("errPos");
                            if (JSONUtils.isJsonHasKey(response, errPos)) {
                                response.getString(errPos);
                                if (TextUtils.equals(response.getString(errPos), rule.getString("errReg"))) {
                                    break;
                                }
                            }
                            rule = null;
                        }

                        if (rule != null) {
                            // A fresh ToastMessage replaces the default, so only the fields set
                            // below carry values.
                            toastMessage = new ToastMessage();
                            toastMessage.setCode(rule.getString("errReg"));
                            final String reqFlag = getReqFlag(response, rule, ruleObject);
                            // Flag is shortName_thirdShort_code plus _reqFlag when one is found;
                            // for example shortName "ord", thirdShort "pay", code "E1" and reqFlag
                            // "abc" give "ord_pay_E1_abc", and the message becomes the title
                            // followed by " (ord_pay_E1_abc)".
                            flag += ruleObject.getString("shortName") + "_" + rule.getString("thirdShort") + "_" + rule.getString("code") + (TextUtils.isEmpty(reqFlag) ? "" : ("_" + reqFlag));

                            toastMessage.setFlag(flag);
                            toastMessage.setContent(rule.getString("title"));
                            toastMessage.setMessage(toastMessage.getContent() + " (" + flag + ")");
                            if (JSONUtils.isJsonHasKey(rule, "action")) {
                                toastMessage.setType(rule.getJSONObject("action").getInt("type"));
                            }
                            return toastMessage;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return toastMessage;
    }

    /**
     * 初始化校验值
     *
     * @return
     */
    public static ToastMessage initDefaultValidResult() {
        // Code "-1" and type 0 mark an unmatched result, and showToast skips anything with either;
        // callers start from these values and overwrite only what a rule provides.
        final ToastMessage toastMessage = new ToastMessage();
        toastMessage.setCode("-1");
        toastMessage.setMessage("未匹配合法的校验规则");
        toastMessage.setType(0);
        toastMessage.setContent("未匹配合法的校验规则");
        toastMessage.setFlag("-1");
        return toastMessage;
    }

    /**
     * Returns the first project whose comma-separated hostReg list has an entry found in the URL
     * after index 0, or null when none matches or the rules text fails to parse. Example: hostReg
     * "a.com,b.com" matches a URL that contains "b.com" past its start, while a project with an
     * empty hostReg is always skipped.
     */
    public static JSONObject getRuleObject(String validRule, String url) {
        JSONObject ruleObject = null;
        try {
            JSONArray projects = new JSONObject(validRule).getJSONArray("projects");
            for (int i = 0; i < projects.length(); i++) {
                ruleObject = projects.getJSONObject(i);
                String[] hostRegs = ruleObject.getString("hostReg").split(",");
                if (!TextUtils.isEmpty(ruleObject.getString("hostReg"))) {
                    boolean isMatch = false;
                    for (String reg : hostRegs) {
                        if (url.indexOf(reg) > 0) {
                            isMatch = true;
                            break;
                        }
                    }
                    if (isMatch) break;
                }
                // Reset on each pass so that a non-matching last project is not returned as the
                // result.
                ruleObject = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ruleObject = null;
        }
        return ruleObject;
    }

    /**
     * 获取ReqFlag
     *
     * @param response
     * @param rule          匹配到的规则
     * @param projectUrlMap 项目url规则
     * @return
     */
    public static String getReqFlag(JSONObject response, JSONObject rule, JSONObject projectUrlMap) {
        // 默认获取方式
        String reqFlag = getDefaultReqFlag(response);
        // A rule-level uniqueKeyPos overrides the project-level one; an empty key or an empty
        // parsed value falls back to the default taken from error_data or errData.
        try {
            // 各请求规则优先级最高
            if (JSONUtils.isJsonHasKey(rule, "uniqueKeyPos")) {
                if (TextUtils.isEmpty(rule.getString("uniqueKeyPos"))) return reqFlag;
                String parseReqFlag = getParseReqFlag(response, rule.getString("uniqueKeyPos"), rule);
                if (TextUtils.isEmpty(parseReqFlag)) return reqFlag;
                reqFlag = parseReqFlag;
            } else if (JSONUtils.isJsonHasKey(projectUrlMap, "uniqueKeyPos")) {
                // 项目url筛选规则
                if (TextUtils.isEmpty(projectUrlMap.getString("uniqueKeyPos"))) return reqFlag;
                String parseReqFlag = getParseReqFlag(response, projectUrlMap.getString("uniqueKeyPos"), projectUrlMap);
                if (TextUtils.isEmpty(parseReqFlag)) return reqFlag;
                reqFlag = parseReqFlag;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reqFlag;
    }

    /**
     * 默认获取方式
     *
     * @param response
     * @return
     */
    public static String getDefaultReqFlag(JSONObject response) {
        // Prefers error_data, then errData (its id field when it is an object), and keeps the text
        // before the first hyphen, so "A12-34" gives "A12". If error_data is absent or empty and
        // errData is missing, the lookup throws and the value read so far, null or empty, is
        // returned.
        String reqFlag = null;
        try {
            reqFlag = JSONUtils.isJsonHasKey(response, "error_data") ? response.getString("error_data") : null;
            if (TextUtils.isEmpty(reqFlag)) {
                Object errData = response.get("errData");
                if (errData instanceof JSONObject) {
                    reqFlag = ((JSONObject) errData).getString("id");
                } else {
                    reqFlag = response.getString("errData");
                }
            }
            if (!TextUtils.isEmpty(reqFlag)) {
                reqFlag = reqFlag.split("-")[0];
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reqFlag;
    }

    /**
     * parse解析获取ReqFlag
     *
     * @param response
     * @param uniqueKey
     * @return
     */
    public static String getParseReqFlag(JSONObject response, String uniqueKey, JSONObject rule) {
        String reqFlag = null;
        try {
            // The parse setting is itself JSON text: type 0 reads the uniqueKey field directly,
            // while type 1 splits that field by method, which String.split treats as a regular
            // expression, and keeps the first piece, so "ord9_x" split by "_" gives "ord9". Any
            // other type yields null.
            if (JSONUtils.isJsonHasKey(rule, "parse") && !TextUtils.isEmpty(rule.getString("parse"))) {
                String parse = rule.getString("parse");
                JSONObject parseJsonObject = new JSONObject(parse);
                if (parseJsonObject.getInt("type") == 0) {
                    reqFlag = JSONUtils.isJsonHasKey(response, uniqueKey) ? response.getString(uniqueKey) : null;
                } else if (parseJsonObject.getInt("type") == 1) {
                    if (TextUtils.isEmpty(parseJsonObject.getString("method"))) {
                        // 获取，原来的规则
                        reqFlag = JSONUtils.isJsonHasKey(response, uniqueKey) ? response.getString(uniqueKey) : null;
                    } else if (JSONUtils.isJsonHasKey(response, uniqueKey)) {
                        String[] parseUrl = response.getString(uniqueKey).split(parseJsonObject.getString("method"));
                        if (parseUrl.length > 0) {
                            reqFlag = parseUrl[0];
                        } else {
                            reqFlag = JSONUtils.isJsonHasKey(response, uniqueKey) ? response.getString(uniqueKey) : null;
                        }
                    }
                }
            } else {
                // 如果未配置parse
                reqFlag = JSONUtils.isJsonHasKey(response, uniqueKey) ? response.getString(uniqueKey) : null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reqFlag;
    }

    /**
     * Toast提示
     *
     * @param context
     * @param jsonResponse
     */
    public static void showToast(Context context, String url, String jsonResponse) {
        // Body-only check: the error array is null, so the error matcher is never reached.
        ToastMessage toastMessage = ConfigToastUtil.valid(url, jsonResponse, null);
        showToast(context, toastMessage);
    }

    public static void showToast(Context context, String url, String[] errors) {
        ToastMessage toastMessage = ConfigToastUtil.valid(url, null, errors);
        showToast(context, toastMessage);
    }

    /**
     * Toast提示
     */
    public static void showToast(Context context, ToastMessage toastMessage) {

        // Nothing is shown when rules were absent, matching failed, or the matched rule set no
        // action type.
        if (toastMessage == null || TextUtils.equals(toastMessage.getCode(), "-1") || toastMessage.getType() == 0)
            return;

        // Display priority: content with flag as the remark, content alone, flag alone, message,
        // then the fixed fallback text.
        if (!TextUtils.isEmpty(toastMessage.getContent()) && !TextUtils.isEmpty(toastMessage.getFlag())) {
            ToastUtils.show(context, toastMessage.getContent(), toastMessage.getFlag());
        } else if (!TextUtils.isEmpty(toastMessage.getContent()) && TextUtils.isEmpty(toastMessage.getFlag())) {
            ToastUtils.show(context, toastMessage.getContent(), null);
        } else if (!TextUtils.isEmpty(toastMessage.getFlag()) && TextUtils.isEmpty(toastMessage.getContent())) {
            ToastUtils.show(context, toastMessage.getFlag(), null);
        } else if (!TextUtils.isEmpty(toastMessage.getMessage())) {
            ToastUtils.show(context, toastMessage.getMessage(), null);
        } else {
            ToastUtils.show(context, "未匹配合法的校验规则", null);
        }
    }

}
