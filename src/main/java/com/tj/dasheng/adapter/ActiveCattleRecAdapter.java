/*
 * Binds each active-expert item to one row cell showing the nickname, the order count and the
 * avatar.
 */
package com.tj.dasheng.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tj.dasheng.R;
import com.tj.dasheng.entity.ActiveCattleBean;
import com.tj.dasheng.util.tools.ImageLoader;

/**
 * 活跃牛人 avatars in a row. A tap reaches the screen's item-click listener, which opens the expert.
 */
public class ActiveCattleRecAdapter extends BaseQuickAdapter<ActiveCattleBean, BaseViewHolder> {

    public ActiveCattleRecAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActiveCattleBean item) {
        // An empty nickname shows "--" and an empty order count shows "0", so a cell never shows
        // blank text. The avatar falls back to a default head image.
        helper.setText(R.id.tv_nickname, TextUtils.isEmpty(item.getNickName()) ? "--" : item.getNickName());
        helper.setText(R.id.tv_order_num, (TextUtils.isEmpty(item.getOrderNum()) ? "0" : item.getOrderNum()) + "单");
        ImageLoader.loadImageWithContext(helper.itemView.getContext(), item.getHeadImg(),
                (ImageView) helper.getView(R.id.img_head), R.drawable.default_head_icon_1);
    }
}
