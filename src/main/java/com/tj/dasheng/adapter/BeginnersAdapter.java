package com.tj.dasheng.adapter;

import android.content.Context;
import android.widget.ListView;

import com.tj.dasheng.entity.BBSArticleListBean;

import java.util.List;

/**
 * 新手学堂 article rows: the rows of HomeArticleAdapter (a tap opens the article). The list loads in
 * one page, so no load-more listener is given.
 */
public class BeginnersAdapter extends HomeArticleAdapter {

    public BeginnersAdapter(ListView listView, Context context, int type) {
        super(listView, null);
    }

    public void setData(List<BBSArticleListBean> data) {
        setItems(data);
    }
}
