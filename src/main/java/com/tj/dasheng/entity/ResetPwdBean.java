package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * Reply of api/member/aitaoapi/forgot; no caller reads a field.
 */
public class ResetPwdBean implements Serializable {
}
