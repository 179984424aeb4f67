/*
 * Sets up funds records directly through ApiService with encrypted JSON bodies: it reads the
 * phone, adds a withdrawal account, makes two withdrawals each with a fresh SMS code, and places
 * one order. It then opens ProfitLossActivity from the hub. page pulls the ListView out of the
 * pager fragment at a position, and rows turns each adapter row into "remark amount". The 资金明细 tab
 * must list all seven records, and after its tab is tapped, the 出入金记录 tab must list the five
 * money-in and money-out records.
 */
package com.tj.dasheng.me;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.api.ApiService;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.usercenter.ProfitLossActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** 资金明细 lists every record and 出入金记录 the money in and out (withdrawals, their fees, the registration gift), each with its amount. */
public class ProfitLossTest extends AppTestBase {

    @Test
    public void fundTabsListEveryRecordAndTheMoneyInAndOut() {
        MainActivity main = MeScreens.openMeTab();
        ApiService api = ApiClient.getInstance().getApiService();
        String phone = api.fetchUserInfo().blockingFirst().getPhone();
        // The add call answers with a list whose first element is used as the new account's id in
        // the withdrawals.
        String account = api.addWithdrawAccount(RequestEncryptor.encrypt(
                "{\"real_name\":\"张三\",\"account\":\"zs@example.com\",\"channel\":\"alipay\"}")).blockingFirst().get(0);
        // Amounts are in fen: 10000 is 100.00 yuan, split into 98.00 paid out plus a 2.00 fee, and
        // 5000 is 50.00 yuan, where 1% would be 0.50 so the 2-yuan minimum gives 48.00 plus 2.00.
        for (String amount : new String[]{"10000", "5000"}) {
            // Each withdrawal needs its own SMS code, so a code is requested right before each
            // submit.
            api.sendSmsCode(RequestEncryptor.encrypt("{\"userid\":\"" + phone + "\"}")).blockingFirst();
            api.submitWithdraw(RequestEncryptor.encrypt("{\"amount\":" + amount + ",\"account_id\":\"" + account
                    + "\",\"password\":\"abc123\",\"smsCode\":\"" + server().smsCodeFor(phone) + "\"}")).blockingFirst();
        }
        // The order adds a margin row and a fee row, which appear on the 资金明细 page only.
        api.placeOrder(RequestEncryptor.encrypt("{\"productId\":\"901\",\"flag\":\"0\",\"quantity\":\"1\"}")).blockingFirst();

        ProfitLossActivity records = MeScreens.open(main, R.id.ll_assets, ProfitLossActivity.class);
        // 资金明细 (type 0) lists every record: the order's margin and fee too
        ListView all = page(records, 0);
        // settle advances the clock in steps because the pager builds its pages on layout and the
        // records arrive from the network.
        MeScreens.settle(() -> rows(all).size() == 7);
        // Newest first: the order's two rows, then the second and first withdrawals, then the
        // 500.00 registration gift of 50000 fen.
        assertEquals(Arrays.asList("手续费 沪铜 -0.80", "建仓 沪铜 -8.00", "提现到zs@example.com -48.00", "提现手续费 -2.00",
                "提现到zs@example.com -98.00", "提现手续费 -2.00", "注册赠送 500.00"), rows(all));
        ViewGroup strip = (ViewGroup) ((ViewGroup) records.findViewById(R.id.tabLayout)).getChildAt(0);
        // The tab layout's first child holds the tab views; tapping the second one selects page 1.
        click(strip.getChildAt(1));
        ListView inOut = page(records, 1);
        MeScreens.settle(() -> rows(inOut).size() == 5);
        // Newest first, the trades left out; each withdrawal is what reaches the account and its
        // fee (1%, at least 2 yuan), every amount shown.
        assertEquals(Arrays.asList("提现到zs@example.com -48.00", "提现手续费 -2.00", "提现到zs@example.com -98.00", "提现手续费 -2.00",
                "注册赠送 500.00"), rows(inOut));
    }

    private static ListView page(ProfitLossActivity records, int position) {
        ViewPager pager = records.findViewById(R.id.viewPager);
        // Takes the fragment the adapter returns for the position and, from its view, the ListView
        // inside the pull-to-refresh wrapper.
        Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        return ((PullToRefreshListView) page.getView().findViewById(R.id.pullToRefreshListView)).getRefreshableView();
    }

    /** Each record as its row shows it: the remark and the amount. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A list with header views wraps its adapter; unwrapping it keeps header rows out of the
        // count.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // Before data arrives the adapter can be null, which yields an empty list so settle keeps
        // waiting.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Passing a null convertView makes the adapter build a new row for every record.
            View row = adapter.getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.tv_remark)).getText() + " " + ((TextView) row.findViewById(R.id.tv_money)).getText());
        }
        return out;
    }
}
