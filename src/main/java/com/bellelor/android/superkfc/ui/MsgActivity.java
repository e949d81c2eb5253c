/*
 * Shows the logged-in user's messages in a list whose rows can be opened, marked read, swiped open
 * and deleted. Loading starts in onCreate and again on each pull-to-refresh: user_msg makes a
 * request through HomeManager, puts the parsed messages into userMsgsAll and posts to
 * user_msgHandler. That handler merges them with the copy stored under the user's phone number,
 * saves the result and derives userMsgs, the list the adapter shows. Read, read-all and delete
 * change userMsgsAll, save it, rebuild userMsgs and then post what 1 to listViewHandler to redraw.
 * Row images are matched to visible rows through the position kept in each row's MsgViewHolder.
 */
package com.bellelor.android.superkfc.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.IUIManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.ui.v2.ClassicsYumHeader;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.vo.UserMsg;
import com.bellelor.android.superkfc.widget.PullDownView;
import com.bellelor.android.superkfc.widget.SlideView;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class MsgActivity extends BaseActivity {

    
    /**
     * Alias of this, set in onCreate, that the anonymous listeners and handlers use as their
     * Context; it stays null until onCreate runs.
     */
    MsgActivity msgActivity = null;
    
    /**
     * Empty-state layout: getCount hides it when userMsgs has rows and shows it otherwise, so it
     * follows the list on every adapter refresh.
     */
    RelativeLayout msg_main_rt_2 = null;
    
    private PullDownView pullDownAddrView;
    private ListView mListView_1;

    /**
     * The adapter reads the shared userMsgs field directly and keeps no copy, so replacing or
     * changing userMsgs and then notifying the adapter is how the list updates.
     */
    private BannerListAdapter bannerListAdapter;
    
    /**
     * Filled by initData; the read and delete paths use its token and phone, and a non-empty phone
     * decides whether changes are saved.
     */
    private UserLogin userLogin = null;
    
    /**
     * True from onCreate until onDestroy; it is passed to image loading and checked by
     * imageViewHandler, so bitmaps that arrive after the screen closes are ignored.
     */
    private boolean isActive = false;
    
    IDownloadManager downloadMgr = null;
    private IUIManager uiManager;
    
    /**
     * Rows the adapter shows: the entries of userMsgsAll that getUnDeleteList keeps. It is rebuilt
     * after every load and every local change, and an index in this list is the list row position.
     */
    List<UserMsg> userMsgs = null;
    /**
     * Every message for the user, set by user_msg's callbacks, merged and saved in
     * user_msgHandler, and changed in place by the read and delete helpers.
     */
    List<UserMsg> userMsgsAll = null;
    
    SmartRefreshLayout smartRefreshLayout_home;
    /**
     * Refresh layout from the latest onRefresh, kept so user_msgHandler can end that refresh once
     * the data is in; null before the first pull.
     */
    RefreshLayout mrefreshLayout;
    private boolean isFrashing = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        
        // Set before initView, initView_1 and initData, which pass it as Context.
        msgActivity = this;

        // 初始化一个下载管理类
        downloadMgr = (IDownloadManager) BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");
        uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        
        isActive = true;
        
        initView();
        initView_1();
        initData();

    }

    private void initView(){
    
        msg_main_rt_2 = (RelativeLayout) findViewById(R.id.msg_main_rt_2);
        
        // 返回
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgActivity.finish();
            }
        });
        
        findViewById(R.id.msg_main_tv_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 阅读全部
                readMsgAll();
                TCAgent.onEvent(msgActivity, "SiteSms_ReadAll", "SiteSms_ReadAll", HomeManager.getInstance().getTCMapUserCode(msgActivity));
            }
        });

        smartRefreshLayout_home = (SmartRefreshLayout) this.findViewById(R.id.refreshLayout_home);
        
        smartRefreshLayout_home.setRefreshHeader(new ClassicsYumHeader(msgActivity));
        // onLoadMore ends at once because no further page is loaded. onRefresh keeps the layout so
        // that user_msgHandler can stop the spinner after initData's load.
        smartRefreshLayout_home.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (refreshLayout != null ){
                    refreshLayout.finishLoadMore();
                }
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mrefreshLayout = refreshLayout;
                initData();
            }
        });
    }

    /**
     * Does nothing when LoginManager returns no user, so userMsgs stays null and getCount shows
     * the empty-state layout.
     */
    public void initData() {
        userLogin = LoginManager.getInstance().geUserLogin(msgActivity);
        if(userLogin != null){
            user_msg(userLogin.getToken());
        } 
    }
    
    private void initView_1() {

        // 加载下拉刷新列表
        pullDownAddrView = (PullDownView) findViewById(R.id.pulldown_view);
        // These callbacks only end the PullDownView's own refresh and load-more states; loading is
        // driven by the SmartRefreshLayout set up in initView.
        pullDownAddrView.setOnPullDownListener(new PullDownView.OnPullDownListener() {

            public void onRefresh() {
                LogUtils.i("applog", "------onRefresh,");
                pullDownAddrView.notifyDidRefresh();
            }

            public void onMore() {
                LogUtils.i("applog", "------onMore,");
                pullDownAddrView.notifyDidMore();
            }

        }); 
        
        //点击Item监听
        pullDownAddrView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                try{
                    // userMsgs.get throws for a position past the end of the list; the catch below
                    // swallows that and any other error, so such a tap is ignored.
                    if (userMsgs != null && userMsgs.get(position) != null){
                        LogUtils.i("applog", "------setOnItemClickListener,");
                        // 条目已拉开时不响应点击
                        if (slidestatus == 2){
                            return;
                        }
                        UserMsg userMsg = userMsgs.get(position);
                        // The click is tracked only the first time a message is read. setRead then
                        // flags it in memory before readMsg saves it and redraws.
                        if (!userMsg.isRead()){
                            TCAgent.onEvent(msgActivity, "SiteSms_Click", "SiteSms_Click", HomeManager.getInstance().getTCMapSiteSms(userMsg.getTitle(),userMsg.getId()));
                        }
                        userMsg.setRead(true);
                        readMsg(userMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mListView_1 = pullDownAddrView.getListView();
        
        pullDownAddrView.getListView().setClickable(false);
        pullDownAddrView.getListView().setSelector(new ColorDrawable(0x00000000)); //取消黄色高亮
        
        bannerListAdapter = new BannerListAdapter(this);
        mListView_1.setAdapter(bannerListAdapter);
        
        pullDownAddrView.enableAutoFetchMore(true, 1);
    }
    
    
    /**
     * Builds each row from userMsgs by position. The layout depends on message type and read
     * state, and is wrapped in a SlideView that can be swiped open to reveal the holder view,
     * whose click deletes the message.
     */
    private class BannerListAdapter extends BaseAdapter {
        private Context mContext;

        public BannerListAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // Besides the count, toggles the empty-state layout, which the ListView refreshes on
            // each data change. Example: after the last message is deleted, userMsgs is empty,
            // getCount returns 0 and the placeholder becomes visible.
            int size = 0;
            if (userMsgs != null){
                size = userMsgs.size();
            }
            if (size > 0){
                msg_main_rt_2.setVisibility(View.GONE);
            } else{
                msg_main_rt_2.setVisibility(View.VISIBLE); //暂无消息
            }
            return size;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Returns the on-screen row View, not the UserMsg, whose holder position matches,
            // found by scanning the visible children; a row that is scrolled off screen gives
            // null.
            for (int i = 0; i < pullDownAddrView.getListView().getChildCount(); i++) {
                View view = pullDownAddrView.getListView().getChildAt(i);
                if (view.getTag() != null) {
                    MsgViewHolder viewHolder = (MsgViewHolder) view.getTag();
                    if (viewHolder.position == position){
                        return view;
                    }
                }
            }
            return null;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // convertView is not reused for a message: a new content view and SlideView are built
            // on every call, so each row gets a fresh listener and holder.
            SlideView slideView = (SlideView) convertView;

            if (userMsgs != null && userMsgs.get(position) != null){
                final UserMsg userMsg = userMsgs.get(position);

                View view = null;
                // Type 0 uses item_msg_5 when read and item_msg_3 when unread; any other or null
                // type uses item_msg_6 and item_msg_4. Example: an unread type-1 message inflates
                // item_msg_4.
                if (userMsg.getMessageType() != null && userMsg.getMessageType() == 0){
                    if (userMsg.isRead()){
                        view  = LayoutInflater.from(mContext).inflate(R.layout.item_msg_5, null);
                    } else {
                        view  = LayoutInflater.from(mContext).inflate(R.layout.item_msg_3, null);
                    }
                } else {
                    if (userMsg.isRead()){
                        view  = LayoutInflater.from(mContext).inflate(R.layout.item_msg_6, null);
                    } else {
                        view  = LayoutInflater.from(mContext).inflate(R.layout.item_msg_4, null);
                    }
                }
                slideView = new SlideView(msgActivity);
                slideView.setContentView(view);
                // Keeps at most one row swiped open: a slide event from another row shrinks the
                // previously opened one, and status 2 records the new open row. slidestatus holds
                // the last status from any row, and the item click listener checks it.
                slideView.setOnSlideListener(new SlideView.OnSlideListener() {

                    @Override
                    public void onSlide(View view, int status) {
                        
                        LogUtils.i("applog", "------setOnSlideListener,"+status);
                        slidestatus = status;
                        
                        if (mLastSlideViewWithStatusOn != null
                                && mLastSlideViewWithStatusOn != view) {
                            mLastSlideViewWithStatusOn.shrink();
                        }

                        // 2: 已拉开
                        if (status == 2) {
                            mLastSlideViewWithStatusOn = (SlideView) view;
                        }
                    }
                });
                
                // holder is looked up in the SlideView rather than in the inflated content view;
                // its click below deletes the message.
                RelativeLayout holder = (RelativeLayout) slideView.findViewById(R.id.holder);
                TextView msg_item1_tv_1 = (TextView) view.findViewById(R.id.msg_item1_tv_1);
                TextView msg_item1_tv_2 = (TextView) view.findViewById(R.id.msg_item1_tv_2);
                TextView msg_item1_tv_3 = (TextView) view.findViewById(R.id.msg_item1_tv_3);

                ImageView msg_item1_iv_1 = (ImageView) view.findViewById(R.id.msg_item1_iv_1);
                LinearLayout msg_main_lt_1  = (LinearLayout) view.findViewById(R.id.msg_main_lt_1);


                MsgViewHolder viewHolder = new MsgViewHolder();
                viewHolder.holder = holder;
                viewHolder.msg_item1_tv_1 = msg_item1_tv_1;
                viewHolder.msg_item1_tv_2 = msg_item1_tv_2;
                viewHolder.msg_item1_tv_3 = msg_item1_tv_3;
                viewHolder.msg_item1_iv_1 = msg_item1_iv_1;
                viewHolder.msg_main_lt_1 = msg_main_lt_1;
                
                // The tag links this row to its position, which getItem and imageViewHandler use
                // to find it among the visible children.
                slideView.setTag(viewHolder);
                
                slideView.shrink();
                
                viewHolder.position = position;

                // show
                viewHolder.msg_item1_tv_1.setText(userMsg.getTitle());
                viewHolder.msg_item1_tv_2.setText(userMsg.getContent());
                viewHolder.msg_item1_tv_3.setText(HomeManager.getInstance().getMsgTime(userMsg.getTime()));

                // A bitmap returned here is shown now; imageViewHandler and the row position are
                // passed along so that a bitmap delivered later can be matched to this row.
                Bitmap bitmap = CouponManager.getInstance().loadDownImage(msgActivity, downloadMgr, isActive, null, null,userMsg.getImgUrl(), position, null, imageViewHandler);
                if (bitmap != null) {
                    viewHolder.msg_item1_iv_1.setImageBitmap(bitmap); // 本地图片
                }


                viewHolder.holder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // user_msg_delete marks the message in userMsgsAll, saves it and
                                // rebuilds userMsgs without it. Without a phone number it does
                                // nothing, and the row is only taken off the list here.
                                user_msg_delete(userMsg.getId(), userLogin.getToken());
                                if (StringUtils.isEmpty(userLogin.getPhone()) && userMsgs != null && userMsgs.size() > position){
                                    userMsgs.remove(position);
                                }
                                // Queues a redraw, which also shows the empty placeholder through
                                // getCount if the last row was removed.
                                listViewHandler.obtainMessage(1).sendToTarget();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            return slideView;
        }
    }

    public final class BannerViewHolder {

    }

    public class MsgViewHolder {
        RelativeLayout holder = null;
        public TextView msg_item1_tv_1 = null;
        public TextView msg_item1_tv_2 = null;
        public TextView msg_item1_tv_3 = null;
        public ImageView msg_item1_iv_1 = null;
        public LinearLayout msg_main_lt_1 = null;
        public int position = 0;
    }

    /**
     * Bound to the looper of the thread that builds the activity, so redraws posted from callbacks
     * touch views there. Each case redraws from userMsgs and closes a PullDownView state: 0 ends a
     * load, 1 a refresh and 2 a load-more.
     */
    private Handler listViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 0:
                    bannerListAdapter.notifyDataSetChanged();
                    //更新完后调用该方法结束刷新
                    pullDownAddrView.notifyDidLoad();
                    break;
                case 1:
                    bannerListAdapter.notifyDataSetChanged();
                    pullDownAddrView.notifyDidRefresh();
                    break;
                case 2:
                    bannerListAdapter.notifyDataSetChanged();
                    pullDownAddrView.notifyDidMore();
                    break;
            }
        }
    };

    // 用来保存Adapter中上一个拉开的View
    private SlideView mLastSlideViewWithStatusOn;

    /**
     * Handles only what 1. The position in the BaseImageObj is looked up among the visible rows'
     * holders and its bitmap is set there. If that row is off screen or the bitmap is null, the
     * result is dropped; errors such as a wrong obj type are caught and printed.
     */
    private Handler imageViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isActive) {
                return;
            }
            if (msg.what == 1) {
                try {
                    BaseImageObj baseImageObj = (BaseImageObj) msg.obj;
                    ImageView imageView = null;
                    for (int i = 0; i < pullDownAddrView.getListView().getChildCount(); i++) {
                        View view = pullDownAddrView.getListView().getChildAt(i);
                        if (view.getTag() == null) {
                            continue;
                        }
                        MsgViewHolder viewHolder = (MsgViewHolder) view.getTag();
                        ImageView imageView1 = viewHolder.msg_item1_iv_1;
                        if (viewHolder.position == baseImageObj.getPosition()) {
                            imageView = imageView1;
                            break;
                        }
                    }
                    if (imageView != null && baseImageObj.getBitmap() != null) {
                        imageView.setImageBitmap(baseImageObj.getBitmap());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * 阅读消息
     * @param userMsg
     */
    public void readMsg(UserMsg userMsg){
        try{
            //更新消息为已阅读状态并存入本地
            user_msg_read(userMsg.getId(), userLogin.getToken());
            // Queues a redraw so the row switches to its read layout; the handler runs it after
            // this call returns, so the action below starts first.
            listViewHandler.obtainMessage(1).sendToTarget();
            
            // A message with a tpaction also starts an action: HomeManager turns the tpaction into
            // a JSON action and a parsed URI JSON, and sysSchemeAction is run with both. Any
            // Throwable is caught, so a malformed action changes nothing but the read state.
            if (userMsg.getTpaction() != null) {
                JSONObject tpActionStr = HomeManager.getInstance().getNewTpaction(msgActivity, userMsg.getTpaction());
                HomeManager.getInstance().sysSchemeAction(msgActivity, tpActionStr,
                        HomeManager.getInstance().getParseUriJsonByJson(msgActivity, userMsg.getTpaction()));
            }
            
        } catch (Throwable e) {
            e.printStackTrace();
        }  
    }
    
    /**
     * 阅读全部
     */
    public void readMsgAll() {
        // Marking userMsgs in memory first lets the redraw show every row as read even when there
        // is no phone number and user_msg_readAll saves nothing.
        if (userMsgs != null){
            for (UserMsg userMsg : userMsgs) {
                userMsg.setRead(true);
            }
        }
        user_msg_readAll(userLogin != null ? userLogin.getToken() : null);
        listViewHandler.obtainMessage(1).sendToTarget();
    }
    
    /**
     * Last status reported by any row's slide listener; while it is 2 the item click listener
     * ignores taps. It starts at 1.
     */
    int slidestatus = 1;
    
    
    /**
     * msg.what is not examined, so 0 and 100000 take the same path. With a phone number, the
     * messages stored under that phone (element 1 of the returned array) are parsed and merged
     * with userMsgsAll by getLastList, and the result is saved and filtered into userMsgs. Without
     * a phone only the filtering is done. The list is then redrawn and any running pull-to-refresh
     * is finished.
     */
    private Handler user_msgHandler =  new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (userLogin != null && StringUtils.isNotEmpty(userLogin.getPhone())) {

                String[] userMsgJsonString = HomeManager.getInstance().getUserMsgJsonByPhone(
                        msgActivity, userLogin.getPhone());
                LogUtils.i("applog", "------user_msgHandler,user_msg,"+ Arrays.toString(userMsgJsonString));
                
                if (StringUtils.isNotEmpty(userMsgJsonString[1])) {
                    List<UserMsg> userMsgs3 = HomeManager.getInstance().getUserMsgs(msgActivity,
                            userMsgJsonString[1]);
                    
                    List<UserMsg> lastList = HomeManager.getInstance().getLastList(msgActivity,
                            userMsgsAll, userMsgs3);
                    userMsgsAll = lastList;
                }
                
                // 保存到本地
                HomeManager.getInstance().saveUserMsgList2(msgActivity, userMsgsAll, userLogin.getPhone());
                userMsgs = HomeManager.getInstance().getUnDeleteList(userMsgsAll, true);
            } else if (userMsgsAll != null) {
                userMsgs = HomeManager.getInstance().getUnDeleteList(userMsgsAll, true);
            }
            listViewHandler.obtainMessage(1).sendToTarget();
            isFrashing = false;
            if (mrefreshLayout != null) {
                mrefreshLayout.finishRefresh();
            }
        } 
    };
    
    /**
     * 获取消息
     * @param user_token
     */
    public void user_msg(String user_token) {
        // Both callbacks read element 0 of getUserMsgJson's array as an integer status and element
        // 1 as message JSON; only status 0 leads to parsing and a post to user_msgHandler.
        HomeManager.getInstance().user_msgV2(msgActivity, user_token,  new IHttpRep() {
            @Override
            public void onError(String[] error) {
                LogUtils.i("applog", "------onError,user_msg,"+error[1]);
                // On error, getUserMsgJson is called with no response and mode 1. If its status is
                // not 0, nothing is posted and the list keeps its previous contents.
                String[] userMsgJsonString = HomeManager.getInstance().getUserMsgJson(msgActivity, null, 1);
                LogUtils.i("applog", "------onError-2,user_msg,"+Arrays.toString(userMsgJsonString));
                if (Integer.valueOf(userMsgJsonString[0]) == 0) {
                    userMsgsAll = HomeManager.getInstance().getUserMsgs(msgActivity, userMsgJsonString[1]);
                    if (userMsgsAll != null){
                        Message message = new Message();
                        message.what = 0;
                        user_msgHandler.sendMessage(message);
                    } else{
                        Message message = new Message();
                        message.what = 100000;
                        user_msgHandler.sendMessage(message);
                    }
                }
            }
            
            @Override
            public void onComplete(String response) {
                LogUtils.i("applog", "------------onComplete,user_msg,"+response);
                // The response is read with mode 2; a non-zero status falls through to the same
                // mode-1 call that onError uses.
                String[] userMsgJsonString = HomeManager.getInstance().getUserMsgJson(msgActivity, response, 2);
                LogUtils.i("applog", "user_msg------------onComplete-2,"+Arrays.toString(userMsgJsonString));
                if (Integer.valueOf(userMsgJsonString[0]) == 0) {
                    userMsgsAll = HomeManager.getInstance().getUserMsgs(msgActivity, userMsgJsonString[1]);
                    if (userMsgsAll != null){
                        Message message = new Message();
                        message.what = 0;
                        user_msgHandler.sendMessage(message);
                    } else{
                        Message message = new Message();
                        message.what = 100000;
                        user_msgHandler.sendMessage(message);
                    }
                } else {
                    userMsgJsonString = HomeManager.getInstance().getUserMsgJson(msgActivity, null, 1);
                    if (Integer.valueOf(userMsgJsonString[0]) == 0) {
                        userMsgsAll = HomeManager.getInstance().getUserMsgs(msgActivity, userMsgJsonString[1]);
                        if (userMsgsAll != null){
                            Message message = new Message();
                            message.what = 0;
                            user_msgHandler.sendMessage(message);
                        }  else{
                            Message message = new Message();
                            message.what = 100000;
                            user_msgHandler.sendMessage(message);
                        }
                    }
                   
                }
            }
        });
    }



    /**
     * Changes are applied and saved only when the user has a phone number, under which the list is
     * stored; otherwise this does nothing and the caller's in-memory changes are all that show.
     */
    public void user_msg_read(String id, String user_token) {

        if(userLogin != null && StringUtils.isNotEmpty(userLogin.getPhone())){
            HomeManager.getInstance().readUserMsg(userMsgsAll, id);
            // 存入本地
            HomeManager.getInstance().saveUserMsgList(msgActivity, userMsgsAll, userLogin.getPhone());
            userMsgs =  HomeManager.getInstance().getUnDeleteList(userMsgsAll, false);
        }
    }
    
    /**
     * Same guard and steps as user_msg_read, applied to every message in userMsgsAll at once.
     */
    public void user_msg_readAll(String user_token) {
        if(userLogin != null && StringUtils.isNotEmpty(userLogin.getPhone())){
            HomeManager.getInstance().readUserMsgAll(userMsgsAll);
            // 存入本地
            HomeManager.getInstance().saveUserMsgList(msgActivity, userMsgsAll, userLogin.getPhone());
            userMsgs =  HomeManager.getInstance().getUnDeleteList(userMsgsAll, false);
        }
    }
    
    /**
     * Same guard as user_msg_read. userMsgs is rebuilt with flag false, as after the other local
     * changes, while the loads in user_msgHandler pass true.
     */
    public void user_msg_delete(String id, String user_token) {
        if(userLogin != null && StringUtils.isNotEmpty(userLogin.getPhone())){
            HomeManager.getInstance().deleteUserMsg(userMsgsAll, id);
            // 存入本地
            HomeManager.getInstance().saveUserMsgList(msgActivity, userMsgsAll, userLogin.getPhone());
            userMsgs =  HomeManager.getInstance().getUnDeleteList(userMsgsAll, false);
        }
    }
    

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing isActive makes imageViewHandler ignore bitmaps that arrive after the screen is
        // gone; the ACTION_MSG_CLOSE broadcast lets other components react to this screen closing.
        isActive = false;
        Intent intent = new Intent("ACTION_MSG_CLOSE"); // 消息页面关闭动作
        sendBroadcast(intent);
    }

}
