/*
 * Home screen of the prize game: on start it clears login data, reads the launch intent's option
 * JSON to log the user in and possibly jump straight to the prize or game screen, then wires the
 * buttons and queues requests for winner lists and counts. Screens it opens report back through
 * onActivityResult, which ends this activity with an action JSON result. The screen to reopen
 * after a login is kept in day-scoped preferences under UIID and TYPE; finishWithPrize writes it
 * and handleIntentOption reads it.
 */
package com.ixlavik.kfcgame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.kfcgame.model.PrizeItem;
import com.ixlavik.kfcgame.model.UserInfo;
import com.ixlavik.kfcgame.net.LotteryRequest;
import com.ixlavik.kfcgame.ui.GameActivity;
import com.ixlavik.kfcgame.ui.TopPrizeAcivity;
import com.ixlavik.kfcgame.view.SnowingLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageActivity extends TitleActivity {
	private final String uiIdKey = "UIID";
	private final String typeKey = "TYPE";
	int prizeState = 0;// 3表示iPad，4微单，5单反
	List<PrizeItem> prizeList = new ArrayList<PrizeItem>();
	int pendingCount = 0;
	private SnowingLayout snowingLayout;
	
	
	private View unlockTypeIcon;
	private View lockTypeIcon;
	private View lockPanel;
	private View unlockPanel;
	private TextView bucketTargetText;
	private TextView bucketNumText;
	private TextView prizeInfoText;
	private TextView prizeNameText;
	TextView winnerText;

	/**
	 * Reads the "option" object from the launch intent. A userInfo block is copied into UserInfo;
	 * a missing token throws and skips the rest. A gameInfo block opens its screen directly;
	 * without one, the screen saved today is reopened.
	 */
	private void handleIntentOption() {
		String json = getIntent().getStringExtra("option");
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			// The extra holds an outer object whose option member carries the userInfo, gameInfo,
			// extInfo and shared blocks.
			JSONObject jobj = new JSONObject(json).optJSONObject("option");
			if (jobj == null) {
				return;
			}
			// 用户信息
			if (!jobj.isNull("userInfo")) {
				UserInfo.userInfoJson = jobj.getString("userInfo");
				JSONObject userInfoJson = jobj.getJSONObject("userInfo");
				// getString throws when token is absent; userInfoJson is then already set, but
				// userId stays unset and the gameInfo handling is skipped.
				UserInfo.token = userInfoJson.getString("token");
				UserInfo.userId = userInfoJson.optString("id");
			}
			if (!jobj.isNull("gameInfo")) {
				JSONObject gameInfojson = jobj.getJSONObject("gameInfo");
				int uiid = gameInfojson.getInt(uiIdKey);
				Intent intent = new Intent();
				intent.putExtra("gameInfo", gameInfojson.toString());
				if(!jobj.isNull("extInfo")){
					String shared=jobj.getJSONObject("extInfo").optString("shared");
					intent.putExtra("shared", shared);
				}
				// A top-level shared value is put after the one taken from extInfo, so it wins
				// when both exist.
				if (!jobj.isNull("shared")) {
					String shared = jobj.optString("shared");
					intent.putExtra("shared", shared);
				}
				// Any other UIID value builds the intent but starts nothing.
				if (uiid == 100) {
					intent.setClass(this, TopPrizeAcivity.class);
					startActivityForResult(intent, 100);
				} else if (uiid == 102) {
					intent.setClass(this, GameActivity.class);
					startActivityForResult(intent, 102);
				}

			}
			// 寻找保存的最近的退前信息
			else {
				// initViews clears userInfoJson just before this method runs, so this branch goes
				// on only when this same option carried a userInfo block.
				if (TextUtils.isEmpty(UserInfo.userInfoJson)) {
					// 用户未登录
					return;
				}
				// 用户曾登录过，寻找最后退出的信息
				int uiid = readIntPref(uiIdKey);
				if (uiid <= 0) {
					return;
				}
				int type = readIntPref(typeKey);
				Intent intent = new Intent();
				// Trace: finishWithPrize(100, 4) stores UIID 100 and TYPE 4; on the next launch
				// the same day, that launch's userInfo block lets these values be read back, and
				// TopPrizeAcivity opens with TYPE 4. A TYPE of 0 with UIID 100 opens nothing.
				if (uiid == 100 && type > 0) {
					intent.setClass(this, TopPrizeAcivity.class);
					intent.putExtra("TYPE", type);
					startActivityForResult(intent, 100);
				} else if (uiid == 102) {
					intent.setClass(this, GameActivity.class);
					startActivityForResult(intent, 102);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Queues two separate requests, and each result goes to its own callback, which holds this
	 * activity.
	 */
	private void loadWinnerInfo(){
		LotteryRequest santaWinerInfoRequest=new LotteryRequest(
				"http://a.promo.example/Promo_Lottery/lottery/lottery_santaWinerInfo.do", 
				this,new SantaWinnerCallback(this));
		requestQueue.a(santaWinerInfoRequest);
		
		LotteryRequest virtualWinerRequest=new LotteryRequest(
				"http://a.promo.example/Promo_Lottery/lottery/lottery_virtualWinerInfo.do",
				this,new VirtualWinnerCallback(this));
		requestQueue.a(virtualWinerRequest);
	}
	private void loadVirtualLogCount(){
		LotteryRequest virtualLogCountRequest=new LotteryRequest(
				"http://a.promo.example/Promo_Lottery/lottery/lottery_allVirtualLogCount.do", 
				this, new VirtualLogCountCallback(this));
		requestQueue.a(virtualLogCountRequest);
	}
	
	/**
	 * Writes the bundled share drawable as Promo.png under UserInfo.imageDir, the same path
	 * buildShareJson puts in its image field. An existing file is left as it is.
	 */
	private void saveShareImage(){
		Bitmap shareBitmap=((BitmapDrawable) getResources().getDrawable(R.drawable.share)).getBitmap();
		File file= new File(UserInfo.imageDir);
		if(!file.exists()){
			file.mkdirs();
		}
		File imgFile=new File(file,"Promo.png");
		if(!imgFile.exists()){
			try {
				imgFile.createNewFile();
				FileOutputStream fOut;
				fOut = new FileOutputStream(imgFile);
				shareBitmap.compress(Bitmap.CompressFormat.PNG,100,fOut);
		        fOut.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onRelease() {
		if (snowingLayout != null) {
			snowingLayout.removeAllViews();
			snowingLayout.release();
			snowingLayout = null;
		}
		unlockTypeIcon = null;
		lockTypeIcon = null;
		lockPanel = null;
		unlockPanel = null;
		bucketTargetText = null;
		bucketNumText = null;
		prizeInfoText = null;
		prizeNameText = null;
		winnerText = null;
		if(prizeList!=null){
			prizeList.clear();
			prizeList=null;
		}
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.homepage);
		// Login data is cleared before handleIntentOption so that only this launch's intent can
		// supply it. That method may start another screen before the views below are wired.
		UserInfo.userInfoJson = "";
		UserInfo.token = "";// 清除本地缓存登陆信息
		// 处理意图中的信息
		handleIntentOption();
		unlockTypeIcon = ((ImageView) findViewById(R.id.prize_unlocktype));
		lockTypeIcon = ((ImageView) findViewById(R.id.prize_locktype));
		unlockPanel = findViewById(R.id.prize_unlock);
		lockPanel = findViewById(R.id.prize_lock);
		snowingLayout = (SnowingLayout) findViewById(R.id.snowing);
		winnerText = ((TextView) findViewById(R.id.winner));
		bucketTargetText = ((TextView) findViewById(R.id.bucket_target));
		bucketNumText = ((TextView) findViewById(R.id.bucket_num));
		prizeInfoText = ((TextView) findViewById(R.id.prize_info));
		prizeNameText = ((TextView) findViewById(R.id.prize_name));

		findViewById(R.id.rule).setOnClickListener(ruleClickListener);
		findViewById(R.id.winners).setOnClickListener(winnersClickListener);
		findViewById(R.id.start).setOnClickListener(startClickListener);
		findViewById(R.id.prize_unlocktype).setOnClickListener(prizeTypeClickListener);
		findViewById(R.id.prize_locktype).setOnClickListener(prizeTypeClickListener);
		findViewById(R.id.click_prize).setOnClickListener(clickPrizeListener);
		findViewById(R.id.records).setOnClickListener(new RecordsClickListener(this));
		prizeList = new ArrayList<PrizeItem>();
		loadVirtualLogCount();
		loadWinnerInfo();//获得中奖客户信息
		saveShareImage();
	}

	protected void loadDslrPrizes() {
		LotteryRequest request = new LotteryRequest("http://a.promo.example/Promo_Lottery/lottery/lottery_showDSLR.do", this,
				new DslrCallback(this));
		requestQueue.a(request);
	}

	protected void loadCameraPrizes() {
		LotteryRequest request = new LotteryRequest("http://a.promo.example/Promo_Lottery/lottery/lottery_showCamera.do",
				this, new CameraCallback(this));
		requestQueue.a(request);
	}

	protected void loadPadPrizes() {
		LotteryRequest request = new LotteryRequest("http://a.promo.example/Promo_Lottery/lottery/lottery_showPad.do", this,
				new PadCallback(this));
		requestQueue.a(request);
	}
	
	/**
	 * 装载中奖用户名条目
	 */
	protected void loadPrizeLists(JSONObject content) throws JSONException{
		
		if (!content.isNull("dslr")) {
			JSONArray dslrs=content.getJSONArray("dslr");
			for(int i=0;i<dslrs.length();i++){
				String dslrName=dslrs.getString(i);
				prizeList.add(new PrizeItem(dslrName,"抽中单反相机，RP真心赞"));
			}
		}
		if (!content.isNull("camera")) {
			JSONArray cameras=content.getJSONArray("camera");
			for(int i=0;i<cameras.length();i++){
				String cameraName=cameras.getString(i);
				prizeList.add(new PrizeItem(cameraName,"抽中微单相机，RP真心赞"));
			}
		}
		if (!content.isNull("pad")) {
			JSONArray pads=content.getJSONArray("pad");
			for(int i=0;i<pads.length();i++){
				String padName=pads.getString(i);
				prizeList.add(new PrizeItem(padName,"抽中iPad Air，RP真心赞！"));
			}
		}
		if (!content.isNull("bucket")) {
			JSONArray buckets=content.getJSONArray("bucket");
			for(int i=0;i<buckets.length();i++){
				String bucketName=buckets.getString(i);
				prizeList.add(new PrizeItem(bucketName,  "捧走了免费全家桶，开心的醉了！"));
			}
		}
		if (!content.isNull("card")) {
			JSONArray cards=content.getJSONArray("card");
			for(int i=0;i<cards.length();i++){
				String cardName=cards.getString(i);
				prizeList.add(new PrizeItem(cardName, "拿到20元话费，煲电话粥去了!"));
			}
		}
		
		// Removing any pending message 0 first keeps at most one queued, so several loads in a row
		// lead to a single handling.
		messageHandler.removeMessages(0);
		messageHandler.sendEmptyMessage(0);
	}

	@SuppressLint("HandlerLeak")
	Handler messageHandler = new WinnerHandler(this);

	private View.OnClickListener ruleClickListener = new RuleClickListener(this);
	private View.OnClickListener winnersClickListener = new WinnersClickListener(this);

	private View.OnClickListener startClickListener = new StartClickListener(this);
	
	public View.OnClickListener prizeTypeClickListener = new PrizeTypeClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_CANCELED leaves this screen open and unchanged.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case 101:
			// For request 101 the result code is reused as the prize type, for example 4. When the
			// user is logged in, the prize screen opens at once; otherwise finishWithPrize saves
			// UIID 100 with that type and asks the caller to log in.
			if (!TextUtils.isEmpty(UserInfo.userInfoJson)) {
				Intent intent = new Intent(this, TopPrizeAcivity.class);
				intent.putExtra("TYPE", resultCode);
				startActivityForResult(intent, 100);
			} else {
				finishWithPrize(100, resultCode);
			}
			break;
		/**
		 * 从领奖页面或游戏页面回来
		 */
		case 100:
		case 102:
			Intent intent = new Intent();
			// Result 9 returns the pocket action, and 8 returns share with the extInfo JSON from
			// the child screen. Any other code finishes with an intent that has no option. Both
			// actions also clear the saved screen through buildActionJson.
			if (resultCode == 9) {
				intent.putExtra("option", buildActionJson("pocket", ""));
			} else if (resultCode== 8) {
				intent.putExtra("option", buildActionJson("share", data.getStringExtra("extInfo")));
				
			}
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Builds an object holding the action string and an extInfo object parsed from data, or an
	 * empty object when data is empty. If data is not valid JSON, the exception is printed and
	 * "{}" is returned, since action is put last.
	 */
	private String buildActionJson(String action, String data) {
		// 不是登录动作时，清空以前的状态数据
		if (!"login".equals(action)) {
			writeIntPref(uiIdKey, 0);
			writeIntPref(typeKey, 0);
		}
		JSONObject json = new JSONObject();
		try {
			if (TextUtils.isEmpty(data)) {
				json.put("extInfo", new JSONObject());
			} else {
				json.put("extInfo", new JSONObject(data));
			}
			json.put("action", action);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public View.OnClickListener clickPrizeListener = new ClickPrizeListener(this);

	/**
	 * buildActionJson leaves the saved keys alone only for the login action, so the values written
	 * here survive until a later launch reads them.
	 */
	private void finishWithPrize(int op, int prizeState) {
		writeIntPref(uiIdKey, op);
		writeIntPref(typeKey, prizeState);
		getIntent().putExtra("option", buildActionJson("login", ""));
		setResult(Activity.RESULT_OK, getIntent());
		finish();
	}

	/** The screen to reopen is saved before the user logs in, so its keys carry no user id. */
	@Override
	protected String prefKey(String key) {
		return key + dayOfYear;
	}

	@Override
	public void onBackPressed() {
		writeIntPref(uiIdKey, 0);
		writeIntPref(typeKey, 0);
		getIntent().putExtra("option", buildActionJson("completed", ""));
		setResult(Activity.RESULT_OK, getIntent());
		finish();
	}

	/**
	 * num is shown as the unlocked count and sets prizeState: 10 gives 4 with the micro icon, 50
	 * gives 5 with the aps icon, and any other value keeps 3 and leaves the icon unchanged.
	 */
	void showUnlockedPrize(int num) {
		lockPanel.setVisibility(View.GONE);
		unlockPanel.setVisibility(View.VISIBLE);
		prizeInfoText.setText(num + "");
		prizeState = 3;
		findViewById(R.id.click_prize).setVisibility(View.VISIBLE);
		if (num == 10) {
			unlockTypeIcon.setBackgroundResource(R.drawable.unlock_micro);
			prizeState = 4;
		} else if (num == 50) {
			unlockTypeIcon.setBackgroundResource(R.drawable.unlock_aps);
			prizeState = 5;
		}
	}

	/**
	 * type uses the same codes as prizeState (3, 4, 5); any other value updates only the two
	 * counters.
	 */
	final void showLockedPrize(int target, int num, int type) {
		lockPanel.setVisibility(View.VISIBLE);
		unlockPanel.setVisibility(View.GONE);
		bucketTargetText.setText(target + "");
		bucketNumText.setText(num + "");
		switch (type) {
		case 3:
			prizeNameText.setText("iPad Air");
			lockTypeIcon.setBackgroundResource(R.drawable.lock_pad);
			break;
		case 4:
			prizeNameText.setText("微单相机");
			lockTypeIcon.setBackgroundResource(R.drawable.lock_micro);
			break;
		case 5:
			prizeNameText.setText("单反相机");
			lockTypeIcon.setBackgroundResource(R.drawable.lock_aps);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The snow animation runs only while the screen is in the foreground, and onResume
		// restarts it.
		if (snowingLayout != null) {
			snowingLayout.setRunning(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (snowingLayout != null) {
			snowingLayout.setRunning(true);
		}
	}
}
