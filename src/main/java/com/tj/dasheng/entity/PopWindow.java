package com.tj.dasheng.entity;

import java.io.Serializable;

/*手机端弹窗配置表*/
public class PopWindow implements Serializable {
    public String banner_title;//标题
    public String target_url;//跳转的地址
    /**
     * Defaults to "0" (not read) whenever the payload does not set it.
     */
    public String act_del="0";//是否已读 0 否 1是
    public String pop_window_img;
}
