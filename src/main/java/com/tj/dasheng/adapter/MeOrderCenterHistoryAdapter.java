package com.tj.dasheng.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.entity.HistoryOderListBean;

import java.util.List;

/**
 * 我的历史跟单Adapter. Like HomeArticleAdapter it asks for the next page when the row being bound
 * sits at the end of what the list shows.
 */
public class MeOrderCenterHistoryAdapter extends BaseListAdapter<HistoryOderListBean.ListBean> {

    private Activity activity;
    private ListView listView;
    private OnLoadMoreListener listener;
    /**
     * Row count when the next page was last asked for, so one page is asked for once.
     */
    private int requestedAtCount;

    public MeOrderCenterHistoryAdapter(Activity activity, ListView listView, OnLoadMoreListener listener) {
        this.activity = activity;
        this.listView = listView;
        this.listener = listener;
    }

    public void setData(List<HistoryOderListBean.ListBean> data) {
        if (data != null && data.size() <= 10) {
            // A first page again (a refresh): its next page may be asked for anew.
            requestedAtCount = 0;
        }
        setItems(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_order_center_history, parent, false);
        }
        HistoryOderListBean.ListBean bean = getItem(position);
        ExpertOrderCenterHistoryAdapter.bindHistory(convertView, bean.productName, bean.flag, bean.quantity, bean.openPrice,
                bean.closePrice, bean.closeTime, bean.closeProfit);
        // Pages hold 10 rows, so only a full last page can have a next one.
        if (listener != null && position == getCount() - 1 && getCount() % 10 == 0
                && requestedAtCount != getCount() && listView.getLastVisiblePosition() >= position - 1) {
            requestedAtCount = getCount();
            listener.onLoadMore(getCount() / 10 + 1);
        }
        return convertView;
    }

    public interface OnLoadMoreListener {
        void onLoadMore(Integer page);
    }
}
