package com.tj.dasheng.entity;

import java.io.Serializable;

/*挂单成功提交的数据*/
public class PendingOrderSuccess implements Serializable {
}
