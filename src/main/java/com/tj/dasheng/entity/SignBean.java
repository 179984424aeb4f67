/*
 * Record of a member's sign-in state: counts such as signNum, currIntegral and followNum, plus
 * ten-digit time values. All are kept as strings, as in the sample.
 */
package com.tj.dasheng.entity;

public class SignBean {

    /**
     * createTime : 1513403760
     * currIntegral : 30
     * currentDate : 1513403760
     * followNum : 0
     * id : 32
     * lastSignTime : 1513403760
     * memberId : 1001000005
     * passiveNum : 0
     * signNum : 1
     */

    public String createTime;
    public String currIntegral;
    public String currentDate;
    public String followNum;
    public String id;
    public String lastSignTime;
    public String memberId;
    public String passiveNum;
    public String signNum;
}
