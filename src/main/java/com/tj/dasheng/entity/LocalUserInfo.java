/*
 * Holds the member record that Gson builds from the envelope data, read through getters only. Any
 * field missing from the reply reads as null.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * The member record (api/transcation/synMemberInfo); id is the accountId.
 */
public class LocalUserInfo implements Serializable {
    private String id;
    private String token;
    private String mobile;
    private String nickname;
    private String headImg;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImg() {
        return headImg;
    }
}
