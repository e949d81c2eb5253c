/*
 * Fills three KidsTheme lists by starting three KidsManager requests from the constructor. Each
 * request's listener tries to parse the response. If the status is not 0, or the request failed,
 * it runs a second lookup without the response. It stores the list and posts a message to that
 * request's own handler. Every handler, whatever the message, calls isGotoKidsMainActivity. That
 * method counts finished requests in querySteps and reports progress or end to the IKidsPrepare
 * given to the constructor.
 */
package com.bellelor.android.superkfc.services;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.bellelor.android.superkfc.vo.KidsTheme;

import java.util.ArrayList;
import java.util.List;

public class KidsPrepareManager {

	/**
	 * Passed to every KidsManager call, both to start requests and to parse their results.
	 */
	Activity kidsPrepareActivity; 
	
	/**
	 * Receives the progress and end notifications issued by isGotoKidsMainActivity.
	 */
	IKidsPrepare mIKidsPrepare;
	
	public KidsPrepareManager(Activity kidsPrepareActivity, IKidsPrepare iKidsPrepare) {
		this.kidsPrepareActivity = kidsPrepareActivity;
		// querySteps must exist before initData starts the requests, because every handler appends
		// to it when its request finishes.
		this.querySteps = new ArrayList<String>();
		this.mIKidsPrepare = iKidsPrepare;
		initData();
	}
	
	/**
	 * Set by the request listeners; a list keeps its previous value, null at first, when both of
	 * its lookups fail.
	 */
	List<KidsTheme> kidsThemes;
	List<KidsTheme> kidsBirtPartys;
	List<KidsTheme> kidsRestStorys;
	/**
	 * Only its size is read: it counts finished requests, whether they succeeded or failed.
	 */
	List<String> querySteps;
	
