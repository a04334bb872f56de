/*
 * Fragment base whose subclasses supply the view that the ScrollableHelper container scrolls.
 */
package com.lanrivan.fragment;

import android.view.View;

import com.lanrivan.base.BaseFragment;
import com.lanrivan.view.viewpagerfragment.ScrollableHelper;

public abstract class ScrollAbleFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {
    @Override
    public abstract View getScrollableView();
}
