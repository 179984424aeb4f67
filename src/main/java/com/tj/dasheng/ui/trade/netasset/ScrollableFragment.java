/*
 * Abstract base that joins PagerFragment with the ScrollHelper.ScrollableContainer contract,
 * adding no members.
 */
package com.tj.dasheng.ui.trade.netasset;

import com.app.commonlibrary.views.scrolltablayout.ScrollHelper;
import com.tj.dasheng.views.PagerFragment;

public abstract class ScrollableFragment extends PagerFragment implements ScrollHelper.ScrollableContainer {
}
