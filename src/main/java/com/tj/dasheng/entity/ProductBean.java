package com.tj.dasheng.entity;

/*类型*/
public class ProductBean {
    /*createTime": 1512409760,
    "id": "5",
    "status": 0,
    "typeId": "8",
    "typeName": "外汇",
    "updateTime": 1512409999*/
    public String createTime;
    public String id;
    public String status;
    public String typeId;
    public String typeName;
    /**
     * Epoch seconds held as a String; in the sample it is 239 seconds after createTime (1512409999
     * - 1512409760).
     */
    public String updateTime;
}
