/*
 * Serializable pair of title and price strings for a price reminder.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;

/*到价提醒*/
public class PriceRemind implements Serializable{
    public String title;
    public String price;
}
