/*
 * Draws a list of lot sizes as selectable chips, highlighting the selected size in the colour of
 * the current direction. selectedSize and direction are adapter-wide state shared by every row.
 * Their setters call notifyDataSetChanged so all rows are redrawn with the new state. In a
 * five-item list, the entry 99 is shown as "其他" instead of a number.
 */
package com.tj.dasheng.adapter;

import android.content.res.ColorStateList;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;

/**
 * 委托界面选择手数弹窗-Adapter
 */

public class PendingOrderBuySizeAdapter extends BaseListAdapter<Integer> {
    
    /**
     * The initial 0 highlights nothing unless the list contains 0. Direction "0" is rise and "1"
     * is fall; any other value never highlights a chip.
     */
    private int selectedSize=0;
    private String direction="0";

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popwin_buysize_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.bind(getItem(position), position, selectedSize);

        return convertView;
    }

    public void setDirection(String direction) {
        this.direction = direction;
        notifyDataSetChanged();
    }

    /**
     * Setting the same size again still redraws every row.
     */
    public void setSelectedSize(int selectedSize) {
        this.selectedSize = selectedSize;
        notifyDataSetChanged();
    }

    public int getSelectedSize() {
        return selectedSize;
    }

    class ViewHolder {
        @BindView((R.id.txt_buy_size))
        TextView mTxtBuySize;

        View itemView;

        ColorStateList defaultTextColors;

        ViewHolder(View view) {
            itemView = view;
            ButterKnife.bind(this, itemView);
            // Captured from the layout before any bind recolours the view, and used later to
            // restore the original colour on the "其他" chip.
            defaultTextColors = mTxtBuySize.getTextColors();
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void bind(int sizeStr, int postion, int selectedSize) {

            // Selection is checked before the 99 case. So with selectedSize 99 and direction "0",
            // the chip shows "99手" in red rather than "其他".
            if (TextUtils.equals(direction,"0") && selectedSize == sizeStr) {//买涨选中项
                mTxtBuySize.setTextColor(itemView.getContext().getResources().getColor(R.color.color_FF424A));
                mTxtBuySize.setBackgroundResource(R.drawable.shape_solid_0df74f54_stroke_f74f54_4dp);
                mTxtBuySize.setText(sizeStr+"手");
            }else if (TextUtils.equals(direction,"1") && selectedSize == sizeStr) {//买跌选中项
                mTxtBuySize.setTextColor(itemView.getContext().getResources().getColor(R.color.color_00AA3B));
                mTxtBuySize.setBackgroundResource(R.drawable.shape_solid_0d0cb46a_stroke_0cb46a_4dp);
                mTxtBuySize.setText(sizeStr+"手");
            }else if(getItems().size()==5&&sizeStr==99){
                mTxtBuySize.setTextColor(defaultTextColors);
                mTxtBuySize.setBackgroundResource(R.drawable.shape_round_4dp_yellow);
                mTxtBuySize.setText("其他");
            }else {
                // Unselected chips are explicitly reset to grey text on a white background,
                // because a recycled view may still carry a selected or "其他" style.
                mTxtBuySize.setTextColor(mTxtBuySize.getContext().getResources().getColor(R.color.color_666666));
                mTxtBuySize.setBackground(mTxtBuySize.getContext().getResources().getDrawable(R.color.white));
                mTxtBuySize.setText(sizeStr+"手");
            }

        }

    }
}
