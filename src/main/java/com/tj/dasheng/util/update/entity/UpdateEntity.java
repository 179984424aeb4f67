package com.tj.dasheng.util.update.entity;

/**
 * The server's answer to the version check (api/appversion/check).
 */
public class UpdateEntity {
    /** Version code of the newest release. */
    public int v_code;
    public String version_name;
    /** What is new, as HTML. */
    public String v_desc;
    /** "1" when the update can't be skipped. */
    public String is_force;
    /** Where the new package is downloaded. */
    public String download_url;
}
