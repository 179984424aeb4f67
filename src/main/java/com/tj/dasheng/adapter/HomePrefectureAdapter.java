/*
 * Shows LabelBean entries as rows of icon and title and reports taps to an optional listener by
 * position. getView reuses a recycled row through the ViewHolder kept in its tag and rebinds it
 * each time; the row at position 2 also shows a hot marker. Replacing the items through setItems
 * refreshes the list at once.
 */
package com.tj.dasheng.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ScreenUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.entity.LabelBean;

import java.util.List;

public class HomePrefectureAdapter extends BaseListAdapter<LabelBean> {
    private OnItemClickListener listener;

    public interface OnItemClickListener{
        public void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setItems(List<LabelBean> items) {
        super.setItems(items);
        // Notifying after the base class stores the list makes the attached view redraw with the
        // new items.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_prefecture, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        holder.bind(getItem(position),position);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.image_icon)
        ImageView mIcon;
        @BindView(R.id.tv_title)
        TextView mTitle;
        @BindView(R.id.iv_actions_hot_live)
        ImageView mImageViewHot;

        View itemView;

        public ViewHolder(View view) {
            itemView = view;
            ButterKnife.bind(this, itemView);
        }

        public void bind(LabelBean labelBean, final int position) {
            // A new listener is set on every bind, replacing the one from the row's previous use,
            // so a recycled row reports its current position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Taps that ScreenUtils.isFastClick judges too close to a previous one are
                    // dropped; with no listener set, taps do nothing.
                    if (!ScreenUtils.isFastClick()&&listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            mTitle.setText(labelBean.name);
            mIcon.setImageResource(labelBean.icon);
            // Only position 2 shows the hot marker; every other row hides it with GONE, which also
            // resets a recycled row that showed it.
            if (position == 2) {
                mImageViewHot.setVisibility(View.VISIBLE);
            } else {
                mImageViewHot.setVisibility(View.GONE);
            }
        }
    }
}
