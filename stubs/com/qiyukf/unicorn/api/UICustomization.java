// Stand-in for QiYu (七鱼) chat SDK's UICustomization (com.qiyukf.unicorn:unicorn): the look of the
// chat screen, as the app sets it.
package com.qiyukf.unicorn.api;

public class UICustomization {

    /** 0 = dark title-bar icons and text, 1 = light ones. */
    public int titleBarStyle;
    public boolean titleCenter;
    public int topTipBarBackgroundColor;
    public int topTipBarTextColor;
    public String leftAvatar;
    public String rightAvatar;
    public int msgItemBackgroundLeft;
    public int msgItemBackgroundRight;
    public int textMsgColorLeft;
    public int textMsgColorRight;
    public int audioMsgAnimationLeft;
    public int audioMsgAnimationRight;
    public int tipsTextColor;
    public int buttonBackgroundColorList;
}
