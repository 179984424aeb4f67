package com.tj.dasheng.entity;

public class RegisterActivityBean {
    /**
     * createTime : 1513347208
     * id : 1
     * status : 0
     * title : test
     * updateTime : 1513347192
     * url : ..www.baidu.com
     */

    public String createTime;
    public String id;
    public String images;
    public String status;
    public String title;
    /**
     * Times are epoch seconds as Strings; in the sample updateTime is 16 seconds before
     * createTime.
     */
    public String updateTime;
    public String url;
}
