/*
 * Holds a delivery questionnaire's data: one answer string plus JSON objects and arrays for the
 * answer info, evaluation, levels, rider levels and nps. The getters return the stored JSON
 * references themselves, so a caller that edits one changes what this object holds.
 */
package com.bellelor.android.superkfc.vo;

import org.json.JSONArray;
import org.json.JSONObject;

/**外卖调查问卷*/
public class DeliveryEvaluate {
	private String deliveryAnswer;
	private JSONObject tpdeliveryAnswerInfo;
	private JSONObject tpdeliveryEvaluation;
	/**
	 * tplevels and tpriderlevels are separate arrays, and each may be set or left null
	 * independently.
	 */
	private JSONArray tplevels;
	private JSONArray tpriderlevels;
	private JSONObject nps;

	public String getDeliveryAnswer() {
		return deliveryAnswer;
	}

	public void setDeliveryAnswer(String deliveryAnswer) {
		this.deliveryAnswer = deliveryAnswer;
	}

	public JSONObject getTpdeliveryEvaluation() {
		return tpdeliveryEvaluation;
	}

	public void setTpdeliveryEvaluation(JSONObject tpdeliveryEvaluation) {
		this.tpdeliveryEvaluation = tpdeliveryEvaluation;
	}

	public JSONArray getTplevels() {
		return tplevels;
	}

	public void setTplevels(JSONArray tplevels) {
		this.tplevels = tplevels;
	}

	public JSONArray getTpriderlevels() {
		return tpriderlevels;
	}

	public void setTpriderlevels(JSONArray tpriderlevels) {
		this.tpriderlevels = tpriderlevels;
	}

	public JSONObject getTpdeliveryAnswerInfo() {
		return tpdeliveryAnswerInfo;
	}

	public void setTpdeliveryAnswerInfo(JSONObject tpdeliveryAnswerInfo) {
		this.tpdeliveryAnswerInfo = tpdeliveryAnswerInfo;
	}

	public JSONObject getNps() {
		return nps;
	}

	public void setNps(JSONObject nps) {
		this.nps = nps;
	}

	/**
	 * Only deliveryAnswer is printed; the JSON fields are left out of the text.
	 */
	@Override
	public String toString() {
		return "DeliveryEvaluate [deliveryAnswer=" + deliveryAnswer + "]";
	}

}
