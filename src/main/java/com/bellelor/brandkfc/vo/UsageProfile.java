/*
 * Records one session's page visits: newTrack appends a Track per page and closes the previous
 * track's duration, and end closes the last track and sets the total duration and exit page.
 * Instances come only from newUsageProfile, which starts with an empty list and zero times. Both
 * mutators are synchronized on the instance.
 */
package com.bellelor.brandkfc.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户页面使用时长追踪，包含整个会话期间的所有页面
 */
public class UsageProfile implements Serializable {
	private String uid;
	private String appId;
	private String deviceId;
	private String appVer;
	private String containerVer;

	private long startTime;
	private long duration;
	private ArrayList<Track> tracks;

	private String exitPageId;

	/**
	 * Transient, so a deserialized profile has both back at 0.
	 */
	private transient long firstTrackTime;
	private transient long lastTrackTime;

	private UsageProfile() {
	}

	public synchronized void newTrack(String page) {
		Track track = new Track();
		track.pageId = page;

		// On the first call, 0 means no track has been recorded yet; a 0 with tracks already
		// present, as after deserialization, throws.
		if (lastTrackTime == 0) {
			if (tracks.size() > 0) {
				throw new IllegalArgumentException("Should never happen");
			}
			lastTrackTime = System.currentTimeMillis();
			firstTrackTime = lastTrackTime;
			startTime = lastTrackTime;

			track.orderNo = 0;
		} else {
			Track lastTrack = tracks.get(tracks.size() - 1);

			long curTime = System.currentTimeMillis();
			// Example: page A at 1000 ms and page B at 4000 ms give A.duration 3000 and B.orderNo
			// 1.
			lastTrack.duration = curTime - lastTrackTime;
			lastTrackTime = curTime;

			track.orderNo = lastTrack.orderNo + 1;
		}

		tracks.add(track);
	}

	public synchronized void end() {
		// With no tracks there is nothing to close, so duration and exitPageId stay as they were.
		if (tracks.size() == 0) {
			return;
		}

		long curTime = System.currentTimeMillis();
		Track lastTrack = tracks.get(tracks.size() - 1);
		lastTrack.duration = curTime - lastTrackTime;
		// Continuing the example, end at 6000 ms gives B.duration 2000, duration 5000 and
		// exitPageId B.
		duration = curTime - firstTrackTime;

		exitPageId = lastTrack.pageId;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<Track> getTracks() {
		return tracks;
	}

	public long getStartTime() {
		return startTime;
	}

	public static class Track implements Serializable {
		int orderNo;
		String pageId;
		long duration;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppVer() {
		return appVer;
	}

	public String getContainerVer() {
		return containerVer;
	}

	public String getUid() {
		return uid;
	}

	public long getDuration() {
		return duration;
	}

	public static UsageProfile newUsageProfile(String userId, String appId, String deviceId, String appVer, String containerVer) {
		UsageProfile usageProfile = new UsageProfile();
		usageProfile.uid = userId;
		usageProfile.appId = appId;
		usageProfile.deviceId = deviceId;
		usageProfile.appVer = appVer;
		usageProfile.containerVer = containerVer;
		usageProfile.tracks = new ArrayList<Track>();
		usageProfile.startTime = 0;
		usageProfile.duration = 0;

		usageProfile.lastTrackTime = 0;
		usageProfile.firstTrackTime = 0;

		return usageProfile;
	}

	public String getExitPageId() {
		return exitPageId;
	}

}
