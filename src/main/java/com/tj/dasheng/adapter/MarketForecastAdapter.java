/*
 * Shows one row of item_market_forecast for each GuessHistoryBean. Rows are inflated with the
 * context given to the constructor. A missing title shows "--", a missing result or time stays
 * blank, and missing points show "+0". Every other guessStatus than "0" reads as a guess on down.
 */
package com.tj.dasheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.entity.GuessHistoryBean;

import java.util.List;

/**
 * 行情预测 guess history: what was guessed on which figure, the outcome and the points won.
 */
public class MarketForecastAdapter extends BaseListAdapter<GuessHistoryBean> {

    /**
     * Used only to inflate rows.
     */
    private Context context;

    public MarketForecastAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GuessHistoryBean> data) {
        setItems(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_market_forecast, parent, false);
        }
        // The bean's fields are read directly, since it has no getters.
        GuessHistoryBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(bean.title) ? "--" : bean.title);
        // guessStatus "0" is a guess on up, "1" on down, as submitGuess sends it.
        ((TextView) convertView.findViewById(R.id.tv_guess)).setText(TextUtils.equals("0", bean.guessStatus) ? "猜涨" : "猜跌");
        ((TextView) convertView.findViewById(R.id.tv_result)).setText(TextUtils.isEmpty(bean.result) ? "" : bean.result);
        ((TextView) convertView.findViewById(R.id.tv_points)).setText("+" + (TextUtils.isEmpty(bean.points) ? "0" : bean.points));
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(TextUtils.isEmpty(bean.createTime) ? "" : bean.createTime);
        return convertView;
    }
}
