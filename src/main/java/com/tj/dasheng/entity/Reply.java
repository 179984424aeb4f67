/*
 * Serializable record of one reply: its content and id, the sender's and receiver's ids and names,
 * add_time, user_name and sender_image, all as strings.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;

public class Reply implements Serializable {
    public String user_name;
    public String content;
    public String id;
    public String send_id;
    public String sender;
    public String receiver_id;
    public String receiver;
    public String add_time;
    public String sender_image;
    /*
            "content":"我在评论", //评论的内容
            "id":125, //数据库ID
            "send_id":"1001000014", //发送人
            "sender":"请问是谁？",  //发送人
            "receiver_id":"1001000003", //接受人
            "receiver":"请问是谁？",//接受人
            "add_time":1514836302,//添加事件*/
    @Override
    public String toString() {
        // Prints all nine fields as Reply{name='value', ...}; a null field shows as the text null.
        // In the sample above id and add_time are numbers, but here they are stored and printed as
        // strings.
        return "Reply{" +
                "user_name='" + user_name + '\'' +
                ", content='" + content + '\'' +
                ", id='" + id + '\'' +
                ", send_id='" + send_id + '\'' +
                ", sender='" + sender + '\'' +
                ", receiver_id='" + receiver_id + '\'' +
                ", receiver='" + receiver + '\'' +
                ", add_time='" + add_time + '\'' +
                ", sender_image='" + sender_image + '\'' +
                '}';
    }
}
