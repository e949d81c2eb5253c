/*
 * A log record holding its text, destination and time, plus the long id from the base class.
 */
package com.bellelor.brandkfc.vo;

public class LocalLog extends AtmobileObject {
	private String logString;
	private String logDest;
	private long logTime;

	public String getLogString() {
		return logString;
	}

	public void setLogString(String logString) {
		this.logString = logString;
	}

	public String getLogDest() {
		return logDest;
	}

	public void setLogDest(String logDest) {
		this.logDest = logDest;
	}

	public long getLogTime() {
		return logTime;
	}

	public void setLogTime(long logTime) {
		this.logTime = logTime;
	}

}
