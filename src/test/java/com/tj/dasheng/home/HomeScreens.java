package com.tj.dasheng.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.util.tools.DialogHelper;
import com.tj.dasheng.ui.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Reaching the home tab's parts the way a user does, for the home tests. */
abstract class HomeScreens extends AppTestBase {

    /**
     * The app's process state as a fresh start has it: the home flows keep dialogs and flags in
     * static fields, which outlive one test's activity in this JVM.
     */
    @Before
    public void freshProcess() throws Exception {
        for (String name : new String[]{"guideRegisterDialog", "orderDialog"}) {
            Field field = DialogHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        MarketState.isTradeOpen = false;
        MarketState.isNetworkReady = false;
        MarketState.isFirstLaunch = false;
    }

    /** The app from its main screen, on tab 0 (the home tab is the default). */
    static MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        advance(1500);
        return activity;
    }

    /** The view of the shown fragment of a type (the home sub-tabs are fragments of the activity). */
    static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The first view of a type under a view, or null. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The popup window shown last, or null. */
    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
