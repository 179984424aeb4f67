package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * api/task/receive: status "1" succeeded, "0" shows descr.
 */
public class WelfarePointResult implements Serializable {
    public String status;
    public String descr;
}
