/*
 * Shows home-screen popup ads described by an AdNewLaunch and logs their lifecycle to analytics
 * and ad logs. openHomeDynameTrackDialog checks activity state, login and the show-frequency
 * rules, then maps the component type to one of eight dialog kinds and opens most of them at once
 * through PopupadModule. The two coupon kinds first query the server, and the answer is posted to
 * handler_check_type_shakeCoupon, which opens the dialog later. Dialogs return an IObject through
 * initCallback, and the claim, draw and lottery methods answer through it. Fields of the singleton
 * carry state from the opening call to these asynchronous callbacks.
 */
package com.bellelor.android.superkfc.services;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.hp.belderia.service.IUtilManager;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.pelverix.android.common2.IObject;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;
import com.pelverix.popupad.interfaces.IPopupadCoupon;
import com.pelverix.popupad.interfaces.IPopupadImage;
import com.pelverix.popupad.interfaces.IPopupadShakeCoupon;
import com.pelverix.popupad.interfaces.IPopupadShakeJump;
import com.pelverix.popupad.interfaces.IPopupadShakeLottery;
import com.pelverix.popupad.interfaces.IPopupadSoundplaer;
import com.pelverix.popupad.interfaces.IPopupadVideo;
import com.pelverix.popupad.services.PopupadModule;
import com.pelverix.toast.widget.Toast;
import com.pelverix.x23lib.X23Lib;
import com.pelverix.x23lib.model.SourceType;
import com.pelverix.x23lib.model.X23Type;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * A single instance, so the two Handler fields are built once, when getInstance first creates the
 * object. The no-argument Handler constructor binds each one to the Looper of that thread, so the
 * first getInstance call must come from a thread that has a Looper. Every message posted below is
 * then handled on that thread.
 */
public class HomePopupadManager {
    /**
     * Looked up in home_drawByToken just before it shows the busy dialog, and read by
     * handler_popupad case 0 to stop that dialog. It stays null until home_drawByToken has run at
     * least once.
     */
    private IUIManager uiManager;
    /**
     * mHomeActivity and mType are overwritten by every openHomeDynameTrackDialog call that gets
     * past the finishing and active checks. The coupon handler reads them only when a server
     * answer arrives, so it uses the activity and type of the latest call, not of the call that
     * started the check.
     */
    Activity mHomeActivity;
    String mId;
    int mType;
    /**
     * Callback channel handed over by the coupon dialog's initCallback. home_couponByToken and
     * home_couponByToken2 report claim results through it and send nothing while it is still null.
     */
    private IObject mIObject;
    /**
     * Set by the shake-coupon dialog's initCallback. home_drawByToken reports each draw result
     * through it.
     */
    private IObject mIObject_Draw;
    /**
     * Set by the shake-lottery dialog's initCallback. toLottery sends the randomly chosen prize
     * index back to the dialog through it.
     */
    private IObject mIObject_ShakeLottery;

    /**
     * Created lazily by getInstance and never replaced, so all popup state below belongs to one
     * shared object.
     */
    private static HomePopupadManager homePopupadManager;

    /**
     * synchronized ensures that two threads calling this at the same time cannot each create an
     * instance and end up with different handlers and fields.
     */
    public static synchronized HomePopupadManager getInstance() {
        if (homePopupadManager == null) {
            homePopupadManager = new HomePopupadManager();
        }
        return homePopupadManager;
    }

