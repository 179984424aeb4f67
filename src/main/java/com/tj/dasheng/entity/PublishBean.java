package com.tj.dasheng.entity;

public class PublishBean {

    /**
     * proTypeId : 1,2
     * bbsType : analysis-viewpoint
     * status : 0
     * createTime : 1-1513130423
     * images : 5a31e06cb4657.jpg,5a31e077330a9.jpg,5a31e083283ca.jpg
     * praiseNum : 0
     * content : --
     * memberId : 1001000003
     * commentNum : 0
     * createIp : 1
     * id : 262
     * title : -
     * updateTime : 1-1513130423
     */

    public String proTypeId;
    public String bbsType;
    public String status;
    public String createTime;
    /**
     * Comma-separated file names, three in the sample; proTypeId above uses the same comma form,
     * "1,2".
     */
    public String images;
    public String praiseNum;
    public String content;
    public String memberId;
    public String commentNum;
    public String createIp;
    public String id;
    public String title;
    public String updateTime;
    public String memberMobile;
}