	/**
	 * All three requests start at once and may finish in any order, so the counting in
	 * isGotoKidsMainActivity does not depend on which list arrives first.
	 */
	private void initData(){
		kids_kidsThemes();
		kids_birtParty();
		kids_restStory();
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
	 * creates the manager. Field initializers run before the constructor body, so the handler
	 * exists before initData sends anything.
	 */
	private Handler kids_kidsThemesHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(kidsThemes != null) {
					
				}
				break;
			}
			// Reached for every message, including failures, so each request adds exactly one step
			// to the count.
			isGotoKidsMainActivity();
		}
	};
	
	/**
	 * Can also be called again on its own; each extra completion adds another step to querySteps.
	 */
	public void kids_kidsThemes(){
		KidsManager.getInstance().kids_kidsThemes(kidsPrepareActivity, new RequestListener() {
            @Override
            public void onComplete(String response) {
                // Element 0 is a status read with Integer.valueOf; 0 means element 1 holds the
                // data passed to getKidsThemes. A non-numeric status makes Integer.valueOf throw
                // NumberFormatException.
                String[] res_kids_kidsThemes = KidsManager.getInstance().getKidsKidsThemes(kidsPrepareActivity, response, 2);
                if(Integer.valueOf(res_kids_kidsThemes[0]) == 0){
                	kidsThemes =  KidsManager.getInstance().getKidsThemes(kidsPrepareActivity, res_kids_kidsThemes[1]);
                	Message msg = new Message();
                	msg.what = 0;
                	kids_kidsThemesHandler.sendMessage(msg);
                } else {
                	// If the response is rejected, a second lookup runs with a null response and
                	// third argument 1, the same call onError makes.
                	res_kids_kidsThemes = KidsManager.getInstance().getKidsKidsThemes(kidsPrepareActivity, null, 1);
                    if(Integer.valueOf(res_kids_kidsThemes[0]) == 0){
                    	kidsThemes =  KidsManager.getInstance().getKidsThemes(kidsPrepareActivity, res_kids_kidsThemes[1]);
                    	Message msg = new Message();
                    	msg.what = 0;
                    	kids_kidsThemesHandler.sendMessage(msg);
                    } else {
                    	// Even when both lookups fail, a message is sent so the count still
                    	// advances; its what value only has to differ from 0.
                    	Message msg = new Message();
                    	msg.what = 100000;
                    	kids_kidsThemesHandler.sendMessage(msg);
                    }
                }
            }
            @Override
            public void onError(HttpException e) {
            	 // A request error skips the response parse and goes straight to the lookup that
            	 // takes no response.
            	 String[] res_kids_kidsThemes = KidsManager.getInstance().getKidsKidsThemes(kidsPrepareActivity, null, 1);
                 if(Integer.valueOf(res_kids_kidsThemes[0]) == 0){
                 	kidsThemes =  KidsManager.getInstance().getKidsThemes(kidsPrepareActivity, res_kids_kidsThemes[1]);
                 	Message msg = new Message();
                 	msg.what = 0;
                 	kids_kidsThemesHandler.sendMessage(msg);
                 } else {
                 	Message msg = new Message();
                	msg.what = 100000;
                	kids_kidsThemesHandler.sendMessage(msg);
                 }
            }
        });
	}
	
	/**
	 * Follows the same pattern as kids_kidsThemesHandler, but for kidsBirtPartys.
	 */
	private Handler kids_birtPartyHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(kidsBirtPartys != null) {
					
				}
				break;
			}
			isGotoKidsMainActivity();
		}
	};
	
	public void kids_birtParty(){
		KidsManager.getInstance().kids_birtParty(kidsPrepareActivity, new RequestListener() {
            @Override
            public void onComplete(String response) {
                String[] res_kids_birtParty = KidsManager.getInstance().getKidsBirtParty(kidsPrepareActivity, response, 2);
                if(Integer.valueOf(res_kids_birtParty[0]) == 0){
                	// Parsed with getKidsThemes, like the other two lists, so all three hold
                	// KidsTheme items.
                	kidsBirtPartys =  KidsManager.getInstance().getKidsThemes(kidsPrepareActivity, res_kids_birtParty[1]);
                	Message msg = new Message();
                	msg.what = 0;
                	kids_birtPartyHandler.sendMessage(msg);
                } else {
                	res_kids_birtParty = KidsManager.getInstance().getKidsBirtParty(kidsPrepareActivity, null, 1);
                    if(Integer.valueOf(res_kids_birtParty[0]) == 0){
                    	kidsBirtPartys =  KidsManager.getInstance().getKidsThemes(kidsPrepareActivity, res_kids_birtParty[1]);
                    	Message msg = new Message();
                    	msg.what = 0;
                    	kids_birtPartyHandler.sendMessage(msg);
                    } else {
                    	Message msg = new Message();
                    	msg.what = 100000;
                    	kids_birtPartyHandler.sendMessage(msg);
                    }
                }
            }
            @Override
            public void onError(HttpException e) {
            	 String[] res_kids_birtParty = KidsManager.getInstance().getKidsBirtParty(kidsPrepareActivity, null, 1);
                 if(Integer.valueOf(res_kids_birtParty[0]) == 0){
                 	kidsBirtPartys =  KidsManager.getInstance().getKidsThemes(kidsPrepareActivity, res_kids_birtParty[1]);
                 	Message msg = new Message();
                 	msg.what = 0;
                 	kids_birtPartyHandler.sendMessage(msg);
                 } else {
                 	Message msg = new Message();
                	msg.what = 100000;
                	kids_birtPartyHandler.sendMessage(msg);
                 }
            }
        });
	}
	
	/**
	 * Follows the same pattern as kids_kidsThemesHandler, but for kidsRestStorys.
	 */
	private Handler kids_restStoryHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(kidsRestStorys != null) {
					
				}
				break;
			}
			isGotoKidsMainActivity();
		}
	};
	
	public void kids_restStory(){
		KidsManager.getInstance().kids_restStory(kidsPrepareActivity, new RequestListener() {
            @Override
            public void onComplete(String response) {
                String[] res_kids_restStory = KidsManager.getInstance().getKidsRestStory(kidsPrepareActivity, response, 2);
                if(Integer.valueOf(res_kids_restStory[0]) == 0){
                	kidsRestStorys =  KidsManager.getInstance().getKidsThemes(kidsPrepareActivity, res_kids_restStory[1]);
                	Message msg = new Message();
                	msg.what = 0;
                	kids_restStoryHandler.sendMessage(msg);
                } else {
                	res_kids_restStory = KidsManager.getInstance().getKidsRestStory(kidsPrepareActivity, null, 1);
                    if(Integer.valueOf(res_kids_restStory[0]) == 0){
                    	kidsRestStorys =  KidsManager.getInstance().getKidsThemes(kidsPrepareActivity, res_kids_restStory[1]);
                    	Message msg = new Message();
                    	msg.what = 0;
                    	kids_restStoryHandler.sendMessage(msg);
                    } else {
                    	Message msg = new Message();
                    	msg.what = 100000;
                    	kids_restStoryHandler.sendMessage(msg);
                    }
                }
            }
            @Override
            public void onError(HttpException e) {
            	 String[] res_kids_restStory = KidsManager.getInstance().getKidsRestStory(kidsPrepareActivity, null, 1);
                 if(Integer.valueOf(res_kids_restStory[0]) == 0){
                 	kidsRestStorys =  KidsManager.getInstance().getKidsThemes(kidsPrepareActivity, res_kids_restStory[1]);
                 	Message msg = new Message();
                 	msg.what = 0;
                 	kids_restStoryHandler.sendMessage(msg);
                 } else {
                 	Message msg = new Message();
                	msg.what = 100000;
                	kids_restStoryHandler.sendMessage(msg);
                 }
            }
        });
	}
	
	// Called once per finished request; the third call ends the preparation.
	public void isGotoKidsMainActivity(){
		// At sizes 0 and 1, PROGRESS is added and progress is reported. At size 2, the third call
		// adds END and calls end. A fourth call would find size 3 and call end again.
		if(querySteps.size() < 2) {
			querySteps.add("PROGRESS");
			mIKidsPrepare.progress();
		} else {
			querySteps.add("END");
			mIKidsPrepare.end();
		}
	}
	
	/**
	 * Both methods are called from the handlers, so they run on the thread that created the
	 * manager.
	 */
	public interface IKidsPrepare {
		public void progress();
		public void end();
	}
}
