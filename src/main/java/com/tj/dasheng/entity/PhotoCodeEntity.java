/*
 * Serializable holder for one string, src, of a graphic verification code.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;

/*图形验证码*/
public class PhotoCodeEntity implements Serializable{
    public String src;
}
