package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * 风险提醒 (api/fund/aitaoapi/riskWarn): isCheck "1" shows checkContent.
 */
public class DangerEntity implements Serializable {
    public String isCheck;
    public String checkContent;
}
