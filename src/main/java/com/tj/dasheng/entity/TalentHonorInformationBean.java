/*
 * Serializable holder of a profile summary shown in the sample above. It has int counts for days,
 * weeks, wins and follows, rank label strings such as rankPost1, a nickname and headImg. Each
 * field sits behind a getter and setter that store and return the value unchanged, with no checks.
 * The counts are ints, so they start at 0, while the String fields start null.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * 功能：达人信息，胜率，关注等
 */

public class TalentHonorInformationBean implements Serializable{
    /**
     * dayCount : 3
     * dayRank : rankPost1
     * followNum : 0
     * followPassiveNum : 4
     * isFollow : 0
     * nickname : test
     * weekCount : 8
     * weekRank : rankPost4
     * winRank:rankPost5，//胜率排名
     "winCount": 2 //胜率
     */

    private int winCount;
    /**
     * An unset int count reads 0, so a missing count cannot be told apart from a real zero.
     */
    private int dayCount;
    private int followNum;
    /**
     * headImg is not in the sample above; like the other String fields it stays null until set.
     */
    private String headImg;
    /**
     * isFollow is an int; the sample shows 0, and the setter stores any other number unchanged
     * because it checks no range.
     */
    private int isFollow;
    /**
     * Rank fields hold labels such as rankPost4 from the sample, not ordinal numbers, so compare
     * them as strings.
     */
    private String weekRank;
    private String dayRank;
    private String nickname;
    private int weekCount;
    private int followPassiveNum;
    private String winRank;

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getWinCount() {
        return winCount;
    }

    public void setWinCount(int winCount) {
        this.winCount = winCount;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getWeekRank() {
        return weekRank;
    }

    public void setWeekRank(String weekRank) {
        this.weekRank = weekRank;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getWeekCount() {
        return weekCount;
    }

    public void setWeekCount(int weekCount) {
        this.weekCount = weekCount;
    }

    public String getDayRank() {
        return dayRank;
    }

    public void setDayRank(String dayRank) {
        this.dayRank = dayRank;
    }

    public int getFollowPassiveNum() {
        return followPassiveNum;
    }

    public void setFollowPassiveNum(int followPassiveNum) {
        this.followPassiveNum = followPassiveNum;
    }

    public String getWinRank() {
        return winRank;
    }

    public void setWinRank(String winRank) {
        this.winRank = winRank;
    }
}
