/*
 * Binds product-type choices for a popup list, highlighting the entry whose typeName equals
 * selectedType. Each bind also adds a one-shot pre-draw listener that records the item's measured
 * height into measuredHeight. On the first such pass in the adapter's life, it calls
 * notifyDataSetChanged once, so every item is bound again after a height is known.
 */
package com.tj.dasheng.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tj.dasheng.R;
import com.tj.dasheng.entity.ProductBean;

public class PopAdapter extends BaseQuickAdapter<ProductBean,BaseViewHolder> {
    /**
     * Height in pixels of the last item measured before drawing; each measured item overwrites it.
     */
    private int measuredHeight;
    private String selectedType;
    /**
     * Goes from 0 to 1 at the first pre-draw and never changes again, which stops the pre-draw
     * listener from refreshing the list in a loop.
     */
    private int layoutPassCount;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ProductBean s) {
        bindItem(baseViewHolder, s);
    }

    protected void bindItem(BaseViewHolder holder, ProductBean bean) {
        if(!TextUtils.isEmpty(bean.typeName)){
            holder.setText(R.id.tv_identity,bean.typeName);
        }
        TextView tv_identity = holder.getView(R.id.tv_identity);
        // An empty selectedType matches nothing, so all items get the unselected style.
        if(!TextUtils.isEmpty(selectedType)&&TextUtils.equals(selectedType,bean.typeName)){
            holder.getView(R.id.root).setBackgroundResource(R.drawable.shape_3dp_ff7900);
            tv_identity.setTextColor(Color.parseColor("#3573FA"));
        }else{
            holder.getView(R.id.root).setBackgroundResource(R.drawable.shape_222222_3dp);
            tv_identity.setTextColor(Color.parseColor("#6b6967"));
        }
        holder.itemView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first, so each bind measures once. Without
                        // this, every frame would rewrite measuredHeight.
                        holder.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                        measuredHeight = holder.itemView.getMeasuredHeight();
                        if (layoutPassCount == 0) {
                            layoutPassCount++;
                            //trigger item refresh
                            notifyDataSetChanged();
                        }
                        return true;
                    }
                });


    }

    /**
     * Being protected, this constructor can only be called from this package or from a subclass.
     */
    protected PopAdapter() {
        super(0);
    }
}
