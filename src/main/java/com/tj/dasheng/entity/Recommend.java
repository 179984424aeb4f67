/*
 * Serializable record of five strings for one recommended user, including attention_num and
 * follow.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;

public class Recommend implements Serializable{
    public String uid;
    public String user_name;
    public String attention_num;
    public String headimgurl;
    public String follow;

}
