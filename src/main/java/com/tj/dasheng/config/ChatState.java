package com.tj.dasheng.config;

import com.qiyukf.unicorn.api.YSFOptions;

/**
 * State of the customer-service chat and of the app mode it comes with.
 */
public class ChatState {
    /**
     * The options handed to Unicorn.init; the screens set its uiCustomization later.
     */
    public static YSFOptions chatOptions;

    /**
     * True: the full four-tab app (MainFragment), the guide on first launch, the chat and push
     * alias. False would leave only the headline list.
     */
    public static boolean isNotificationEnabled = true;

    /**
     * The product type code the charts fall back to when none is passed in.
     */
    public static String currentChannel = "";
}
