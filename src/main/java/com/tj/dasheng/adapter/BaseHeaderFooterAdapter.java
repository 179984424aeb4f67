/*
 * Base RecyclerView adapter that puts a list of header views, then the data items, then footer
 * views into one position space, and leaves item layout and binding to subclasses through
 * getLayoutId and convert. getItemViewType gives each header or footer position a type of position
 * times 100000 and records it; createHolder later divides that type to get back a header or footer
 * index. Body positions get getBodyViewType's type instead. Before convert sees a body position,
 * the header count is subtracted, so subclasses work with indexes into data.
 */
package com.tj.dasheng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHeaderFooterAdapter<T> extends RecyclerView.Adapter {
    private ArrayList<View> headerViews = new ArrayList<>();
    private ArrayList<View> footerViews = new ArrayList<>();
    private ArrayList<Integer> headerViewTypes = new ArrayList<>();
    private ArrayList<Integer> footerViewTypes = new ArrayList<>();

    /**
     * Owned copy of the items; setData replaces its contents, never the list reference.
     */
    protected List<T> data = new ArrayList<>();
    protected LayoutInflater inflater;
    protected Context context;
    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener itemLongClickListener;

    protected BaseHeaderFooterAdapter(Context ctx) {
        this.context = ctx;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Clears then copies, so a null argument empties the list, and later changes to the caller's
     * list do not show until setData is called again.
     */
    public void setData(List<T> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Forces full width and wrapped height on the header. No notify call is made here, so a header
     * added after the list is shown appears only once the adapter is next notified.
     */
    public void addHeaderView(View headerView) {
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerViews.add(headerView);
    }

    public void clearHeaderViews(){
        headerViews.clear();
    }

    /**
     * 获取ItemType
     */
    @Override
    public int getItemViewType(int position) {
        // Worked example with 2 headers, 5 items and footers present: position 1 gets type 100000;
        // position 7 is past 5 - 1 + 2 = 6, so it is a footer with type 700000; position 4 is a
        // body row and asks getBodyViewType(2).
        int type = 0;
        if (headerViews.size() > 0 && position < headerViews.size()) {
            type = position * 100000;
            headerViewTypes.add(type);
        } else if (footerViews.size() > 0 && position > getDataCount() - 1 + headerViews.size()) {
            type = position * 100000;
            footerViewTypes.add(type);
        } else if (headerViews.size() > 0) {
            type = getBodyViewType(position - headerViews.size());
        } else {
            type = getBodyViewType(position);
        }
        return type;
    }

    /**
     * Default single body type. An override must avoid every value recorded as a header or footer
     * type, because createHolder checks those lists first and would turn such a type into a header
     * or footer holder.
     */
    public int getBodyViewType(int position) {
        return 1;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void convert(AdapterViewHolder holder, int position, T t);

    private int getDataCount() {
        return data != null ? data.size() : 0;
    }

    private void bindData(AdapterViewHolder holder, int position) {
        convert(holder, position, data.get(position));
    }

    /**
     * Body holders get the adapter so their constructor can attach the item click and long-press
     * listeners.
     */
    protected AdapterViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(getLayoutId(viewType), parent, false);
        return new AdapterViewHolder(view, BaseHeaderFooterAdapter.this);
    }

    public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
        AdapterViewHolder holder;
        if (headerViewTypes.contains(viewType)) {
            // Example: type 100000 divides back to header index 1.
            holder = new HeaderViewHolder(headerViews.get(viewType / 100000));
        } else if (footerViewTypes.contains(viewType)) {
            // Recovers the footer index from the position stored in the type: type 700000 with 5
            // items and 2 headers gives 7 - 5 - 2 = 0.
            int footerPosition = viewType / 100000 - getDataCount() - headerViews.size();
            holder = new FooterViewHolder(footerViews.get(footerPosition));
        } else {
            holder = createItemViewHolder(parent, viewType);
        }
        return holder;
    }

    /**
     * Footer and header rows are left unbound; only body rows reach convert, with the header count
     * subtracted from the position.
     */
    public void bindViewHolder(AdapterViewHolder holder, int position) {
        if (footerViews.size() > 0 && position > getDataCount() - 1 + headerViews.size()) {
        } else if (headerViews.size() > 0) {
            if (position >= headerViews.size()) {
                bindData(holder, position - headerViews.size());
            }
        } else {
            bindData(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Every branch comes to the same total: items plus headers plus footers.
        if (headerViews.size() > 0 && footerViews.size() > 0) {
            return getDataCount() + headerViews.size() + footerViews.size();
        } else if (headerViews.size() > 0) {
            return getDataCount() + headerViews.size();
        } else if (footerViews.size() > 0) {
            return getDataCount() + footerViews.size();
        } else {
            return getDataCount();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only returns AdapterViewHolder instances.
        bindViewHolder((AdapterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * AdapterViewHolder uses this to turn adapter positions into data indexes.
     */
    public int getHeaderCount() {
        return headerViews.size();
    }

    class HeaderViewHolder extends AdapterViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class FooterViewHolder extends AdapterViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public OnItemLongClickListener getItemLongClickListener() {
        return itemLongClickListener;
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(View view, int position);
    }
}
