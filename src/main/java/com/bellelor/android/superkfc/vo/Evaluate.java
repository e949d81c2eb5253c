/*
 * Holds a questionnaire's answer string with JSON evaluation, levels, answer info and nps, each
 * stored and returned by reference with no copying or checks.
 */
package com.bellelor.android.superkfc.vo;

import org.json.JSONArray;
import org.json.JSONObject;

/**调查问卷*/
public class Evaluate {
	private String kfcAnswer;
	private JSONObject tpkfcEvaluation;
	private JSONArray tplevels;
	private JSONObject tpkfcAnswerInfo;
	private JSONObject nps;	

	public String getKfcAnswer() {
		return kfcAnswer;
	}

	public void setKfcAnswer(String kfcAnswer) {
		this.kfcAnswer = kfcAnswer;
	}

	public JSONObject getTpkfcEvaluation() {
		return tpkfcEvaluation;
	}

	public void setTpkfcEvaluation(JSONObject tpkfcEvaluation) {
		this.tpkfcEvaluation = tpkfcEvaluation;
	}

	public JSONArray getTplevels() {
		return tplevels;
	}

	public void setTplevels(JSONArray tplevels) {
		this.tplevels = tplevels;
	}

	public JSONObject getTpkfcAnswerInfo() {
		return tpkfcAnswerInfo;
	}

	public void setTpkfcAnswerInfo(JSONObject tpkfcAnswerInfo) {
		this.tpkfcAnswerInfo = tpkfcAnswerInfo;
	}
	
	public JSONObject getNps() {
		return nps;
	}

	public void setNps(JSONObject nps) {
		this.nps = nps;
	}

	/**
	 * Only kfcAnswer is printed, so two objects with different JSON data can print the same text.
	 */
	@Override
	public String toString() {
		return "Evaluate [kfcAnswer=" + kfcAnswer + "]";
	}

}
