/*
 * Turns a fully qualified activity class name into a short Chinese label. Known names from the
 * app's ui, RN container, login, address, playback and vpay classes each map to one label. Any
 * other input, including null or empty, is returned unchanged.
 */
package com.bellelor.android.superkfc.utils;

import com.pelverix.android.common2.lang.StringUtils;

public class ActivityNameUtils {

    /**
     * One variable holds both input and output: a matching case overwrites it with the label, and
     * an unmatched one leaves the class name in place.
     */
    public static String getActivityName(String name) {

        try {
            // Needed because a switch on a null String throws NullPointerException; empty input
            // also skips the lookup.
            if (StringUtils.isNotEmpty(name)) {

                // Cases match the exact, case-sensitive text, so a renamed or moved class falls
                // through and comes back as its full name.
                switch (name) {
                    // Labelled 附近门店 (nearby stores); AddressRNListActivity below gets the same
                    // label with an rn suffix.
                    case "com.bellelor.android.superkfc.ui.AddressListActivity":
                        name = "附近门店";
                        break;
                    // The base RN container; the v2 React1 to React6 activities below each get a
                    // numbered form of this label.
                    case "com.bellelor.android.superkfc.reactnative.ReactActivity":
                        name = "rn容器";
                        break;
                    case "com.bellelor.android.superkfc.ui.MycodeFullScreenActivity":
                        name = "会员码全屏展示";
                        break;
                    // ImageShowActivity and SearchListActivity come from the mos.atmobile.uiwidget
                    // package, so that package prefix is part of the match.
                    case "com.bellelor.mos.atmobile.uiwidget.ImageShowActivity":
                        name = "画廊页";
                        break;
                    // Only MycodeActivity2 is listed here; a plain MycodeActivity name has no case
                    // and is returned unchanged.
                    case "com.bellelor.android.superkfc.ui.MycodeActivity2":
                        name = "会员码页";
                        break;
                    case "com.bellelor.android.superkfc.ui.LoginForgetPwdActivity":
                        name = "忘记密码页";
                        break;
                    // Labelled 登录页 (login page), while LoginSecurityActivity further down gets
                    // 验证码登录 (verification-code login).
                    case "com.bellelor.android.superkfc.ui.LoginVerityCodeActivity":
                        name = "登录页";
                        break;
                    case "com.bellelor.mos.atmobile.uiwidget.SearchListActivity":
                        name = "城市选择页";
                        break;
                    // SplashAct and MipcaActivityCapture sit in the brandkfc package rather than
                    // superkfc, and the whole name must match.
                    case "com.bellelor.brandkfc.SplashAct":
                        name = "开机页";
                        break;
                    // Landscape story page; KidsParentInitActivity further down has its own label,
                    // 儿童探索1.
                    case "com.bellelor.android.superkfc.ui.KidsParentActivity":
                        name = "故事横屏";
                        break;
                    case "com.bellelor.brandkfc.MipcaActivityCapture":
                        name = "扫码";
                        break;
                    case "com.bellelor.android.superkfc.reactnative.v2.React1Activity":
                        name = "rn容器1";
                        break;
                    // Only containers 1 and 2 have elder variants with the 极简版 (simplified
                    // edition) label; ReactElder3Activity and above have no case and return
                    // unchanged.
                    case "com.bellelor.android.superkfc.reactnative.v2.ReactElder1Activity":
                        name = "rn极简版容器1";
                        break;
                    case "com.bellelor.android.superkfc.reactnative.v2.React2Activity":
                        name = "rn容器2";
                        break;
                    case "com.bellelor.android.superkfc.reactnative.v2.ReactElder2Activity":
                        name = "rn极简版容器2";
                        break;
                    case "com.bellelor.android.superkfc.reactnative.v2.React3Activity":
                        name = "rn容器3";
                        break;
                    case "com.bellelor.android.superkfc.reactnative.v2.React4Activity":
                        name = "rn容器4";
                        break;
                    case "com.bellelor.android.superkfc.reactnative.v2.React5Activity":
                        name = "rn容器5";
                        break;
                    case "com.bellelor.android.superkfc.reactnative.v2.React6Activity":
                        name = "rn容器6";
                        break;
                    // Two evaluation pages: the base class is labelled restaurant service and the
                    // 2 suffix delivery service.
                    case "com.bellelor.android.superkfc.ui.HomeEvaluateActivity":
                        name = "餐厅服务评价";
                        break;
                    case "com.bellelor.android.superkfc.ui.HomeEvaluateActivity2":
                        name = "外送服务评价";
                        break;
                    // 取餐门店 (pickup store); AddressRNMainActivity later is labelled 选择餐厅 (choose
                    // restaurant) instead.
                    case "com.bellelor.android.superkfc.ui.AddressMainActivity":
                        name = "取餐门店";
                        break;
                    case "com.bellelor.android.superkfc.ui.AddressShopActivity":
                        name = "门店详情";
                        break;
                    // Portrait and landscape video plug-in pages, told apart only by the 2 in the
                    // class name.
                    case "com.bellelor.android.superkfc.ui.CommonVedioPlugActivity":
                        name = "竖屏播放插件";
                        break;
                    case "com.bellelor.android.superkfc.ui.CommonVedioPlug2Activity":
                        name = "横屏播放插件";
                        break;
                    // The only entry from the ui.live subpackage.
                    case "com.bellelor.android.superkfc.ui.live.LiveActivity":
                        name = "直播页";
                        break;
                    case "com.bellelor.android.superkfc.ui.MsgActivity":
                        name = "站内信页";
                        break;
                    // Two H5 containers, numbered like the RN containers.
                    case "com.bellelor.android.superkfc.ui.SysContainerActivity":
                        name = "h5容器";
                        break;
                    case "com.bellelor.android.superkfc.ui.SysContainer2Activity":
                        name = "h5容器2";
                        break;
                    case "com.bellelor.android.superkfc.ui.SysImageShowActivity":
                        name = "大图显示页";
                        break;
                    case "com.bellelor.android.superkfc.ui.KidsParentInitActivity":
                        name = "儿童探索1";
                        break;
                    case "com.bellelor.android.superkfc.ui.AppUpgraderActivity":
                        name = "App升级页";
                        break;
                    case "com.bellelor.android.superkfc.ui.AddressRNListActivity":
                        name = "附近门店rn";
                        break;
                    case "com.bellelor.android.superkfc.ui.AddressRNMainActivity":
                        name = "选择餐厅";
                        break;
                    // Labelled as the RN short-link page.
                    case "com.bellelor.android.superkfc.ui.RNLinkActivity":
                        name = "rn短链接页面";
                        break;
                    // The v5 home activity maps to 首页 (home page); no v6 home class has a case, so
                    // those keep their names.
                    case "com.bellelor.android.superkfc.ui.v5.HomeV5Activity":
                        name = "首页";
                        break;
                    // Password setup at registration; the forgot-password flow's setter,
                    // LoginForgetPwdSetNewActivity, is labelled 新密码设置.
                    case "com.bellelor.android.superkfc.ui.RegistPwdSetActivity":
                        name = "密码设置";
                        break;
                    case "com.bellelor.android.superkfc.ui.LoginVerityPwdActivity":
                        name = "密码登录";
                        break;
                    case "com.bellelor.android.superkfc.ui.LoginForgetPwdSetNewActivity":
                        name = "新密码设置";
                        break;
                    case "com.bellelor.android.superkfc.ui.LoginSecurityActivity":
                        name = "验证码登录";
                        break;
                    case "com.bellelor.android.superkfc.ui.LuckyDragActivity":
                        name = "抽奖页面";
                        break;
                    // Three RN bundle pages follow: debug settings, bundle management, and the
                    // download-and-load page.
                    case "com.bellelor.android.superkfc.ui.RNBundleSetActivity":
                        name = "rn调试设置";
                        break;
                    case "com.bellelor.android.superkfc.ui.RNBundleInfoActivity":
                        name = "rn包管理";
                        break;
                    case "com.bellelor.android.superkfc.ui.RNBundleLoadActivity":
                        name = "rn包下载加载页";
                        break;
                    case "com.bellelor.android.superkfc.ui.AuthDetailActivity":
                        name = "隐私条款";
                        break;
                    // The label keeps its space; each label is returned exactly as written.
                    case "com.bellelor.android.superkfc.ui.LottieViewTestActivity":
                        name = "lottie 测试";
                        break;
                    // Labelled 一键登录2 (one-tap login 2); no entry here has a plain 一键登录 label.
                    case "com.bellelor.android.superkfc.ui.LoginPhoneAuthActivity":
                        name = "一键登录2";
                        break;
                    // The vpay package entries start here, and each label carries a vpay- prefix.
                    case "com.bellelor.vpay.ui.VpayBankCardList":
                        name = "vpay-银行卡列表";
                        break;
                    case "com.bellelor.vpay.ui.VpayBankCardBindInputAccNo":
                        name = "vpay-银行卡绑定1";
                        break;
                    case "com.bellelor.vpay.ui.VpayBankCardBind":
                        name = "vpay-银行卡绑定2";
                        break;
                    case "com.bellelor.vpay.ui.VpayBankBindDone":
                        name = "vpay-银行卡绑定完成";
                        break;
                    case "com.bellelor.vpay.ui.VpayBankCardConsume":
                        name = "vpay-支付页";
                        break;
                    case "com.bellelor.vpay.ui.VpayBankLog":
                        name = "vpay-日志";
                        break;
                    case "com.bellelor.vpay.ui.VpayBankLargePay":
                        name = "vpay-大额支付页";
                        break;
                    case "com.bellelor.vpay.ui.VpayBankConsumeDone":
                        name = "vpay-银行卡支付完成";
                        break;
                    // Last case; there is no default branch, so falling off the switch keeps the
                    // input.
                    case "com.bellelor.vpay.ui.VpayPrivacy":
                        name = "vpay-使用协议";
                        break;
                }
            }
        } catch (Exception e) {
            // The exception is only printed; name still holds either the input or a label, since
            // every assignment is a literal.
            e.printStackTrace();
        }

        // Either the label or the original string, so the result is null only when the input was
        // null.
        return name;
    }

}
