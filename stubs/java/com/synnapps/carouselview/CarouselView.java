/*
 * Wraps a ViewPager whose adapter asks the listener for each page and reads pageCount; unlike the
 * library's carousel, it draws no page indicator.
 */
package com.synnapps.carouselview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Stand-in for carouselview (not served here): pages through the views that its listener gives. */
public class CarouselView extends FrameLayout {

    private final ViewPager pager;
    private int pageCount;
    private ViewListener viewListener;

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        if (viewListener != null) {
            pager.getAdapter().notifyDataSetChanged();
        }
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = CarouselView.this.viewListener.setViewForPosition(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setCurrentItem(int position) {
        pager.setCurrentItem(position);
    }
}
