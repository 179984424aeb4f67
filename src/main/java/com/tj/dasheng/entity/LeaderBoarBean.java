/*
 * Holds the leaderboard as five ranked lists of RankBean rows plus the member's own standing, all
 * filled by Gson from the envelope data. ownRank has its own shape, in which rowNum gives the
 * place. Every value is text, so ranks, points and profits reach readers unparsed. Any list or
 * ownRank missing from the reply stays null.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 排行榜 (api/area/aitaoapi/rank): rank1 holds the top three, rank2 to rank5 the rest.
 */
public class LeaderBoarBean implements Serializable {
    private String currentDate;
    /**
     * Null when the reply has no ownRank key, so check it before reading rowNum.
     */
    private OwnRankBean ownRank;
    private List<RankBean> rank1;
    private List<RankBean> rank2;
    private List<RankBean> rank3;
    private List<RankBean> rank4;
    private List<RankBean> rank5;

    public String getCurrentDate() {
        return currentDate;
    }

    public OwnRankBean getOwnRank() {
        return ownRank;
    }

    public List<RankBean> getRank1() {
        return rank1;
    }

    public List<RankBean> getRank2() {
        return rank2;
    }

    public List<RankBean> getRank3() {
        return rank3;
    }

    public List<RankBean> getRank4() {
        return rank4;
    }

    public List<RankBean> getRank5() {
        return rank5;
    }

    /**
     * Holds one leaderboard row, shared by all five lists; pointNum, closeProfit and rate stay as
     * the server's text.
     */
    public static class RankBean implements Serializable {
        private String nickName;
        private String headImg;
        private String pointNum;
        private String closeProfit;
        private String rate;

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getPointNum() {
            return pointNum;
        }

        public String getCloseProfit() {
            return closeProfit;
        }

        public String getRate() {
            return rate;
        }
    }

    /**
     * The member's own place: rowNum is the rank.
     */
    public static class OwnRankBean implements Serializable {
        /**
         * Text, so comparing ranks as strings puts "10" before "9"; parse it before sorting or
         * comparing.
         */
        private String rowNum;
        private String pointNum;
        private String closeProfit;

        public String getRowNum() {
            return rowNum;
        }

        public String getPointNum() {
            return pointNum;
        }

        public String getCloseProfit() {
            return closeProfit;
        }
    }
}
