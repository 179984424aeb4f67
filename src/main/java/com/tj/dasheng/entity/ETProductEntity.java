package com.tj.dasheng.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A product with its three order sizes (items). is_close "1" means closed, close_msg lists the
 * closing times split by ";". isHaved, diff, percentage and mCurrentPrice are set on the client.
 */
public class ETProductEntity implements Serializable {
    public String id;
    public String name;
    public String is_close;
    public String close_msg;
    public String delStatus;
    public String startTimed;
    public List<TradeQuota> items;
    public boolean isHaved;
    public double diff;
    public double percentage;
    public double mCurrentPrice;
}
