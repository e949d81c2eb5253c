/*
 * Holds an action's parameters as public mutable fields, filled by one of six constructors that
 * each set isShowTitle and name plus a different subset of the rest. Fields a constructor does not
 * touch stay null, except needTitle, which stays false unless one of the two boolean-taking
 * constructors sets it.
 */
package com.bellelor.android.superkfc.vo;

import org.json.JSONObject;

public class ActionParam {

	public ActionParam(boolean isShowTitle, String name){
		this.isShowTitle=isShowTitle;
		this.name=name;
	}
	public ActionParam(boolean isShowTitle, String name, Integer ntype) {
		this.isShowTitle=isShowTitle;
		this.name=name;		
		this.ntype=ntype;
	}
	
	public ActionParam(boolean isShowTitle, String name, Integer ntype, String storeCode){
		this.isShowTitle=isShowTitle;
		this.name=name;
		this.ntype=ntype;
		this.storeCode=storeCode;
	}

	/**
	 * This overloads the String storeCode constructor by the type of the last argument, so passing
	 * a bare null there does not compile without a cast.
	 */
	public ActionParam(boolean isShowTitle, String name, Integer ntype, Integer sysTypeParam){
		this.isShowTitle=isShowTitle;
		this.name=name;
		this.ntype=ntype;
		this.sysType=sysTypeParam;
	}

	public ActionParam(boolean isShowTitle, String name, boolean needTitleleParam){
		this.isShowTitle=isShowTitle;
		this.name=name;
		
		this.needTitle=needTitleleParam;
	}
	
	public ActionParam(boolean isShowTitle, String name, boolean needTitleleParam,JSONObject extraParamPa){
		this.isShowTitle=isShowTitle;
		this.name=name;
		this.needTitle=needTitleleParam;
		this.extraParam=extraParamPa;
	}
	
	public String storeCode;

	public Integer ntype;

	public Integer sysType;
	
	public boolean isShowTitle;
	
	public String name;
	
	public boolean  needTitle=false;

	public JSONObject extraParam;	
}
