package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * A welfare task: status "0" to do, "1" to claim, "2" claimed; taskNumProcess of taskNum done.
 */
public class WelfareTaskBean implements Serializable {
    public String id;
    public String taskType;
    public String taskName;
    public String taskIntegral;
    public String taskNum;
    public String taskNumProcess;
    public String status;
    public String appUrl;
}
