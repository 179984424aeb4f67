package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * api/area/closeCity: open_close "1" means the market is closed.
 */
public class CloseCityBean implements Serializable {
    private String open_close;

    public String getOpen_close() {
        return open_close;
    }
}
