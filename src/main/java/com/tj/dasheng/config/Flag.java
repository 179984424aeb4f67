package com.tj.dasheng.config;

/**
 * Values cached under "is_recharge" once the member's fund records have been read.
 */
public class Flag {
    /** The member has at least one deposit record. */
    public static final String RECHARGED_STATUS_DONE = "1";
    /** The member has never deposited. */
    public static final String RECHARGED_STATUS_NONE = "0";
}
