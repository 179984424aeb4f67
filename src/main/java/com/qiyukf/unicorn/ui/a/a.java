/*
 * Builds a row of action menu items inside a host container and keeps it in step with an action
 * list. a(ViewGroup) must run first: it stores the container and its context and installs the
 * horizontal row, and until then a(List) returns without doing anything. a(List) rebuilds the row
 * only when the new list differs from the last one in size or in any element by equals. It lays
 * out fewer than three items side by side; otherwise it shows the first item plus a more button
 * that opens a popup built by b(List) with the rest. Tapping any item view closes an open popup
 * and then reports the item to the listener set through a(a_2).
 */
package com.qiyukf.unicorn.ui.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qiyukf.basesdk.c.d.d;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.h.f;
import com.qiyukf.unicorn.ui.evaluate.c;

import java.util.List;

/**
 * 操作菜单：少于3项时全部平铺显示，否则只显示第一项和“更多”按钮，其余项放入弹出菜单
 */
public final class a {

    /**
     * Read only by b(); when it is null, or its titleBarStyle is anything but 1, the dark icons
     * and colours are used.
     */
    private UICustomization b_3;

    Context a_4;
    private ViewGroup d_3;
    LinearLayout e;
    /**
     * Popup holding the second and later items; b(List) creates it only for lists of three or
     * more, and a() dismisses it.
     */
    PopupWindow f_3;

    /**
     * The list last rendered, kept by reference; a(List) compares against it to skip rebuilds.
     */
    private List<b> h;
    a_2 g;
    private c c;

    public a(UICustomization customization) {
        this.b_3 = customization;
    }

    /**
     * A null container is ignored, which also leaves a(List) inert; removeAllViews makes the new
     * row the container's only child.
     */
    public final void a(ViewGroup container) {
        if (container == null) {
            return;
        }
        this.d_3 = container;
        a_4 = container.getContext();
        e = new LinearLayout(a_4);
        e.setOrientation(LinearLayout.HORIZONTAL);
        e.setGravity(Gravity.CENTER_VERTICAL);
        e.setPadding(d.a(10), 0, d.a(10), 0);
        this.d_3.removeAllViews();
        this.d_3.addView(e);
    }

    public final void a(a_2 itemClickListener) {
        this.g = itemClickListener;
    }

    public final void a(c evaluator) {
        this.c = evaluator;
    }

    /**
     * actions must not be null, since its size is read in the comparison below.
     */
    public final void a(List<b> actions) {
        if (d_3 == null) {
            return;
        }
        boolean preciseRefresh = false;
        // Example: with [A, B] shown, a new [A, C] fails equals at index 1 and triggers a rebuild,
        // while an equal [A, B] leaves the current views untouched.
        if (this.h == null || this.h.size() != actions.size()) {
            preciseRefresh = true;
        } else {
            for (int i = 0; i < this.h.size(); ++i) {
                if (!this.h.get(i).equals(actions.get(i))) {
                    preciseRefresh = true;
                    break;
                }
            }
        }
        if (preciseRefresh) {
            this.h = actions;

            // Closes any open popup before its content is replaced, so an old popup is not left on
            // screen.
            a();
            for (b item : this.h) {
                item.a(a_4);
            }
            e.removeAllViews();
            // Example: two items both go inline, the second with a left margin; three items give
            // the first inline, then the more button, with items 2 and 3 in the popup.
            if (this.h.size() < 3) {
                for (int i = 0; i < this.h.size(); ++i) {
                    View itemView = a(this.h.get(i), false);
                    if (i > 0) {
                        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        params.leftMargin = d.a(10);
                        itemView.setLayoutParams(params);
                    }
                    e.addView(itemView);
                }
            } else {
                View itemView = a(this.h.get(0), false);
                e.addView(itemView);

                ImageView imageView = new ImageView(a_4);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(b() ? R.drawable.ysf_ic_menu_more_light : R.drawable.ysf_ic_menu_more_dark);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (f_3 != null && !f_3.isShowing()) {
                            // With popup width W, set in b(List), and button width w, x = -W + w +
                            // d.a(2) lines the popup's right edge up near the button's right edge;
                            // the negative y lifts it above the button instead of below it.
                            int x = -f_3.getWidth() + v.getWidth() + d.a(2);
                            int y = -v.getHeight() - d.a(2);
                            f_3.showAsDropDown(v, x, y);

                            // Dims the host window to 0.3 alpha while the popup shows; the dismiss
                            // listener in b(List) restores 1.0. Nothing is dimmed when the context
                            // is not an Activity.
                            if (a_4 instanceof Activity) {
                                Activity activity = (Activity) a_4;
                                Window window = activity.getWindow();
                                WindowManager.LayoutParams layoutParams = window.getAttributes();
                                layoutParams.alpha = 0.3f;
                                window.setAttributes(layoutParams);
                            }
                        }
                    }
                });

