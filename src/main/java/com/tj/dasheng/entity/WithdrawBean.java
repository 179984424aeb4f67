package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * Reply of api/transcation/aitaoapi/fundWithaccount (POST); no caller reads a field.
 */
public class WithdrawBean implements Serializable {
}
