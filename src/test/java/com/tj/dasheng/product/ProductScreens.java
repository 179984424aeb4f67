package com.tj.dasheng.product;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.TransactionQuotesAdapter;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Reaches the quotes tab and a product's detail screen the way a user does. */
abstract class ProductScreens extends AppTestBase {

    static MainActivity main() {
        return mainController().get();
    }

    /** The main screen's controller, for bringing it back with the intent another screen starts. */
    static ActivityController<MainActivity> mainController() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Brings the main screen back with the in-app scheme's intent, as the system does for its
     * singleTask activity, and waits until it shows the trading tab on the named page (持仓, 挂单
     * or 成交).
     */
    static void backOnTradingPage(ActivityController<MainActivity> main, Intent scheme, String page) {
        main.newIntent(scheme);
        awaitTicking(() -> {
            View tabs = main.get().findViewById(R.id.tab_layout);
            if (!((ViewGroup) main.get().findViewById(R.id.main_tabgroup)).getChildAt(2).isSelected() || tabs == null || !tabs.isShown()) {
                return false;
            }
            ViewGroup titles = (ViewGroup) ((ViewGroup) tabs).getChildAt(0);
            for (int i = 0; i < titles.getChildCount(); i++) {
                if (titles.getChildAt(i).isSelected()) {
                    return page.equals(((TextView) titles.getChildAt(i)).getText().toString());
                }
            }
            return false;
        });
    }

    /** Tab 1 of the main screen; returns its list once the products are shown. */
    static RecyclerView openQuotes(MainActivity main) {
        ViewGroup tabs = main.findViewById(R.id.main_tabgroup);
        click(tabs.getChildAt(1));
        RecyclerView[] list = new RecyclerView[1];
        await(() -> (list[0] = quotesList(main.getWindow().getDecorView())) != null
                && list[0].getAdapter().getItemCount() > 0 && list[0].getChildCount() > 0);
        return list[0];
    }

    static RecyclerView quotesList(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof TransactionQuotesAdapter && v.isShown()) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = quotesList(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The quotes row showing a product's name. */
    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name + " in " + texts(list));
    }

    /**
     * Taps the row showing a product. The row is looked up after the clock has moved on, since the
     * price poll's redraw may bind the rows to other products.
     */
    static void tapRow(RecyclerView list, String name) {
        advance(1000);
        row(list, name).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps a product on the quotes tab and starts the detail screen it asks for. */
    static ProductDetailActivity_K openProduct(MainActivity main, String name) {
        RecyclerView list = openQuotes(main);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // Screens started before this tap are not the one asked for.
        }
        tapRow(list, name);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity_K.class.getName(), next.getComponent().getClassName());
        ProductDetailActivity_K detail = Robolectric.buildActivity(ProductDetailActivity_K.class, next).setup().get();
        await(() -> ((TextView) detail.findViewById(R.id.txt_current_price)).getText().length() > 0);
        return detail;
    }

    /** The server's current price of a product, asked through the app's own client. */
    static String serverPrice(String productId) {
        return serverRow(productId).get(2);
    }

    /** The server's quote row of a product: id, code, current, open, previous close, low, high. */
    static java.util.List<String> serverRow(String productId) {
        java.util.Map<String, Object> q = new java.util.HashMap<>();
        q.put("type", "now");
        q.put("id", productId);
        return com.tj.dasheng.http.ApiClient.getInstance().getApiService()
                .fetchProductPrice(com.tj.dasheng.http.RequestBuilder.build(q)).blockingFirst().getPrices().get(0);
    }

    static View latestPopup() {
        PopupWindow w = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w == null || !w.isShowing() ? null : w.getContentView();
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
