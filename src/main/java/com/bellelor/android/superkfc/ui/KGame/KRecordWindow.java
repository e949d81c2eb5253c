/*
 * Shows a full-screen popup that lists the user's draw records and lets a level-4 record open a
 * card-bag page. show() displays the window and then calls initData(), which reads the login token
 * and calls dzp1711_record(). That request goes through KManager, and both of its callbacks parse
 * the result with k_recordJson, store the list in gameRecords and post a message to recordHandler.
 * The handler refreshes the adapter and switches backgrounds on its own thread. The adapter and
 * the item-click listener both read gameRecords directly, so they always see the newest list once
 * the handler has been told to refresh.
 */
package com.bellelor.android.superkfc.ui.KGame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.common2.lang.StringUtils;
import com.belderia.android.date.DateTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.services.ReactNativeManager;
import com.bellelor.android.superkfc.vo.GameRecord;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.vpay.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KRecordWindow extends PopupWindow {
    private KMainActivity mContext;
    private View container;
    private View rootview;
    private ListView recordView;
    private ImageView close;
    List<GameRecord> gameRecords;
    /**
     * Built with no Looper argument, so it is tied to the thread that constructs the window; the
     * request callbacks post here so that view changes never run on whichever thread delivers the
     * response. Code 100000 shows msg.obj when it is a non-empty string, else a default retry
     * message; the callbacks below never set obj, so the default text is what shows. Code 0 means
     * gameRecords was replaced.
     */
    private Handler recordHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100000:
                    Toast.makeText(mContext, msg.obj != null && StringUtils
                            .isNotEmpty((String) msg.obj) ? (String) msg.obj : "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
                    break;
                case 0: {
                    ((BaseAdapter) recordView.getAdapter()).notifyDataSetChanged();
                    if (gameRecords != null && gameRecords.size() != 0) {
                        recordView.setBackgroundColor(Color.WHITE);
                        rootview.findViewById(R.id.lay).setBackgroundColor(Color.WHITE);
                        // Parsed as ARGB: alpha 0x66 over black gives a roughly 40% dark overlay
                        // behind a non-empty list; an empty or null list makes all three views
                        // transparent instead.
                        rootview.findViewById(R.id.gridview).setBackgroundColor(Color.parseColor("#66000000"));
                    } else {
                        recordView.setBackgroundColor(Color.TRANSPARENT);
                        rootview.findViewById(R.id.lay).setBackgroundColor(Color.TRANSPARENT);
                        rootview.findViewById(R.id.gridview).setBackgroundColor(Color.TRANSPARENT);
                    }
                    break;
                }

            }
        }
    };

    /**
     * Takes a KMainActivity rather than a plain Context because a level-4 tap calls setOpenAgain
     * on it.
     */
    public KRecordWindow(final KMainActivity context) {
        super(context);
        mContext = context;
        rootview = LayoutInflater.from(context).inflate(R.layout.k_window_record, null);
        container = rootview.findViewById(R.id.frame);
        setContentView(rootview);
        close = (ImageView) rootview.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Focusable so the popup takes key and touch input; MATCH_PARENT in both directions makes
        // it cover the whole parent window.
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        recordView = (ListView) rootview.findViewById(R.id.listview);
        recordView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GameRecord gameRecord = gameRecords.get(position);
                // A record with neither award level nor award name is a "no prize" row, and
                // tapping it does nothing; of the winning rows, only level 4 reacts to a tap.
                if (gameRecord.getAwardLevel() != null || gameRecord.getAwardName() != null) {
                    // The null check comes first because comparing the Integer with 4 unboxes it.
                    if (gameRecord.getAwardLevel() != null && gameRecord.getAwardLevel() == 4) {
                        dismiss();
                        try {
                            // Builds {"pageName":"CARDBAG","cat":"1","tab":"1"} and hands it as a
                            // string, with "util" and "2", to the React Native launcher after this
                            // popup has been dismissed.
                            JSONObject params = new JSONObject();
                            params.put("pageName", "CARDBAG");
                            params.put("cat", "1");
                            params.put("tab", "1");
                            ReactNativeManager.getInstance().openMainRNActivity(mContext, params.toString(), "util", "2");
                            // Flags the activity after launching the page so it can react when the
                            // user comes back.
                            mContext.setOpenAgain(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        recordView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Returns 0 until the first response arrives, so getView and the click listener
                // never index a null list.
                return gameRecords != null ? gameRecords.size() : 0;
            }

            @Override
            public Object getItem(int i) {
                // Items and ids are unused; getView and the click listener look records up by
                // position in gameRecords.
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                GameRecord gameRecord = gameRecords.get(position);
                // Only newly inflated rows are set up; recycled rows reuse the views cached in the
                // ViewHolder tag.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.k_record_item, null);
                    holder.img = (ImageView) convertView.findViewById(R.id.img);
                    // The bitmap is decoded only for its pixel size, so every row image is sized
                    // to the "no prize" drawable, whatever picture Glide later loads into it.
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.k_unwin);
                    holder.img.getLayoutParams().width = bitmap.getWidth();
                    holder.img.getLayoutParams().height = bitmap.getHeight();
                    holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                    holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                    holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                    holder.imgExtends = (ImageView) convertView.findViewById(R.id.img_extends);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Reset on every bind, because a recycled row may have shown the extra icon for a
                // level-4 record.
                holder.imgExtends.setVisibility(View.INVISIBLE);
                if (gameRecord.getDrawTime() != null) {
                    holder.text2.setText(mContext.getResources().getString(R.string.k_record_time)
                            + DateTools.formatDateyyyyMMdd(gameRecord.getDrawTime().longValue()));
                }
                holder.text3.setText(R.string.k_getprize);

                // Levels 1 to 3 map to fixed gold amounts and gold images. Level 4 shows the
                // record's own award name and loads its personal image from the source cache, with
                // a placeholder until it arrives.
                if (gameRecord.getAwardLevel() == null && gameRecord.getAwardName() == null) {
                    // 没有中奖
                    Glide.with(mContext).load(R.drawable.k_unwin).into(holder.img);
                    holder.text1.setText(mContext.getResources().getString(R.string.k_record) + "未中奖");
                } else {
                    if (gameRecord.getAwardLevel() != null && gameRecord.getAwardLevel() == 1) {
                        holder.text1.setText(mContext.getResources().getString(R.string.k_record) + "9900V金");
                        Glide.with(mContext).load(R.drawable.k_gold16).into(holder.img);
                    }
                    if (gameRecord.getAwardLevel() != null && gameRecord.getAwardLevel() == 2) {
                        holder.text1.setText(mContext.getResources().getString(R.string.k_record) + "4950V金");
                        Glide.with(mContext).load(R.drawable.k_gold17).into(holder.img);
                    }
                    if (gameRecord.getAwardLevel() != null && gameRecord.getAwardLevel() == 3) {
                        holder.text1.setText(mContext.getResources().getString(R.string.k_record) + "1980V金");
                        Glide.with(mContext).load(R.drawable.k_gold18).into(holder.img);
                    }
                    if (gameRecord.getAwardLevel() != null && gameRecord.getAwardLevel() == 4) {
                        holder.text1.setText(mContext.getResources().getString(R.string.k_record) + gameRecord.getAwardName());
                        Glide.with(mContext).load(gameRecord.getPersonalImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(R.drawable.k_paokuan).into(holder.img);
                        holder.imgExtends.setVisibility(View.VISIBLE);
                    }
                }
                return convertView;
            }
        });
    }

    /**
     * Data is fetched on every show, so reopening the popup always re-requests the records.
     */
    public void show(View parentView) {
        showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        initData();
    }

    @Override
    public void dismiss() {
        // The close event is logged on every dismiss, including the one done by a level-4 tap,
        // before the popup is removed.
        TCAgent.onEvent(mContext, "99K_RollingRecords_ClosePage_Click", "Records_ClosePage_Click");
        super.dismiss();
    }

    /**
     * Row view cache stored as the row's tag.
     */
    public final class ViewHolder {
        public TextView text1;
        public TextView text2;
        public TextView text3;
        public ImageView img;
        public ImageView imgExtends;
    }

    /**
     * 加载抽奖记录
     */
    public void initData() {
        // Any exception while reading the login or starting the request is printed and swallowed,
        // and the list keeps whatever it showed before.
        try {
            UserLogin userLogin = LoginManager.getInstance().geUserLogin(mContext);
            String token = userLogin.getToken();
            dzp1711_record(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both outcomes go through k_recordJson: an error passes null json with mode 1, a success
     * passes the response with mode 2. rs[0] must be a decimal integer string, where 0 means rs[1]
     * holds records for getRecords; any other code posts 100000. gameRecords is assigned before
     * the message is sent, so the handler always sees the new list.
     */
    public void dzp1711_record(String token) {
        KManager.getInstance().k_record(mContext, token, new RequestListener() {
            @Override
            public void onError(HttpException exception) {
                String[] rs = KManager.getInstance().k_recordJson(mContext, null, 1);
                if (Integer.valueOf(rs[0]) == 0) {
                    gameRecords = KManager.getInstance().getRecords(mContext, rs[1]);
                    Message msg = new Message();
                    msg.what = 0;
                    recordHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    recordHandler.sendMessage(msg);
                }
            }

            @Override
            public void onComplete(String json) {
                String[] rs = KManager.getInstance().k_recordJson(mContext, json, 2);
                if (Integer.valueOf(rs[0]) == 0) {
                    gameRecords = KManager.getInstance().getRecords(mContext, rs[1]);
                    Message msg = new Message();
                    msg.what = 0;
                    recordHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    recordHandler.sendMessage(msg);
                }
            }
        });
    }
}
