/*
 * Shows the 99 game draw history in a translucent dialog. The static show factory builds and
 * displays it, onCreate wires up the list and the close button, and initData reads the login token
 * and asks Games99Manager for the records. Both request callbacks parse the result through
 * wowhy1705_recordJson, store the list in gameRecords and post a message to
 * wowhy1705_recordHandler, which refreshes the adapter or shows a toast. Game99ListAdapter reads
 * gameRecords directly, so that field is the state shared between the request and the list.
 */
package com.bellelor.android.superkfc.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hp.belderia.R;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.common2.lang.StringUtils;
import com.belderia.android.date.DateTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.Games99Manager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.GameRecord;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.widget.FixedScrollbarListView;

import java.util.List;

public class Games99PrizeDetailDialog extends ProgressDialog {
	Context mcontext;
	/**
	 * Static and overwritten by every constructor, so it holds the most recently constructed
	 * dialog of this class; stop() dismisses that one, not necessarily the instance it is called
	 * on.
	 */
	private static Games99PrizeDetailDialog mdialog;
	private FixedScrollbarListView mListView_1;
	private Game99ListAdapter game99ListAdapter;
	RelativeLayout games99_prizedetail_rt_1;
	/**
	 * Null until a request callback stores the parsed list; while it is null the adapter reports
	 * zero rows.
	 */
	List<GameRecord> gameRecords;
	Games99PriseNoteDialog games99PriseNoteDialog;//99摇奖详情 礼券详情
	public Games99PrizeDetailDialog(Context context, int theme, String uid) {
		super(context, theme);
		mcontext = context;
		mdialog = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initView looks up views, and initView must run before
		// initData because the response handler uses the adapter and games99_prizedetail_rt_1 that
		// initView fills in.
		setContentView(R.layout.games99_prizedetail);
		initView();
		initData();
	}

