// Stand-in for the QiYu (七鱼) chat SDK's resource class com.qiyukf.unicorn.R
// (com.qiyukf.unicorn:unicorn), only the entries com/qiyukf/unicorn/ui/a/a.java reads. Each points at
// a platform resource of the same kind: the menu-item layout is android's activity_list_item (an
// icon and a text), so the two ids are its icon and text1.
package com.qiyukf.unicorn;

public final class R {

    public static final class drawable {
        public static final int ysf_ic_menu_more_light = android.R.drawable.ic_menu_more;
        public static final int ysf_ic_menu_more_dark = android.R.drawable.ic_menu_more;
        public static final int ysf_menu_panel_background = android.R.drawable.editbox_dropdown_light_frame;
    }

    public static final class dimen {
        public static final int ysf_title_bar_icon_size = android.R.dimen.app_icon_size;
    }

    public static final class layout {
        public static final int ysf_service_action_menu_item = android.R.layout.activity_list_item;
        public static final int ysf_service_action_menu_item_folded = android.R.layout.activity_list_item;
        public static final int ysf_include_divider = android.R.layout.simple_list_item_1;
    }

    public static final class id {
        public static final int ysf_action_menu_icon = android.R.id.icon;
        public static final int ysf_action_menu_title = android.R.id.text1;
    }

    public static final class color {
        public static final int ysf_title_bar_text_color_dark_selector = android.R.color.primary_text_light;
        public static final int ysf_title_bar_text_color_light_selector = android.R.color.primary_text_dark;
    }
}
