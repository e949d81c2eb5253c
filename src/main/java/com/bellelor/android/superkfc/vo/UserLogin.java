package com.bellelor.android.superkfc.vo;

import org.json.JSONObject;

/**
 * The logged-in user, filled by Gson from the stored login answer. tpsu holds the raw "su" object
 * (userCode and the like); LoginManager sets it by hand.
 */
public class UserLogin {
	private String id;
	private String token;
	private String phone;
	private String nickname;
	private String photo;
	private String gender;
	private String birthday;
	private JSONObject tpsu;

	public String getId() {
		return id;
	}

	public String getToken() {
		return token;
	}

	public String getPhone() {
		return phone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public JSONObject getTpsu() {
		return tpsu;
	}

	public void setTpsu(JSONObject tpsu) {
		this.tpsu = tpsu;
	}
}
