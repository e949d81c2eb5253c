/*
 * Holds one tab entry for AdNewLaunch: a title, an option image, a vote count and a voted flag,
 * plus a list of SurveyButton choices. It has getters only, and getButtons returns the stored list
 * itself, or null if none was stored.
 */
package com.pelverix.kfc.android.homeprovider.model;

import java.util.List;

public class Survey {

    private String positionId;
    private String id;
    private String title;
    /**
     * voteCount is an int and voted a boolean, so an entry never filled reads as 0 votes and not
     * voted.
     */
    private int voteCount;
    private boolean voted;
    private String optionImg;
    private List<SurveyButton> buttons;
    private String linkId;

    private String activityId;

    public String getLinkId() {
        return linkId;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public boolean isVoted() {
        return voted;
    }

    public String getOptionImg() {
        return optionImg;
    }

    public List<SurveyButton> getButtons() {
        return buttons;
    }

}
