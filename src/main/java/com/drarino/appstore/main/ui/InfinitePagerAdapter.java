package com.drarino.appstore.main.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A count of Integer.MAX_VALUE makes paging endless. Positions wrap by modulo: with 3 images,
 * position 7 shows image 1.
 */
class InfinitePagerAdapter extends PagerAdapter {
    final MidViewPager pager;

    InfinitePagerAdapter(MidViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // With one or two images the positions around the current one share its view, so views
        // are removed only when each shown position has its own.
        if (pager.data.size() > 2) {
            pager.removeView((View) pager.data.get(position % pager.data.size()));
        }
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        if (pager.data.size() > 0) {
            final ImageView imageView = (ImageView) pager.data.get(position % pager.data.size());
            // A shared view may still be attached from a neighbouring position, and adding it
            // twice would throw.
            if (imageView.getParent() == null) {
                pager.addView(imageView, 0);
            }
        }
        return pager.data.size() > 0 ? pager.data.get(position % pager.data.size()) : null;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }
}