    /**
     * Returns false only when the ad is refused before any dialog is requested. That happens for a
     * recorded ad whose quota HomeManager denies (unless type is 5), and for a coupon or
     * shakeCoupon ad with no logged-in user. Every other path returns true, including a finishing
     * or inactive activity, an unknown component type and any caught exception. For the coupon
     * kinds, true only means a server check was started; the dialog may still never open.
     */
    public boolean openHomeDynameTrackDialog(final Activity homeActivity, boolean isActive, int type, String id, final AdNewLaunch adNewLaunch) {
        try {
            // Both early exits return true, the same value as a shown popup. They come before the
            // field writes, so shared state is left unchanged.
            if (homeActivity.isFinishing()) {
                return true;
            }
            if (!isActive) {
                return true;
            }
            // These are stored before the quota and login gates below. A call that is refused
            // there still replaces the activity and type that a pending coupon check will later
            // use.
            mHomeActivity = homeActivity;
            mId = id;
            mType = type;

            // The quota gate applies only to ads flagged isNeedRecord, and type 5 is exempt.
            // Example: needRecord true, isCanShowPop false, type 3 returns false and logs the
            // quota state. The same ad with type 5 goes on to show.
            if (adNewLaunch != null && adNewLaunch.isNeedRecord() && !HomeManager.getInstance().isCanShowPop(homeActivity) && type != 5) {
                LogUtils.i("applog", "------apppop isCanShowPop = " + HomeManager.getInstance().isCanShowPop(homeActivity));
                return false;
            }
            // componentType picks the dialog kind below. It is tested again at the end to decide
            // whether the show is counted here or left to the coupon handler.
            String componentType = adNewLaunch.getComponentType();
            try {
                // Both coupon kinds send the login token with their server check and claim, so
                // without a user the method returns false before any dialog or list save. If the
                // login lookup itself throws, the catch swallows it and the flow continues as
                // though a user were present.
                if (StringUtils.isNotEmpty(componentType) && ((componentType.equals("shakeCoupon") || componentType.equals("coupon")))) {
                    UserLogin userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
                    if (userLogin == null) {//用户没有登录
                        LogUtils.i("applog", "------apppop componentType = " + componentType + " no login");
                        return false;
                    }
                }
            } catch (Throwable e) {
                e.getMessage();
            }

            // flag stays -1 for any component type not listed, for example "banner". No case below
            // matches -1, so no dialog opens, but the list save and show count after the switch
            // still run.
            int flag = -1;
            if (StringUtils.isNotEmpty(componentType)) {
                switch (componentType) {
                    case "coupon":
                        flag = 1;
                        break;
                    case "voice":
                        flag = 2;
                        break;
                    case "video":
                        flag = 3;
                        break;
                    case "imgLink":
                        flag = 4;
                        break;
                    case "shakeCoupon":
                        flag = 5;
                        break;
                    case "shakeJump":
                        flag = 6;
                        break;
                    case "shakeLottery":
                        flag = 7;
                        break;
                    case "image":
                        flag = 0;
                        break;
                }
                switch (flag) {
                    // Plain image kind: nothing opens unless getPath is non-empty, and
                    // getMediaPath is passed along with it. The true second argument is shared
                    // with the coupon, audio, video and imgLink kinds, while the three shake kinds
                    // pass false.
                    case 0:
                        try {
                            if (StringUtils.isNotEmpty(adNewLaunch.getPath())) {//弹窗图片类型
                                LogUtils.i("applog", "------showPopupadImageDialog,");
                                PopupadModule.getInstance().showPopupadImageDialog(homeActivity, true, adNewLaunch.getPath(), adNewLaunch.getMediaPath(), new IPopupadImage() {
                                    @Override
                                    public void initData() {
                                        // Each analytics event and each ad log sits in its own
                                        // try. A failure in one therefore does not stop the other,
                                        // and neither can escape into the dialog code.
                                        try {
                                            if (adNewLaunch != null) {
                                                // The id is turned into a string by concatenation
                                                // and used as the cid attribute, together with the
                                                // login status from getPopTDMap.
                                                TCAgent.onEvent(homeActivity, "homepagepopuppicture_page_load", "page", getPopTDMap(homeActivity, adNewLaunch.getId() + ""));
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            LoganManager.getInstance().LoganTypeAdShowing(adNewLaunch);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void close() {
                                        try {
                                            if (adNewLaunch != null) {
                                                TCAgent.onEvent(homeActivity, "homepagepopuppicture_close_click", "close", getPopTDMap(homeActivity, adNewLaunch.getId() + ""));
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        // The close is written to the X23 log as LoganTypeAdClose,
                                        // carrying the ad id when there is one.
                                        try {
                                            try {
                                                SourceType sourceType = new SourceType();
                                                if (adNewLaunch != null) {
                                                    sourceType.setId(adNewLaunch.getId() + "");
                                                }
                                                // Every close gets a fresh random UUID as its sid,
                                                // so two closes of the same ad are logged under
                                                // different session ids.
                                                sourceType.setSid(UUID.randomUUID().toString());
                                                X23Lib.writeLog(sourceType, X23Type.LoganTypeAdClose);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void clickView() {
                                        // A tap first records the picture-click event, then
                                        // navigates to the ad's target through gotoAdNewLaunch.
                                        // Navigation is in its own try so that an analytics
                                        // failure cannot block it.
                                        try {
                                            if (adNewLaunch != null) {
                                                TCAgent.onEvent(homeActivity, "homepagepopuppicture_picture_click", "picture", getPopTDMap(homeActivity, adNewLaunch.getId() + ""));
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            if (adNewLaunch != null) {
                                                HomeManager.getInstance().gotoAdNewLaunch(homeActivity, adNewLaunch);
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    // Coupon kind: nothing is shown here. check_type_coupon asks the server, and
                    // the dialog opens from handler_check_type_shakeCoupon once the answer
                    // arrives, on the handler's thread.
                    case 1:
                        try {
                            check_type_coupon(homeActivity, adNewLaunch);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    // Audio kind: needs a media path. getPath, getMediaPath, getPath2 and getPath3
                    // are passed to the sound-player dialog in that order.
                    case 2:
                        try {
                            if (StringUtils.isNotEmpty(adNewLaunch.getMediaPath())) {//弹窗音乐播放器类型
                                LogUtils.i("applog", "------showPopupadSoundplayerDialog,");
                                PopupadModule.getInstance().showPopupadSoundplayerDialog(homeActivity, true, adNewLaunch.getPath(), adNewLaunch.getMediaPath(), adNewLaunch.getPath2(), adNewLaunch.getPath3(), new IPopupadSoundplaer() {
                                    @Override
                                    public void initData() {
                                        try {
                                            if (adNewLaunch != null) {
                                                TCAgent.onEvent(homeActivity, "homepagepopupaudio_page_load", "page", getPopTDMap(homeActivity, adNewLaunch.getId() + ""));
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            if (adNewLaunch != null) {
                                                LoganManager.getInstance().LoganTypeAdShowing(adNewLaunch);
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void close() {
                                        try {
                                            if (adNewLaunch != null) {
                                                TCAgent.onEvent(homeActivity, "homepagepopupaudio_close_click", "close", getPopTDMap(homeActivity, adNewLaunch.getId() + ""));
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            SourceType sourceType = new SourceType();
                                            if (adNewLaunch != null) {
                                                sourceType.setId(adNewLaunch.getId() + "");
                                            }
                                            sourceType.setSid(UUID.randomUUID().toString());
                                            X23Lib.writeLog(sourceType, X23Type.LoganTypeAdClose);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Starting playback records both an analytics event and an ad
                                    // click.
                                    @Override
                                    public void play() {
                                        try {
                                            if (adNewLaunch != null) {
                                                TCAgent.onEvent(homeActivity, "homepagepopupaudio_startplaying_click", "startplaying", getPopTDMap(homeActivity, adNewLaunch.getId() + ""));
                                                LoganManager.getInstance().loganTypeAdClick(adNewLaunch.getId(), adNewLaunch.getPositionId());
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    // Pausing records only the ad click, so every play and pause
                                    // toggle adds one click to the ad log.
                                    @Override
                                    public void pause() {
                                        try {
                                            if (adNewLaunch != null) {
                                                LoganManager.getInstance().loganTypeAdClick(adNewLaunch.getId(), adNewLaunch.getPositionId());
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    // Video kind: needs a media path. stopPlay, onPause and clickView do nothing
                    // here. Only onResumePlay records an analytics replay event and an ad click.
                    case 3:
                        try {
                            if (StringUtils.isNotEmpty(adNewLaunch.getMediaPath())) {//弹窗视频播放器类型
                                LogUtils.i("applog", "------showPopupadVideoDialog,");
                                PopupadModule.getInstance().showPopupadVideoDialog(homeActivity, true, adNewLaunch.getPath(), adNewLaunch.getMediaPath(), new IPopupadVideo() {
                                    @Override
                                    public void initData() {
                                        try {
                                            if (adNewLaunch != null) {
                                                TCAgent.onEvent(homeActivity, "homepagepopupvideo_page_load", "page", getPopTDMap(homeActivity, adNewLaunch.getId() + ""));
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            if (adNewLaunch != null) {
                                                LoganManager.getInstance().LoganTypeAdShowing(adNewLaunch);
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void close() {
                                        try {
                                            if (adNewLaunch != null) {
                                                TCAgent.onEvent(homeActivity, "homepagepopupvideo_close_click", "close", getPopTDMap(homeActivity, adNewLaunch.getId() + ""));
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            try {
                                                SourceType sourceType = new SourceType();
                                                if (adNewLaunch != null) {
                                                    sourceType.setId(adNewLaunch.getId() + "");
                                                }
                                                sourceType.setSid(UUID.randomUUID().toString());
                                                X23Lib.writeLog(sourceType, X23Type.LoganTypeAdClose);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void stopPlay() {

                                    }

                                    @Override
                                    public void onPause() {

                                    }

                                    @Override
                                    public void onResumePlay() {
                                        try {
                                            if (adNewLaunch != null) {
                                                TCAgent.onEvent(homeActivity, "homepagepopupvideo_replay_click", "replay", getPopTDMap(homeActivity, adNewLaunch.getId() + ""));
                                                LoganManager.getInstance().loganTypeAdClick(adNewLaunch.getId(), adNewLaunch.getPositionId());
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void clickView() {

                                    }
                                });
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    // imgLink kind: passes getSubTitle next to the image path. Its callbacks
                    // follow the plain image kind but use their own event names, and the tap is
                    // logged with the "picture" label.
                    case 4:
                        try {
                            if (StringUtils.isNotEmpty(adNewLaunch.getPath())) {
                                LogUtils.i("applog", "------showPopupadImgLinkDialog,");
                                PopupadModule.getInstance().showPopupadImgLinkDialog(homeActivity, true, adNewLaunch.getPath(), adNewLaunch.getSubTitle(), new IPopupadImage() {
                                    @Override
                                    public void initData() {
                                        try {
                                            if (adNewLaunch != null) {
                                                TCAgent.onEvent(homeActivity, "app_kfcapp_homepagepopupscreen_page_load", "page", getPopTDMap(homeActivity, adNewLaunch.getId() + ""));
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            LoganManager.getInstance().LoganTypeAdShowing(adNewLaunch);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void close() {
                                        try {
                                            if (adNewLaunch != null) {
                                                TCAgent.onEvent(homeActivity, "app_kfcapp_homepagepopupscreen_close_click", "close", getPopTDMap(homeActivity, adNewLaunch.getId() + ""));
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            try {
                                                SourceType sourceType = new SourceType();
                                                if (adNewLaunch != null) {
                                                    sourceType.setId(adNewLaunch.getId() + "");
                                                }
                                                sourceType.setSid(UUID.randomUUID().toString());
                                                X23Lib.writeLog(sourceType, X23Type.LoganTypeAdClose);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void clickView() {
                                        try {
                                            if (adNewLaunch != null) {
                                                TCAgent.onEvent(homeActivity, "app_kfcapp_homepagepopupscreen_button_click", "picture", getPopTDMap(homeActivity, adNewLaunch.getId() + ""));
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            if (adNewLaunch != null) {
                                                HomeManager.getInstance().gotoAdNewLaunch(homeActivity, adNewLaunch);
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    // Shake-coupon kind: like the coupon kind, it is decided by a server check.
                    // check_type_shakeCoupon posts the result, and handler case 0 opens the
                    // dialog.
                    case 5:
                        try {
                            check_type_shakeCoupon(homeActivity, adNewLaunch);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    // Shake-jump kind: toJump ignores its position argument and always navigates
                    // to the ad's own target. Unlike the non-shake kinds, initData records only
                    // the ad-showing log and no analytics event.
                    case 6:
                        try {
                            if (StringUtils.isNotEmpty(adNewLaunch.getPath())) {//摇一摇弹窗跳转类型
                                LogUtils.i("applog", "------showPopupadShakeJumpDialog,");
                                PopupadModule.getInstance().showPopupadShakeJumpDialog(homeActivity, false, adNewLaunch.getPath(), adNewLaunch.getFollowingAction(), adNewLaunch.getTitle(), adNewLaunch.getSubTitle(), new IPopupadShakeJump() {
                                    @Override
                                    public void initData() {
                                        try {
                                            LoganManager.getInstance().LoganTypeAdShowing(adNewLaunch);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void toJump(int position) {
                                        try {
                                            if (adNewLaunch != null) {
                                                HomeManager.getInstance().gotoAdNewLaunch(homeActivity, adNewLaunch);
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    // Shake-lottery kind: passes the tpicArray prize list. The dialog must call
                    // initCallback before toLottery, because toLottery answers through
                    // mIObject_ShakeLottery.
                    case 7:
                        try {
                            if (StringUtils.isNotEmpty(adNewLaunch.getPath())) {//摇一摇弹窗抽奖类型
                                LogUtils.i("applog", "------showPopupadShakeLotteryDialog,");
                                PopupadModule.getInstance().showPopupadShakeLotteryDialog(homeActivity, false, adNewLaunch.getPath(), adNewLaunch.getFollowingAction(), adNewLaunch.getPath3(), adNewLaunch.getPath4(), adNewLaunch.getTpicArray(), adNewLaunch.getTitle(), adNewLaunch.getSubTitle(), new IPopupadShakeLottery() {
                                    @Override
                                    public void initData() {
                                        try {
                                            LoganManager.getInstance().LoganTypeAdShowing(adNewLaunch);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Closing this kind writes only the X23 close log, with no
                                    // analytics event.
                                    @Override
                                    public void close() {
                                        try {
                                            try {
                                                SourceType sourceType = new SourceType();
                                                if (adNewLaunch != null) {
                                                    sourceType.setId(adNewLaunch.getId() + "");
                                                }
                                                sourceType.setSid(UUID.randomUUID().toString());
                                                X23Lib.writeLog(sourceType, X23Type.LoganTypeAdClose);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void initCallback(IObject iObject) {
                                        // Keeps the dialog's channel in a field because toLottery
                                        // runs in a later callback and needs it.
                                        mIObject_ShakeLottery = iObject;
                                    }

                                    @Override
                                    public void toUse() {
                                        try {
                                            if (adNewLaunch != null) {
                                                HomeManager.getInstance().gotoAdNewLaunch(homeActivity, adNewLaunch);
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Draws a uniformly random index into tpicArray and sends it
                                    // to the dialog as {"onComplete", index}. With a missing or
                                    // empty array nothing is sent. Example: 4 prizes give an index
                                    // from 0 to 3. The position argument is not used. The index is
                                    // kept in index_lottery so that saveImg can find the same
                                    // prize.
                                    @Override
                                    public void toLottery(int position) {
                                        try {
                                            if (adNewLaunch.getTpicArray() != null && adNewLaunch.getTpicArray().length() > 0) {
                                                index_lottery = getRandom(adNewLaunch.getTpicArray().length());
                                                LogUtils.i("applog", "---apppop---showPopupadShakeLotteryDialog, index_lottery=" + index_lottery);
                                                mIObject_ShakeLottery.callback(new Object[]{"onComplete", index_lottery});
                                            }
                                        } catch (Throwable e) {
                                            e.getMessage();
                                        }
                                    }

                                    // Saves the "pic" URL of the entry at index_lottery, which is
                                    // the most recently drawn prize. Before any draw it uses entry
                                    // 0. A missing entry or key throws, and the catch swallows it,
                                    // so nothing is saved.
                                    @Override
                                    public void saveImg() {
                                        try {
                                            String url = adNewLaunch.getTpicArray().getJSONObject(index_lottery).getString("pic");
                                            savePhoto(homeActivity, url);
                                        } catch (Throwable e) {
                                            e.getMessage();
                                        }
                                    }
                                });
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
            // Every type except 2 is stored in the per-user popup list. Recorded ads store only
            // type and id, while others also pass getRate and getTpRateTime. This also runs for
            // the coupon kinds, before their server check has decided whether a dialog opens.
            if (type != 2) {
                if (adNewLaunch.isNeedRecord()) {
                    HomeManager.getInstance().savePopAdForPeopleList(homeActivity, type, id);
                } else {
                    HomeManager.getInstance().savePopAdForPeopleList(homeActivity, type, id, adNewLaunch.getRate(), adNewLaunch.getTpRateTime());
                }
            }
            // Both coupon kinds are skipped here because the handler counts them after its dialog
            // call. Types 2 and 5 are never counted. isCanShowPop is checked again, so a show is
            // counted only while HomeManager still allows popups.
            if (!componentType.equals("shakeCoupon") && !componentType.equals("coupon") && adNewLaunch.isNeedRecord() && HomeManager.getInstance().isCanShowPop(homeActivity)) {
                if (type != 2 && type != 5) {
                    HomeManager.getInstance().recordShowPop(homeActivity);
                }
            }
        } catch (Exception e) {
            // Any exception in the steps above, including ones before the switch, ends here, and
            // the method still returns true.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Without a token it returns at once and posts no message, so no coupon dialog appears. If the
     * check fails, or isAlloweh_home_coupon returns false, it posts what 1, which opens the coupon
     * dialog. A true result posts 100000, a code the handler ignores, so nothing is shown.
     * Example: a network error posts 1, and the dialog opens.
     */
    public void check_type_coupon(Activity mActivity, AdNewLaunch adNewLaunch) {
        try {
            String token = "";
            String mktId = "";
            try {
                UserLogin userLogin = LoginManager.getInstance().geUserLogin(mActivity);
                if (userLogin != null) {
                    token = userLogin.getToken();
                }
                if (StringUtils.isEmpty(token)) {
                    return;
                }
                // mktId is read only after the token check. If reading it throws, mktId stays
                // empty and the request is still sent with the token.
                mktId = adNewLaunch.getMktId();
            } catch (Throwable e) {
                e.getMessage();
            }
            // The response comes back through IHttpRep. The outcome is handed on as a Message
            // instead of opening the dialog inside the HTTP callback.
            HomeManager.getInstance().home_coupon_check(mActivity, token, mktId, new IHttpRep() {
                @Override
                public void onComplete(String data) {
                    LogUtils.i("applog", "apppop---check---coupon------onComplete," + data);
                    try {
                        if (!HomeManager.getInstance().isAlloweh_home_coupon(mActivity, data)) {
                            // A new Message is built for each post. The AdNewLaunch travels in
                            // obj, so the handler does not depend on any field to find the ad.
                            Message message = new Message();
                            message.obj = adNewLaunch;
                            message.what = 1;
                            handler_check_type_shakeCoupon.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.obj = adNewLaunch;
                            message.what = 100000;
                            handler_check_type_shakeCoupon.sendMessage(message);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String[] errors) {
                    // errors[1] is read for the log, so the error array must hold at least two
                    // entries.
                    LogUtils.i("applog", "apppop---check---coupon------onError," + errors[1]);
                    try {
                        Message message = new Message();
                        message.obj = adNewLaunch;
                        message.what = 1;
                        handler_check_type_shakeCoupon.sendMessage(message);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Same shape as check_type_coupon, but it sends activityId and reads the result the other way.
     * When isAlloweh_home_shakeCoupon returns true it posts what 0, which opens the shake dialog,
     * and false posts 100000, which is ignored. A request error also posts 0, so the dialog opens
     * whenever the check cannot be made.
     */
    public void check_type_shakeCoupon(final Activity mActivity, AdNewLaunch adNewLaunch) {
        try {
            String token = "";
            String activityId = "";
            try {
                UserLogin userLogin = LoginManager.getInstance().geUserLogin(mActivity);
                if (userLogin != null) {
                    token = userLogin.getToken();
                }
                if (StringUtils.isEmpty(token)) {
                    return;
                }
                // activityId stays empty if reading it throws, and the check is still sent.
                activityId = adNewLaunch.getActivityId();
            } catch (Throwable e) {
                e.getMessage();
            }
            HomeManager.getInstance().home_shakeCoupon_check(mActivity, token, activityId, new IHttpRep() {
                @Override
                public void onComplete(String data) {
                    LogUtils.i("applog", "apppop---check---shakeCoupon------onComplete," + data);
                    try {
                        if (HomeManager.getInstance().isAlloweh_home_shakeCoupon(mActivity, data)) {
                            Message message = new Message();
                            message.obj = adNewLaunch;
                            message.what = 0;
                            handler_check_type_shakeCoupon.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.obj = adNewLaunch;
                            message.what = 100000;
                            handler_check_type_shakeCoupon.sendMessage(message);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String[] errors) {
                    // As with the coupon check, errors[1] must exist for this log line.
                    LogUtils.i("applog", "apppop---check---shakeCoupon------onError," + errors[1]);
                    try {
                        Message message = new Message();
                        message.obj = adNewLaunch;
                        message.what = 0;
                        handler_check_type_shakeCoupon.sendMessage(message);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives both server checks. obj is the AdNewLaunch, and what selects the dialog: 0 for
     * shake coupon, 1 for coupon, any other value (such as 100000) does nothing. The dialog opens
     * on mHomeActivity as it stands when the message is handled.
     */
    private Handler handler_check_type_shakeCoupon = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        AdNewLaunch adNewLaunch = (AdNewLaunch) msg.obj;
                        // The shake-coupon dialog needs a non-empty path. It also receives
                        // getFollowingAction, getPath2 to getPath6, getActivityId and
                        // getShakeCount.
                        if (adNewLaunch != null && StringUtils.isNotEmpty(adNewLaunch.getPath())) {//摇一摇弹窗抽券类型
                            LogUtils.i("applog", "------showPopupadShakeCouponDialog,");
                            PopupadModule.getInstance().showPopupadShakeCouponDialog(mHomeActivity, false, adNewLaunch.getPath(), adNewLaunch.getFollowingAction(), adNewLaunch.getPath2(), adNewLaunch.getPath3(), adNewLaunch.getPath4(), adNewLaunch.getPath5(), adNewLaunch.getPath6(), adNewLaunch.getActivityId(), adNewLaunch.getShakeCount(), new IPopupadShakeCoupon() {
                                @Override
                                public void initData() {
                                    try {
                                        if (adNewLaunch != null) {
                                            // Event attributes come from mHomeActivity, the shared
                                            // field, not from the activity passed to
                                            // check_type_shakeCoupon.
                                            TCAgent.onEvent(mHomeActivity, "app_kfcapp_lotterycoupon_page_load", "page", getPopTDMap(mHomeActivity, adNewLaunch.getId() + ""));
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        LoganManager.getInstance().LoganTypeAdShowing(adNewLaunch);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void close() {
                                    try {
                                        if (adNewLaunch != null) {
                                            TCAgent.onEvent(mHomeActivity, "app_kfcapp_lotterycoupon_close_click", "close", getPopTDMap(mHomeActivity, adNewLaunch.getId() + ""));
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        try {
                                            SourceType sourceType = new SourceType();
                                            if (adNewLaunch != null) {
                                                sourceType.setId(adNewLaunch.getId() + "");
                                            }
                                            sourceType.setSid(UUID.randomUUID().toString());
                                            X23Lib.writeLog(sourceType, X23Type.LoganTypeAdClose);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void initCallback(IObject iObject) {
                                    // Stores the channel that home_drawByToken uses to report each
                                    // draw result to this dialog.
                                    mIObject_Draw = iObject;
                                }

                                // Every call starts a draw request through home_drawByToken first,
                                // so the result reaches the dialog regardless of the logging
                                // below. Positions 0 and 1 record only the shake event. Any other
                                // position also records a button event carrying the position and
                                // an ad click that includes getAbVersion. Example: position 2
                                // gives a shake event, a button event with message "2", and an ad
                                // click.
                                @Override
                                public void toDraw(int position) {
                                    home_drawByToken(mHomeActivity, adNewLaunch.getActivityId());
                                    try {
                                        TCAgent.onEvent(mHomeActivity, "app_kfcapp_lotterycoupon_shake_click", "shake", getPopTDMap(mHomeActivity, adNewLaunch.getId() + ""));
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    if (!(position == 0 || position == 1)) {
                                        try {
                                            TCAgent.onEvent(mHomeActivity, "app_kfcapp_lotterycoupon_button_click", "button", getPopTDMap(mHomeActivity, adNewLaunch.getId() + "", position + ""));
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (!(position == 0 || position == 1)) {
                                        try {
                                            LoganManager.getInstance().loganTypeAdClick(adNewLaunch.getId() + "", adNewLaunch.getPositionId(), adNewLaunch.getAbVersion());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // Navigates to the ad target, then records the button event with a
                                // fixed position of 4.
                                @Override
                                public void toUse() {
                                    try {
                                        if (adNewLaunch != null) {
                                            HomeManager.getInstance().gotoAdNewLaunch(mHomeActivity, adNewLaunch);
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        TCAgent.onEvent(mHomeActivity, "app_kfcapp_lotterycoupon_button_click", "button", getPopTDMap(mHomeActivity, adNewLaunch.getId() + "", 4 + ""));
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Records a button event and an ad click for the given position.
                                // This callback does not navigate.
                                @Override
                                public void toHome(int position) {
                                    try {
                                        TCAgent.onEvent(mHomeActivity, "app_kfcapp_lotterycoupon_button_click", "button", getPopTDMap(mHomeActivity, adNewLaunch.getId() + "", position + ""));
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        LoganManager.getInstance().loganTypeAdClick(adNewLaunch.getId() + "", adNewLaunch.getPositionId(), adNewLaunch.getAbVersion());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        // The show is counted here under the same isNeedRecord, isCanShowPop and
                        // type 2/5 rules that openHomeDynameTrackDialog applies to other kinds. It
                        // uses mType from the latest open call. This step runs even when the
                        // empty-path check skipped the dialog.
                        if (adNewLaunch != null && adNewLaunch.isNeedRecord() && HomeManager.getInstance().isCanShowPop(mHomeActivity)) {
                            if (mType != 2 && mType != 5) {
                                HomeManager.getInstance().recordShowPop(mHomeActivity);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                // Coupon dialog: unlike the other kinds, it has no path check and opens for any
                // non-null ad.
                case 1:
                    try {
                        AdNewLaunch adNewLaunch = (AdNewLaunch) msg.obj;
                        if (adNewLaunch != null) {
                            // Receives getPath, getPicScale, getPath2, getTitle, getSubTitle and
                            // getButtonText. The channel passed back in initCallback is where
                            // claim results arrive.
                            PopupadModule.getInstance().showPopupadCouponDialog(mHomeActivity, true, adNewLaunch.getPath(), adNewLaunch.getPicScale(), adNewLaunch.getPath2(), adNewLaunch.getTitle(), adNewLaunch.getSubTitle(), adNewLaunch.getButtonText(), new IPopupadCoupon() {
                                @Override
                                public void initData() {
                                    try {
                                        if (adNewLaunch != null) {
                                            TCAgent.onEvent(mHomeActivity, "homepagepopupcoupon_page_load", "page", getPopTDMap(mHomeActivity, adNewLaunch.getId() + ""));
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        if (adNewLaunch != null) {
                                            LoganManager.getInstance().LoganTypeAdShowing(adNewLaunch);
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void close() {
                                    try {
                                        if (adNewLaunch != null) {
                                            TCAgent.onEvent(mHomeActivity, "homepagepopupcoupon_close_click", "close", getPopTDMap(mHomeActivity, adNewLaunch.getId() + ""));
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        SourceType sourceType = new SourceType();
                                        if (adNewLaunch != null) {
                                            sourceType.setId(adNewLaunch.getId() + "");
                                        }
                                        sourceType.setSid(UUID.randomUUID().toString());
                                        X23Lib.writeLog(sourceType, X23Type.LoganTypeAdClose);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Records the card-bag event and an ad click, then opens the
                                // default card bag. Each step is guarded separately.
                                @Override
                                public void openCardBag() {
                                    try {
                                        if (adNewLaunch != null) {
                                            TCAgent.onEvent(mHomeActivity, "homepagepopupcoupon_tocardbag_click", "tocardbag", getPopTDMap(mHomeActivity, adNewLaunch.getId() + ""));
                                            LoganManager.getInstance().loganTypeAdClick(adNewLaunch.getId(), adNewLaunch.getPositionId());
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        HomeManager.getInstance().openCardBag_Default(mHomeActivity);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Records the event and an ad click, then claims only when
                                // getMktId is non-empty. isFlashSaleFlag selects
                                // home_couponByToken2, which also sends mobile and userCode, over
                                // home_couponByToken. The result reaches the dialog through
                                // mIObject.
                                @Override
                                public void getCard() {
                                    try {
                                        if (adNewLaunch != null) {
                                            TCAgent.onEvent(mHomeActivity, "homepagepopupcoupon_oneclick_click", "oneclick", getPopTDMap(mHomeActivity, adNewLaunch.getId() + ""));
                                            LoganManager.getInstance().loganTypeAdClick(adNewLaunch.getId(), adNewLaunch.getPositionId());
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    String mktId = adNewLaunch.getMktId();
                                    if (StringUtils.isNotEmpty(mktId)) {
                                        if (!adNewLaunch.isFlashSaleFlag()) {
                                            home_couponByToken(mHomeActivity, mktId);
                                        } else {
                                            home_couponByToken2(mHomeActivity, mktId);
                                        }
                                    }
                                }

                                @Override
                                public void initCallback(IObject iObject) {
                                    mIObject = iObject;
                                }
                            });
                        }
                        // Same counting rule as the shake-coupon case, again using the shared
                        // mType.
                        if (adNewLaunch != null && adNewLaunch.isNeedRecord() && HomeManager.getInstance().isCanShowPop(mHomeActivity)) {
                            if (mType != 2 && mType != 5) {
                                HomeManager.getInstance().recordShowPop(mHomeActivity);
                            }
                        }
                    } catch (Throwable e) {
                        e.getMessage();
                    }
                    break;
            }
        }
    };

    /**
     * what 0 stops the busy dialog that home_drawByToken opened, using obj as the activity. what 1
     * shows the save-success toast for savePhoto. Both are posted from callbacks or worker
     * threads, so the UI work runs on this handler's Looper.
     */
    private Handler handler_popupad = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://从网络返回
                    try {
                        Activity activity = (Activity) msg.obj;
                        // Uses the uiManager field set in home_drawByToken. If none was looked up
                        // yet, the call throws, and the catch swallows it.
                        uiManager.stopBusyDialog(activity);
                    } catch (Throwable e) {
                        e.getMessage();
                    }
                    break;
                case 1://从picture返回
                    try {
                        // The toast class comes from the imported widget library, while the
                        // duration constant comes from the platform Toast.
                        Toast.makeText((Activity) msg.obj, "保存成功", android.widget.Toast.LENGTH_SHORT).show();
                    } catch (Throwable e) {
                        e.getMessage();
                    }
                    break;
            }
        }
    };

    /**
     * Sends the claim with whatever token was found, even an empty one, because there is no token
     * check here. get_vote(..., 2)[0] is parsed as an int. A code of 0 sends {"onComplete", TRUE,
     * ""} and saves mktId for the user's phone. Any other number sends FALSE with the raw
     * response. A non-numeric code makes Integer.valueOf throw, and the catch then leaves the
     * dialog without an answer.
     */
    public void home_couponByToken(final Context mContext, final String mktId) {
        try {
            String token = "";
            String mobile = "";
            try {
                UserLogin userLogin = LoginManager.getInstance().geUserLogin(mContext);
                if (userLogin != null) {
                    token = userLogin.getToken();
                    mobile = userLogin.getPhone();
                }
            } catch (Throwable e) {
                e.getMessage();
            }
            // The anonymous callback can only capture effectively final locals, and mobile is
            // reassigned above, so a final copy is taken.
            final String finalMobile = mobile;
            HomeManager.getInstance().home_couponByToken(mContext, token, mktId, new IHttpRep() {
                @Override
                public void onComplete(String s) {
                    LogUtils.i("applog", "recyclerview_coupon------------onComplete," + s);
                    try {
                        String[] home_couponByToken = HomeManager.getInstance().get_vote(mContext, s, 2);
                        int homeCouponByToken = Integer.valueOf(home_couponByToken[0]);
                        if (homeCouponByToken == 0) {
                            if (mIObject != null) {
                                mIObject.callback(new Object[]{"onComplete", Boolean.TRUE, ""});
                            }
                            HomeManager.getInstance().saveCouponId(mContext, finalMobile, mktId);
                        } else {
                            if (mIObject != null) {
                                mIObject.callback(new Object[]{"onComplete", Boolean.FALSE, s});
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String[] strings) {
                    // Reads strings[1] for the log. The dialog receives strings[0] followed by a
                    // fixed failure suffix.
                    LogUtils.i("applog", "recyclerview_coupon------onError," + strings[1]);
                    try {
                        if (mIObject != null) {
                            mIObject.callback(new Object[]{"onComplete", Boolean.FALSE, strings[0] + ",领取失败"});
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles responses exactly like home_couponByToken. The request also carries the phone and
     * the userCode from getTpsu. Because userCode is read before the phone, a failure reading it
     * leaves mobile empty for both the request and saveCouponId, while the token is already set.
     */
    public void home_couponByToken2(final Context mContext, final String mktId) {
        try {
            String token = "";
            String mobile = "";
            String userCode = "";
            try {
                UserLogin userLogin = LoginManager.getInstance().geUserLogin(mContext);
                if (userLogin != null) {
                    token = userLogin.getToken();
                    userCode = userLogin.getTpsu().getString("userCode");
                    mobile = userLogin.getPhone();
                }
            } catch (Throwable e) {
                e.getMessage();
            }
            final String finalMobile = mobile;
            HomeManager.getInstance().home_couponByToken2(mContext, token, mobile, userCode, mktId, new IHttpRep() {
                @Override
                public void onComplete(String s) {
                    LogUtils.i("applog", "recyclerview_coupon2------------onComplete," + s);
                    try {
                        // The same get_vote parsing with selector 2 as the non-flash claim, so
                        // both claim paths treat code 0 as success.
                        String[] home_couponByToken = HomeManager.getInstance().get_vote(mContext, s, 2);
                        int homeCouponByToken = Integer.valueOf(home_couponByToken[0]);
                        if (homeCouponByToken == 0) {
                            if (mIObject != null) {
                                mIObject.callback(new Object[]{"onComplete", Boolean.TRUE, ""});
                            }
                            HomeManager.getInstance().saveCouponId(mContext, finalMobile, mktId);
                        } else {
                            if (mIObject != null) {
                                mIObject.callback(new Object[]{"onComplete", Boolean.FALSE, s});
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String[] strings) {
                    LogUtils.i("applog", "recyclerview_coupon2------onError," + strings[1]);
                    try {
                        if (mIObject != null) {
                            mIObject.callback(new Object[]{"onComplete", Boolean.FALSE, strings[0] + ",领取失败"});
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the attribute map for TCAgent page, close and click events: loginstatus is "on" or
     * "out", and cid is added only when message is non-empty. Example: a logged-out user and id
     * "42" give {loginstatus=out, cid=42}. The login lookup sits outside the try, so a throw there
     * reaches the caller, and every caller shown wraps the event in its own try.
     */
    public Map getPopTDMap(Context mContext, String message) {
        UserLogin userLogin = LoginManager.getInstance().geUserLogin(mContext);
        Map map = new HashMap();
        try {
            if (userLogin == null) {
                map.put("loginstatus", "out");
            } else {
                map.put("loginstatus", "on");
            }
            if (StringUtils.isNotEmpty(message)) {
                map.put("cid", message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Attribute map for the shake-coupon button events. Keys are usercode from the login's tpsu,
     * aiid for the ad id and message for the position. Example: logged out with cid "42" and pos
     * "2" gives {aiid=42, message=2}. If the tpsu lookup throws, the map comes back without aiid
     * and message, because those are added afterwards.
     */
    public Map getPopTDMap(Context mContext, String cid, String pos) {
        UserLogin userLogin = LoginManager.getInstance().geUserLogin(mContext);
        Map map = new HashMap();
        try {
            if (userLogin != null) {
                map.put("usercode", userLogin.getTpsu().getString("userCode"));
            }
            if (StringUtils.isNotEmpty(cid)) {
                map.put("aiid", cid);
            }
            if (StringUtils.isNotEmpty(pos)) {
                map.put("message", pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Without a token it returns before the busy dialog opens, and mIObject_Draw gets no answer.
     * Otherwise it shows the busy dialog, sends the draw request, and splits the reply with
     * get_drawByToken into a code and a text. Code 0 sends TRUE and any other code sends FALSE,
     * both with the text, while a request error sends FALSE with strings[0]. In the success and
     * error paths shown, what 0 is then posted to dismiss the busy dialog.
     */
    public void home_drawByToken(final Activity mActivity, final String activityId) {
        try {
            String token = "";
            try {
                UserLogin userLogin = LoginManager.getInstance().geUserLogin(mActivity);
                if (userLogin != null) {
                    token = userLogin.getToken();
                }
                if (StringUtils.isEmpty(token)) {
                    return;
                }
            } catch (Throwable e) {
                e.getMessage();
            }
            try {
                // The UI service is stored in the shared field so that handler_popupad can later
                // stop this same busy dialog. runOnUiThread runs the show immediately when already
                // on the main thread and posts it otherwise.
                uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uiManager.showBusyDialog(mActivity, "数据加载中...", null);
                    }
                });
            } catch (Throwable t) {
                t.getMessage();
            }

            HomeManager.getInstance().home_drawByToken(mActivity, token, activityId, new IHttpRep() {
                @Override
                public void onComplete(String s) {
                    LogUtils.i("applog", "apppop----shakeCoupon------onComplete," + s);
                    try {
                        String[] shakeCoupon = HomeManager.getInstance().get_drawByToken(mActivity, s);
                        // The first element of the get_drawByToken result is parsed as the status
                        // code. The second element is forwarded to the dialog in both outcomes.
                        int shakeCoupon_int = Integer.valueOf(shakeCoupon[0]).intValue();
                        if (shakeCoupon_int == 0) {
                            if (mIObject_Draw != null) {
                                mIObject_Draw.callback(new Object[]{"onComplete", Boolean.TRUE, shakeCoupon[1]});
                            }
                        } else {
                            if (mIObject_Draw != null) {
                                mIObject_Draw.callback(new Object[]{"onComplete", Boolean.FALSE, shakeCoupon[1]});
                            }
                        }
                        Message message = new Message();
                        message.obj = mActivity;
                        message.what = 0;
                        // Dismissing goes through handler_popupad so that stopBusyDialog runs on
                        // the handler's Looper, not in the HTTP callback.
                        handler_popupad.sendMessage(message);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String[] strings) {
                    // strings[1] is read for the log, so error arrays here need at least two
                    // entries.
                    LogUtils.i("applog", "apppop----shakeCoupon------onError," + strings[1]);
                    try {
                        if (mIObject_Draw != null) {
                            mIObject_Draw.callback(new Object[]{"onComplete", Boolean.FALSE, strings[0]});
                        }
                        Message message = new Message();
                        message.obj = mActivity;
                        message.what = 0;
                        handler_popupad.sendMessage(message);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Last prize index drawn by toLottery, read by saveImg. It starts at 0 and is shared by every
     * lottery dialog that this singleton opens.
     */
    int index_lottery = 0;

    /**
     * Returns a uniform value in [0, count-1] when count is positive, otherwise 0. Example: count
     * 5 gives 0 to 4, and count 0 gives 0. A new Random is created on each call.
     */
    private int getRandom(int count) {
        int sum_getRandom = 0;
        try {
            if (count > 0) {
                sum_getRandom = new Random().nextInt(count);
            }
        } catch (Throwable t) {
            t.getMessage();
        }
        return sum_getRandom;
    }


    /**
     * Requests WRITE_EXTERNAL_STORAGE through PermissionsUtil, passing the long argument as given.
     * On grant it saves the image to the album through the util service on a new thread. A denial
     * does nothing, and a false return from photoUrlToAlbum produces no message.
     */
    private void savePhoto(final Activity activity, final String photoFile) {
        try {
            LogUtils.i("applog", "---apppop---photoToAlbum," + photoFile);
            // The util service is looked up once, before the permission request, and captured by
            // the worker thread.
            final IUtilManager service = (IUtilManager) BeldeRia.singleton().getServiceLocator().lookupService("SMARTMOBILEUTIL_MANAGER");
            //检查权限
            PermissionsUtil.requestPermission(
                    activity,
                    172800000L,
                    new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only URLs that start with "http" are saved, which covers
                                    // both http and https. Any other value is silently ignored.
                                    if (photoFile.startsWith("http")) {
                                        if (service.photoUrlToAlbum(activity, photoFile)) {
                                            LogUtils.i("applog", "---apppop---photoToAlbum success");
                                            Message message = new Message();
                                            message.obj = activity;
                                            message.what = 1;
                                            // A plain worker thread has no Looper for showing a
                                            // toast, so success is posted to handler_popupad,
                                            // which shows it on its own thread.
                                            handler_popupad.sendMessage(message);
                                        }
                                    }
                                }
                            }).start();
                        }

                        // A denied permission ends the save silently, with no message to the user.
                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                        }
                    },
                    "android.permission.WRITE_EXTERNAL_STORAGE"
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
