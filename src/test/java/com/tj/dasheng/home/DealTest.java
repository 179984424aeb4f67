/*
 * Tests the trading opportunities sub-tab, tab 2 of the home tab layout, whose DealFragment lists
 * article rows in ll_newest once the server answers. Tapping a row opens ArticleDetailActivity
 * with its bean as "bbs_item". The row's layout_oder opens ProductDetailActivity_K with the bean's
 * typeId as product_id. "更多" opens HeadlineAndNoticeActivity with to_headline_notice set to
 * "to_specialist".
 */
package com.tj.dasheng.home;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tj.dasheng.R;
import com.tj.dasheng.entity.BBSArticleListBean;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.activity.ArticleDetailActivity;
import com.tj.dasheng.ui.activity.HeadlineAndNoticeActivity;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.ui.trade.DealFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trading opportunities — type-9 articles; a row opens the article, its tag the product, "更多" the list. */
public class DealTest extends HomeScreens {

    @Test
    public void articlesOpenTheArticleAndTheProduct() {
        MainActivity activity = home();
        ViewGroup tabs = activity.findViewById(R.id.home_common_tab_layout);
        click(tabs.getChildAt(2));
        // fragmentView finds DealFragment among the activity's fragments; ll_newest is empty until
        // the article list arrives, hence the await.
        LinearLayout rows = fragmentView(activity, DealFragment.class).findViewById(R.id.ll_newest);
        await(() -> rows.getChildCount() > 0);

        click(rows.getChildAt(0));
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        BBSArticleListBean bean = (BBSArticleListBean) article.getExtras().getSerializable("bbs_item");
        // The row shows the typeName of the bean that was sent, which ties the opened article to
        // the tapped row.
        assertTrue(texts(rows.getChildAt(0)).contains(bean.typeName));

        click(rows.getChildAt(0).findViewById(R.id.layout_oder));
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity_K.class.getName(), product.getComponent().getClassName());
        // The article's typeId is passed on unchanged as the product's id.
        assertEquals(bean.typeId, product.getStringExtra("product_id"));

        // tv_load_more is looked up from the activity, not from the fragment's view.
        click(activity.findViewById(R.id.tv_load_more));
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeadlineAndNoticeActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("to_specialist", more.getStringExtra("to_headline_notice"));
    }
}
