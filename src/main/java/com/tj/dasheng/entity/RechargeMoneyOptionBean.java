/*
 * Holds recharge amount options: a status string, a title, a URL and a list of activity entries.
 */
package com.tj.dasheng.entity;

import java.util.List;

public class RechargeMoneyOptionBean {
    /**
     * "actibityStatus": "1",  status 。 0，表示没有活动，直接把列表显示就行，点击不需要弹窗提醒活动什么。
     "activityList": [
     {
     "activityAmount": "50",
     "couponCash": "10"
     }
     ],
     "activityTitle": "恭喜获赠超值大礼包"
     */

    public String actibityStatus;
    public String activityTitle;
    public String activityUrl;
    public List<ActivityListBean> activityList;

    /**
     * ActivityListBean is an inner, non-static class, so each instance needs an enclosing
     * RechargeMoneyOptionBean.
     */
    public class ActivityListBean {
        public String activityAmount;
        public String couponCash;
    }
}