                // The more button is a square sized from the title bar icon dimension, matching
                // inline item icons.
                int imageSize = (int) a_4.getResources().getDimension(R.dimen.ysf_title_bar_icon_size);
                LayoutParams params = new LayoutParams(imageSize, imageSize);
                params.leftMargin = d.a(10);
                e.addView(imageView, params);
                b(this.h);
            }
        }
    }

    /**
     * folded chooses the popup layout and always applies dark resources; inline items use the
     * light ones only when b() is true.
     */
    private View a(final b item, boolean folded) {
        int layoutId = folded ? R.layout.ysf_service_action_menu_item_folded : R.layout.ysf_service_action_menu_item;
        View view = LayoutInflater.from(a_4).inflate(layoutId, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.ysf_action_menu_icon);
        TextView textView = (TextView) view.findViewById(R.id.ysf_action_menu_title);
        textView.setText(item.b());

        if (folded || !b()) {
            imageView.setImageResource(item.d());
            textView.setTextColor(a_4.getResources().getColorStateList(R.color.ysf_title_bar_text_color_dark_selector));
        } else {
            imageView.setImageResource(item.e());
            textView.setTextColor(a_4.getResources().getColorStateList(R.color.ysf_title_bar_text_color_light_selector));
        }

        // A non-empty item.c() is passed with the image view and icon size to a_2.a after the
        // resource icon has already been set.
        if (!TextUtils.isEmpty(item.c())) {
            int imageSize = (int) a_4.getResources().getDimension(R.dimen.ysf_title_bar_icon_size);
            com.qiyukf.nim.uikit.a_2.a(item.c(), imageView, imageSize, imageSize);
        }

        // Titles of kind b.a.b are limited to three ems and end with an ellipsis.
        if (item.a() == b.a.b) {
            textView.setMaxEms(3);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }

        // For kind b.a.d, f.a(view, false) runs after this call, so it is the last value applied
        // to that view, and the view is also handed to the evaluator when one is set.
        f.a(view, item.f());
        if (item.a() == b.a.d) {
            f.a(view, false);
            if (c != null) {
                c.a(view);
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means picking a popup entry also closes the popup; the listener
                // is optional.
                a();
                if (g != null) {
                    g.a(item);
                }
            }
        });
        return view;
    }

    // 为第二项及之后的菜单项构建弹出菜单
    private void b(List<b> actions) {
        // Example: five actions give popup entries for indices 1 to 4, with a divider before
        // indices 2, 3 and 4 but none above the first entry.
        LinearLayout rootLayou = new LinearLayout(a_4);
        rootLayou.setOrientation(LinearLayout.VERTICAL);
        rootLayou.setBackgroundResource(R.drawable.ysf_menu_panel_background);

        for (int i = 1; i < actions.size(); ++i) {
            b item = actions.get(i);
            if (i > 1) {
                View dividerView = LayoutInflater.from(a_4).inflate(R.layout.ysf_include_divider, rootLayou, false);
                rootLayou.addView(dividerView, LayoutParams.MATCH_PARENT, d.a(0.5f));
            }
            View menuItemView = a(item, true);
            rootLayou.addView(menuItemView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        f_3 = new PopupWindow(a_4);
        // This fixed width is what getWidth returns in the more button's offset calculation.
        f_3.setWidth(d.a(100));
        f_3.setHeight(LayoutParams.WRAP_CONTENT);
        f_3.setContentView(rootLayou);
        f_3.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        f_3.setOutsideTouchable(false);
        f_3.setFocusable(true);
        f_3.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including those from a() and item clicks, undoing the
                // dimming set when the popup opened.
                if (a_4 instanceof Activity) {
                    Activity activity = (Activity) a_4;
                    Window window = activity.getWindow();
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.alpha = 1.0f;
                    window.setAttributes(layoutParams);
                }
            }
        });
    }

    /**
     * Does nothing when no popup exists or it is already hidden.
     */
    private void a() {
        if (f_3 != null && f_3.isShowing()) {
            f_3.dismiss();
        }
    }

    private boolean b() {
        return b_3 != null && b_3.titleBarStyle == 1;
    }

    /**
     * Receives the tapped item, whether it came from the inline row or from the popup.
     */
    public interface a_2 {

        void a(b item);

    }

}
