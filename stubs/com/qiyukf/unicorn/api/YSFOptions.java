// Stand-in for QiYu (七鱼) chat SDK's YSFOptions (com.qiyukf.unicorn:unicorn): the options handed to
// Unicorn.init. Fields as the app sets them.
package com.qiyukf.unicorn.api;

public class YSFOptions {

    public StatusBarNotificationConfig statusBarNotificationConfig;

    public OnBotEventListener onBotEventListener;

    public UICustomization uiCustomization;
}
