/*
 * Four card tiers, each constant carrying a display label that toString returns.
 */
package com.hp.belderia.config;

public enum PrimeMemberType {
	MANITO_GOD("大神卡"),
	HOUSE_GOD("宅神卡"),
	WAKE_GOD("醒神卡"),
	REFRESH_GOD("提神卡");
	private String memberType;
	
	PrimeMemberType(String name){
		this.memberType = name;
	}
	
	@Override
	public String toString(){
		return memberType;
	}
}
