// Stand-in for QiYu (七鱼) chat SDK's StatusBarNotificationConfig (com.qiyukf.unicorn:unicorn).
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {

    public int notificationSmallIconId;
}
