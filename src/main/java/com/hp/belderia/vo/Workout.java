package com.hp.belderia.vo;

/**
 * One recorded run waiting to be uploaded: its kind, start time and duration in milliseconds,
 * distance in metres, average speed and its track (JSON text of the points).
 */
public class Workout {

    private String id;
    private int type;
    private long start;
    private long duration;
    private double distance;
    private double avg;
    private String track;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getAvg() {
        return avg;
    }

    public void setAvg(double avg) {
        this.avg = avg;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }
}
