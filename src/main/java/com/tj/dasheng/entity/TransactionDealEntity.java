package com.tj.dasheng.entity;

import java.io.Serializable;

/*交易行为实体类*/

public class TransactionDealEntity implements Serializable {
}
