/*
 * Wraps one RecyclerView row view, caches child lookups by id, and, when built with a
 * BaseHeaderFooterAdapter, wires row clicks and long presses to that adapter's listeners.
 * Positions passed to those listeners are adapter positions minus the adapter's header count, so
 * callers get indexes into the adapter's data list.
 */
package com.tj.dasheng.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AdapterViewHolder extends RecyclerView.ViewHolder {
    /**
     * Per-holder cache from view id to the child found for it, so each id is searched with
     * findViewById at most once while that search keeps returning a view.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    private View view;
    private BaseHeaderFooterAdapter adapter;

    /**
     * Used for header and footer rows, so those rows get no click or long-press listeners.
     */
    protected AdapterViewHolder(View itemView) {
        super(itemView);
        view = itemView;
    }

    /**
     * Listeners are attached only if the adapter already has them when this holder is created; a
     * listener set later reaches only holders created after that.
     */
    public <T> AdapterViewHolder(View itemView, final BaseHeaderFooterAdapter<T> adapter) {
        super(itemView);
        this.view = itemView;
        if (adapter.getItemClickListener() != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Example: with two headers, a tap on the row at adapter position 5 reports
                    // data index 3.
                    VdsAgent.onClick(this, v);
                    //减去header数量得到数据位置
                    adapter.getItemClickListener().onItemClick(v, getAdapterPosition() - adapter.getHeaderCount());
                }
            });
        }
        if (adapter.getItemLongClickListener() != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //减去header数量得到数据位置
                    adapter.getItemLongClickListener().onItemLongClick(v, getAdapterPosition() - adapter.getHeaderCount());
                    // Returning true consumes the long press.
                    return true;
                }
            });
        }
        this.adapter = adapter;
    }

    public View getItemView() {
        return view;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
     * the caller's assignment, not inside this method.
     */
    public <T extends View> T findView(int id) {
        View v = viewCache.get(id);
        if (v == null) {
            v = view.findViewById(id);
            viewCache.put(id, v);
        }
        return (T) v;
    }
}
