// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (com.github.CymChad:BaseRecyclerViewAdapterHelper):
// an item that names its own row type, for BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
