package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * api/tobuy/manuser: isStatus "1" means the member is an expert.
 */
public class IsTalent implements Serializable {
    private String isStatus;

    public String getIsStatus() {
        return isStatus;
    }
}
