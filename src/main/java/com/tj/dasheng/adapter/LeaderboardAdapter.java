package com.tj.dasheng.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.entity.LeaderBoarBean;
import com.tj.dasheng.util.tools.ImageLoader;

import java.util.List;

/**
 * 排行榜Adapter: the places after the top three, which the fragment shows in its header. fundType 0
 * ranks by profit; any other type by rate.
 */
public class LeaderboardAdapter extends BaseListAdapter<LeaderBoarBean.RankBean> {

    private int fundType;

    public LeaderboardAdapter(int fundType) {
        this.fundType = fundType;
    }

    public void setData(List<LeaderBoarBean.RankBean> data) {
        setItems(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leaderboard, parent, false);
        }
        LeaderBoarBean.RankBean bean = getItem(position);
        // The list starts after the three places of the header, so row 0 is place 4.
        ((TextView) convertView.findViewById(R.id.tv_rank)).setText(String.valueOf(position + 4));
        ((TextView) convertView.findViewById(R.id.tv_nickname)).setText(TextUtils.isEmpty(bean.getNickName()) ? "--" : bean.getNickName());
        String value = fundType == 0 ? bean.getCloseProfit() : bean.getRate();
        ((TextView) convertView.findViewById(R.id.tv_profit)).setText(TextUtils.isEmpty(value) ? "--" : value);
        ((TextView) convertView.findViewById(R.id.tv_integral)).setText((TextUtils.isEmpty(bean.getPointNum()) ? "0" : bean.getPointNum()) + "积分");
        ImageLoader.loadImageWithContext(parent.getContext(), bean.getHeadImg(),
                (ImageView) convertView.findViewById(R.id.img_head), R.drawable.default_head_icon_1);
        return convertView;
    }
}