	public void initView() {
		games99_prizedetail_rt_1 = (RelativeLayout) findViewById(R.id.games99_prizedetail_rt_1);
		mListView_1 = (FixedScrollbarListView) findViewById(R.id.games99_prizedetail_mListView_1);
		mListView_1.setDivider(null);
		mListView_1.setClickable(false);
		mListView_1.setSelector(new ColorDrawable(Color.TRANSPARENT));		
		game99ListAdapter = new Game99ListAdapter(mcontext);
		mListView_1.setAdapter(game99ListAdapter);
		
		
		View games99_prizedetail_iv_1 = findViewById(R.id.games99_prizedetail_iv_1);
		
		games99_prizedetail_iv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stop();
				TCAgent.onEvent(mcontext, "99K_Records_ClosePage_Click", "99K_Records_ClosePage_Click");
			}
		});
	}
	
	public void initData() {
		// Any failure here, such as no stored login, is caught and only printed, so no request is
		// sent and the list stays empty.
		try {
			//查询抽奖记录
			UserLogin userLogin = LoginManager.getInstance().geUserLogin(mcontext);
			String token = userLogin.getToken();
			wowhy1705_record(token);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//查询抽奖记录
	public void wowhy1705_record(String token) {
		Games99Manager.getInstance().wowhy1705_record(mcontext,
				token, new RequestListener() {
					@Override
					public void onError(HttpException e) {
						// On a transport error the parser is still called, with a null response
						// and mode 1, and its result goes through the same status check as a
						// completed request.
						String[] rq_registered = Games99Manager.getInstance().wowhy1705_recordJson(mcontext,null,1);
						
						// Element 0 is a status code parsed as an integer, where 0 means success
						// and element 1 is handed to getGameRecords; any other code posts what =
						// 100000.
						if(Integer.valueOf(rq_registered[0]) == 0) {//查询成功
							gameRecords = Games99Manager.getInstance().getGameRecords(mcontext, rq_registered[1]);
							Message msg = new Message(); 
							msg.what = 0; 
							wowhy1705_recordHandler.sendMessage(msg); 
						} else {//查询失败
							Message msg = new Message(); 
							msg.what = 100000; 
							wowhy1705_recordHandler.sendMessage(msg);
						}
					}

					@Override
					public void onComplete(String response) {
						String[] rq_registered = Games99Manager.getInstance().wowhy1705_recordJson(mcontext,response,2);
						
						if(Integer.valueOf(rq_registered[0]) == 0) {//查询成功
							gameRecords = Games99Manager.getInstance().getGameRecords(mcontext, rq_registered[1]);
							Message msg = new Message(); 
							msg.what = 0; 
							wowhy1705_recordHandler.sendMessage(msg); 
						} else {//查询失败
							Message msg = new Message(); 
							msg.what = 100000; 
							wowhy1705_recordHandler.sendMessage(msg);
						}
					}
		});
	}
	
	/**
	 * Built at field initialisation with no looper argument, so messages are handled on the looper
	 * of the thread that constructs the dialog, which is where the views may be touched.
	 */
	private Handler wowhy1705_recordHandler = new Handler() { 
		@Override 
		public void handleMessage(Message msg) { 
			// Runs for every message, success or failure: games99_prizedetail_rt_1 is hidden once
			// any records are held, and nothing here shows it again.
			if(gameRecords != null && gameRecords.size() > 0){
				games99_prizedetail_rt_1.setVisibility(View.GONE);
			}
			switch (msg.what) { 
			case 0://查询成功
				game99ListAdapter.notifyDataSetChanged();
				break;
			case 100000://后台传回的错误提示
				// The senders in this file never set msg.obj, so the fixed network error text is
				// what shows.
				Toast.makeText(mcontext, msg.obj != null && StringUtils.isNotEmpty((String)msg.obj) ? (String)msg.obj : "网络请求出错，请重试！", 
						Toast.LENGTH_SHORT).show();
				break;
			default: 
				break; 
				} 
			}
		};
		
		
		//礼券详情
		private void openPriseNoteDialog(){
			
			// An earlier note dialog is stopped before a new one is opened and stored, so repeated
			// clicks replace it.
			if(games99PriseNoteDialog != null) {
				games99PriseNoteDialog.stop();
			}
			
			games99PriseNoteDialog = Games99PriseNoteDialog.show(mcontext, true, "","");
		}
		


	synchronized public void stop() {
		if (mdialog != null) {
			mdialog.dismiss();
		}
	}

	/**
	 * Creates the dialog with the translucent theme, then after show clears the not-focusable and
	 * alt-focusable-IM window flags so the window can take focus and keyboard input, and asks for
	 * the soft keyboard to be visible.
	 */
	public static Games99PrizeDetailDialog show(Context context,
			boolean cancelable, String uid) {
		Games99PrizeDetailDialog dialog = new Games99PrizeDetailDialog(context,
				R.style.dialog_user_translucent, uid);
		dialog.setCancelable(cancelable);
		dialog.show();
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return dialog;
	}

	@Override
	public void dismiss() {
		try {
			// super.dismiss can throw when the window is no longer attached, for example after the
			// host activity has gone; catching Throwable turns that into a printed stack trace.
			super.dismiss();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Filled for each row and stored as the row's tag; getView never reads the tag back.
	 */
	private final class Game99ViewHolder {
		ImageView games99_item1_iv_1;
		TextView games99_item1_tv_2;
		TextView games99_item1_tv_4;
		TextView games99_item1_tv_6;
		public GameRecord gameRecord;
	}
	
	private class Game99ListAdapter extends BaseAdapter {
		private Context mContext;

		public Game99ListAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			return gameRecords != null ? gameRecords.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try {
				// A new row is inflated on every call and the passed convertView is never reused;
				// with two row layouts, reuse would first need a check of which layout the
				// recycled view has.
				Game99ViewHolder game99ViewHolder = new Game99ViewHolder();
				game99ViewHolder.gameRecord = gameRecords.get(position);
				// Levels 1 to 3 use the prize layout; null, 0, negative or above 3 fall to the
				// plain layout, e.g. level 4 shows only the free flag and the date.
				if(game99ViewHolder.gameRecord.getAwardLevel() != null && game99ViewHolder.gameRecord.getAwardLevel() > 0 && game99ViewHolder.gameRecord.getAwardLevel() <= 3){//一、二、三等奖
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.games99_prizedetail_item, null);
					TextView games99_item1_tv_2 = (TextView)convertView.findViewById(R.id.games99_item1_tv_2);
					TextView games99_item1_tv_4 = (TextView)convertView.findViewById(R.id.games99_item1_tv_4);
					ImageView games99_item1_iv_1 = (ImageView)convertView.findViewById(R.id.games99_item1_iv_1);
					final ImageView games99_item1_iv_2 = (ImageView)convertView.findViewById(R.id.games99_item1_iv_2);
					TextView games99_item1_tv_6 = (TextView)convertView.findViewById(R.id.games99_item1_tv_6);
					game99ViewHolder.games99_item1_tv_2 = games99_item1_tv_2;
					game99ViewHolder.games99_item1_tv_4 = games99_item1_tv_4;
					game99ViewHolder.games99_item1_iv_1 = games99_item1_iv_1;
					game99ViewHolder.games99_item1_tv_6 = games99_item1_tv_6;
					
					// A supplied award name wins; only when it is empty does the level pick a
					// default string, e.g. level 2 with no name shows games99_prizedetail_two.
					if(StringUtils.isNotEmpty(game99ViewHolder.gameRecord.getAwardName())){
						game99ViewHolder.games99_item1_tv_2.setText(game99ViewHolder.gameRecord.getAwardName());
					} else {//默认代金券
						if(game99ViewHolder.gameRecord.getAwardLevel() == 1){//一等奖
							game99ViewHolder.games99_item1_tv_2.setText(R.string.games99_prizedetail_one);
						} else if(game99ViewHolder.gameRecord.getAwardLevel() == 2){//二等奖
							game99ViewHolder.games99_item1_tv_2.setText(R.string.games99_prizedetail_two);
						} else if(game99ViewHolder.gameRecord.getAwardLevel() == 3){//三等奖
							game99ViewHolder.games99_item1_tv_2.setText(R.string.games99_prizedetail_three);
						} 
					}
					
					// getFree is a nullable Boolean, so the null check comes first; null counts as
					// not free.
					if(game99ViewHolder.gameRecord.getFree() != null && game99ViewHolder.gameRecord.getFree()){//免费券
						game99ViewHolder.games99_item1_tv_6.setText(R.string.games99_qifenzhong_mianfei);
					} else {
						game99ViewHolder.games99_item1_tv_6.setText(R.string.games99_qifenzhong);
					}
					
					// With no personal image the image view keeps what the layout gives it;
					// otherwise the path goes through getHttpUrlByUrl and load_bg shows if loading
					// fails.
					if(StringUtils.isNotEmpty(game99ViewHolder.gameRecord.getPersonalImg())) {
							Glide.with(mcontext)
							.load(CouponManager.getInstance().getHttpUrlByUrl(game99ViewHolder.gameRecord.getPersonalImg()))
							.error(R.drawable.load_bg).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(game99ViewHolder.games99_item1_iv_1);
					}
					
					// Copied into a final local so the click listener can read the level after
					// getView returns.
					final int mawardLevel = game99ViewHolder.gameRecord.getAwardLevel();
					games99_item1_iv_2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TCAgent.onEvent(mcontext, "99K_Records_ViewthePrize_Click", "99K_Records_ViewthePrize_Click");
							if(mawardLevel == 1){//一等奖：点击查看，出现奖品图片的对话框
								openPriseNoteDialog();
							} else {//其他奖品：点击查看，跳转至卷包页面
								HomeManager.getInstance().openCardBag(mcontext);
							}
						}
					});
				} else {//参与和未中奖
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.games99_prizedetail_item2, null);
					//游戏记录的：说明、时间、
					TextView games99_item1_tv_2 = (TextView)convertView.findViewById(R.id.games99_item1_tv_2);
					game99ViewHolder.games99_item1_tv_2 = games99_item1_tv_2;

					TextView games99_item1_tv_4 = (TextView)convertView.findViewById(R.id.games99_item1_tv_4);
					game99ViewHolder.games99_item1_tv_4 = games99_item1_tv_4;
					
					TextView games99_item1_tv_6 = (TextView)convertView.findViewById(R.id.games99_item1_tv_6);
					game99ViewHolder.games99_item1_tv_6 = games99_item1_tv_6;
					
					if(game99ViewHolder.gameRecord.getFree() != null && game99ViewHolder.gameRecord.getFree()){//免费券
						game99ViewHolder.games99_item1_tv_6.setText(R.string.games99_qifenzhong_mianfei);
					} else {
						game99ViewHolder.games99_item1_tv_6.setText(R.string.games99_qifenzhong);
					}
				}
				
				//游戏时间
				if(game99ViewHolder.gameRecord.getDrawTime() != null) {
					// Sets the date into tv_4 for both layouts; a null draw time leaves the
					// layout's own text.
					game99ViewHolder.games99_item1_tv_4.setText(DateTools.formatDateyyyyMMdd(game99ViewHolder.gameRecord.getDrawTime()));
				}
				
				convertView.setTag(game99ViewHolder);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If an exception was caught, this returns whatever convertView held at that moment:
			// null, the recycled view or a partly filled new row.
			return convertView;
		}
	}
}
