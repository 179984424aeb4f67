/*
 * Keeps a selected index and a direction status. getView highlights the selected cell in the
 * colour of that status, and getDisplayIndex reads back the lot count of the selected cell.
 */
package com.tj.dasheng.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;

import java.util.List;

/**
 * 建仓手数选择Adapter: the lot counts of the buy window. The selected cell is red for buy-up
 * (status "0") and green for buy-down (status "1"), like PendingOrderBuySizeAdapter.
 */
public class BuySizePopWindowAdapter extends BaseListAdapter<Integer> {

    private int selectedIndex = 0;
    private String selectedStatus = "0";

    public void setQuantities(List<Integer> quantities) {
        // Selection goes back to the first entry whenever the list is replaced.
        selectedIndex = 0;
        setItems(quantities);
    }

    public void setSelectedStatus(String status) {
        this.selectedStatus = status;
        // Any status other than "0" is drawn as buy-down.
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * The lot count of the selected cell, 1 while nothing is listed.
     */
    public int getDisplayIndex() {
        Integer quantity = getItem(selectedIndex);
        return quantity == null ? 1 : quantity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled. Because of that, both branches below set the text colour and the
            // background, so a reused row drops an earlier highlight.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popwin_buysize_item_layout, null);
        }
        TextView size = (TextView) convertView.findViewById(R.id.txt_buy_size);
        // Each cell shows the lot count followed by 手.
        size.setText(getItem(position) + "手");
        if (position == selectedIndex) {
            boolean up = TextUtils.equals(selectedStatus, "0");
            size.setTextColor(parent.getContext().getResources().getColor(up ? R.color.color_FF424A : R.color.color_00AA3B));
            size.setBackgroundResource(up ? R.drawable.shape_solid_0df74f54_stroke_f74f54_4dp : R.drawable.shape_solid_0d0cb46a_stroke_0cb46a_4dp);
        } else {
            size.setTextColor(parent.getContext().getResources().getColor(R.color.color_666666));
            size.setBackgroundResource(R.color.white);
        }
        return convertView;
    }
}
