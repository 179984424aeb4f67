package com.tj.dasheng.me;

import android.support.v4.view.ViewPager;

import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.usercenter.ProfitLossActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J44: the profit-loss records, recharges (empty for a new account) and trades. */
public class ProfitLossTest extends AppTestBase {

    @Test
    public void recordsShowTradesAndAnEmptyRechargeTab() {
        MainActivity main = MeScreens.openMeTab();
        ApiClient.getInstance().getApiService().placeOrder(RequestEncryptor.encrypt("{\"productId\":\"901\",\"flag\":\"0\",\"quantity\":\"1\"}")).blockingFirst();
        ProfitLossActivity records = MeScreens.open(main, R.id.ll_assets, ProfitLossActivity.class);
        MeScreens.settle(() -> texts(records).contains("暂时还没有记录哦~~"));
        ViewPager pager = records.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        MeScreens.settle(() -> texts(records).toString().contains("建仓"));
        assertTrue(texts(records).toString().contains("手续费"));
        assertFalse(texts(records).toString().contains("注册赠送"));
    }
}
