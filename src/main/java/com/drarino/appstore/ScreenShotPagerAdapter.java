/*
 * PagerAdapter over ScreenShotFragment.imageViews, read on every call: getCount is the list size,
 * instantiateItem attaches the view at a position and returns it as the page key, and destroyItem
 * detaches it again.
 */
package com.drarino.appstore;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Serves the owner's prebuilt ImageViews; it never creates views itself.
 */
public class ScreenShotPagerAdapter extends PagerAdapter {
    final ScreenShotFragment owner;

    public ScreenShotPagerAdapter(ScreenShotFragment screenShotFragment) {
        owner = screenShotFragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view at this position, which is the same view instantiateItem added.
        container.removeView((View) owner.imageViews.get(position));
    }

    public int getCount() {
        // Read live from the owner, so a change to the list needs notifyDataSetChanged on this
        // adapter.
        return owner.imageViews.size();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        ImageView child = (ImageView) owner.imageViews.get(position);
        // A view can have only one parent, so destroyItem must have removed it before the pager
        // asks for this position again.
        container.addView(child);
        return child;
    }

    public boolean isViewFromObject(View view, Object object) {
        // An identity check works because instantiateItem returns the view itself.
        return view == object;
    }

}
