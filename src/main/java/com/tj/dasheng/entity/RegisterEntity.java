/*
 * Serializable holder for token and secret_access_key strings, plus an isregister boolean that
 * starts false.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;

/*注册 登录成功*/
public class RegisterEntity implements Serializable {
    public String token;
    public String secret_access_key;
    public boolean isregister;
}
