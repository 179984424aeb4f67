package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * Reply of api/financial/guess; no caller reads a field.
 */
public class GuessBean implements Serializable {
}
