package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * Reply of sendMessage (api/transcation/sendMessage); no caller reads a field.
 */
public class Account implements Serializable {
}
