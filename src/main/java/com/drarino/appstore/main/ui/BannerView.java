/*
 * Header view made of a banner pager with a dot indicator, a two-column grid of tag images, and a
 * horizontal strip of app tiles. initViews builds the fixed layout once. setBannerData, setTagData
 * and bindApps then fill it, reusing child views where they can and removing extras. Each image
 * reports clicks to the ClickCallback set through setOnListHeadViewClickListener, with the
 * getWholePath path plus BANNER:, TAG: or BOOTH:. Pager index changes come back through
 * BannerPageListener to move the dots.
 */
package com.drarino.appstore.main.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarino.appstore.R;
import com.drarino.appstore.TrackedFragment;
import com.drarino.appstore.model.Banner;
import com.drarino.appstore.model.Recommend;
import com.drarino.appstore.downloads.ImageLoader;
import com.drarino.appstore.downloads.ImageType;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.DeviceInfo;
import com.drarino.appstore.view.BorderLinearLayout;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class BannerView extends RelativeLayout implements TrackedFragment {
    /**
     * Shared by the pager's layout height and the load size of each banner image.
     */
    private final static int imageHeight = AndroidUtils.getDimenPixelSize(R.dimen.d158);
    private MidViewPager viewPager;
    private final OnPageIndexListener pageListener = new BannerPageListener(this);
    private DotIndicatorView dotLayout;
    private LinearLayout appContainer;
    private final int topMargin;
    private BorderLinearLayout tagContainer;
    /**
     * Banner image views keyed 0..n-1. The array is replaced on every setBannerData and read by
     * setDotLayout to map pager positions back to banner indices.
     */
    private SparseArray bannerViews;
    /**
     * Package-private so the click listener classes can read it at click time; while it is null,
     * clicks are ignored.
     */
    ClickCallback clickListener;

    public BannerView(Context context) {
        this(context, 0);
    }

    public BannerView(Context context, int topMargin) {
        super(context);
        this.topMargin = topMargin;
        initViews();
    }

    private ImageView loadTagImage(ImageView iv, Recommend tag, int position) {
        // Tags sit two per row, so each image is loaded for half the screen width at the d45 row
        // height.
        int width = DeviceInfo.getScreenWidth(getContext()) / 2;
        ImageLoader.getInstance().display(iv, tag.getIconUrl(), width, AndroidUtils.getDimenPixelSize(R.dimen.d45));
        iv.setOnClickListener(new TagClickListener(this, tag, position));
        return iv;
    }

    private LinearLayout createTagRow(int row) {
        LinearLayout l = new LinearLayout(getContext());
        if (row != 0) {
            l.setPadding(0, AndroidUtils.getDimenPixelSize(R.dimen.d10), 0, 0);
        }
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        l.setLayoutParams(rowLp);
        return l;
    }

    private void bindTagRow(int row, Recommend leftTag, Recommend rightTag) {
        // An existing row is reused by overwriting its two images; otherwise a row is built and
        // appended. The left tag gets position row*2 and the right one row*2+1, so row 1 gives
        // positions 2 and 3.
        if (tagContainer.getChildAt(row) != null) {
            LinearLayout l = (LinearLayout) tagContainer.getChildAt(row);
            loadTagImage((ImageView) l.getChildAt(0), leftTag, row * 2);
            loadTagImage((ImageView) l.getChildAt(1), rightTag, row * 2 + 1);
        } else {
            LinearLayout l = createTagRow(row);
            l.addView(loadTagImage(createTagImage(true), leftTag, row * 2));
            l.addView(loadTagImage(createTagImage(false), rightTag, row * 2 + 1));
            tagContainer.addView(l);
        }
    }

    /**
     * Shows or hides the pager together with the dots, so an empty banner list collapses the whole
     * banner area.
     */
    private void setDotsVisible(boolean hasData) {
        viewPager.setVisibility(hasData ? VISIBLE : GONE);
        dotLayout.setVisibility(hasData ? VISIBLE : GONE);
    }

    private ImageView createTagImage(boolean leftMargin) {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setTag(R.id.tag_image_type, ImageType.TAG);
        // Width 1 with weight 1 on both images of a row splits the row evenly between them, and
        // the two d5 inner margins leave a d10 gap.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, AndroidUtils.getDimenPixelSize(R.dimen.d45));
        if (leftMargin) {
            lp.setMargins(0, 0, AndroidUtils.getDimenPixelSize(R.dimen.d5), 0);
        } else {
            lp.setMargins(AndroidUtils.getDimenPixelSize(R.dimen.d5), 0, 0, 0);
        }
        lp.weight = 1;
        iv.setLayoutParams(lp);
        return iv;
    }

    private void initViews() {
        Context context = getContext();
        viewPager = new MidViewPager(context, null);
        viewPager.setId(R.id.id_mp_vierpager);
        int width = DeviceInfo.getScreenWidth(getContext());
        LayoutParams pagerLp = new LayoutParams(width, imageHeight);
        if (topMargin != 0) {
            pagerLp.setMargins(0, topMargin, 0, 0);
        }
        pagerLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(viewPager, pagerLp);
        viewPager.setupAdapter();
        viewPager.setOnMidViewPagerPageChangeListener(pageListener);

        dotLayout = new DotIndicatorView(context);
        dotLayout.setId(R.id.id_mp_dotlayout);
        LayoutParams dotLp = new LayoutParams(LayoutParams.MATCH_PARENT, AndroidUtils.getDimenPixelSize(R.dimen.d7));
        dotLp.setMargins(0, 0, 0, AndroidUtils.getDimenPixelSize(R.dimen.d10));
        // Aligned to the pager's bottom edge with a d10 bottom margin, the dots overlay the lower
        // part of the banner image rather than sitting below it.
        dotLp.addRule(RelativeLayout.ALIGN_BOTTOM, viewPager.getId());
        addView(dotLayout, dotLp);
        setDotsVisible(false);

        tagContainer = new BorderLinearLayout(context);
        tagContainer.setId(R.id.id_mp_tagcontainer);
        tagContainer.setOrientation(LinearLayout.VERTICAL);
        LayoutParams tagContainerLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tagContainerLp.addRule(RelativeLayout.BELOW, viewPager.getId());
        addView(tagContainer, tagContainerLp);

        HorizontalScrollView tagScrollView = new TagScrollView(this,context);
        tagScrollView.setHorizontalScrollBarEnabled(false);
        tagScrollView.setBackgroundColor(getResources().getColor(R.color.white));
        LayoutParams tagScrollLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tagScrollLp.addRule(RelativeLayout.BELOW, tagContainer.getId());
        addView(tagScrollView, tagScrollLp);

        appContainer = new LinearLayout(context);
        LayoutParams appConLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // App tiles go into this row inside the horizontal scroller, so the strip scrolls sideways
        // when the tiles are wider than the screen.
        tagScrollView.addView(appContainer, appConLp);

    }

    private void bindBanners(final long containerId, List data) {
        bannerViews = new SparseArray();
        for (int i = 0; i < data.size(); i++) {
            Banner model = (Banner) data.get(i);
            ImageView bannerImage = new ImageView(getContext());
            bannerImage.setTag(R.id.tag_image_type, ImageType.BANNER);
            bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
            int width = DeviceInfo.getScreenWidth(getContext());
            ImageLoader.getInstance().display(bannerImage, model.getImageUrl(), width, imageHeight);
            bannerImage.setOnClickListener(new BannerClickListener(this, model, containerId));
            bannerViews.append(i, bannerImage);
        }
        viewPager.setData(bannerViews);
        // Multi-banner lists start at item size*100, far from index 0, and setDotLayout folds the
        // position back by modulo. For example, 3 banners start at item 300, and 300 % 3 = 0
        // lights the first dot. One banner or none starts at 0.
        viewPager.setCurrentItem(bannerViews.size() != 1 ? bannerViews.size() * 100 : 0);
    }

    final void setDotLayout(int position) {
        int index;
        // With no banners the modulo would divide by zero, so the raw position is passed through
        // unchanged.
        if (bannerViews.size() > 0) {
            index = position % bannerViews.size();
        } else {
            index = position;
        }
        dotLayout.setCurrentIndex(index);
    }

    public void bindApps(long containerId, Collection apps) {
        // The strip's padding is applied only when there is at least one app.
        if (apps.size() > 0) {
            appContainer.setPadding(AndroidUtils.getDimenPixelSize(R.dimen.d7),
                    AndroidUtils.getDimenPixelSize(R.dimen.d16),
                    AndroidUtils.getDimenPixelSize(R.dimen.d7),
                    AndroidUtils.getDimenPixelSize(R.dimen.d14));
        }
        int index = 0;
        for (Iterator i = apps.iterator(); i.hasNext();) {
            AppEntity entity = (AppEntity) i.next();
            // Null entries are skipped without advancing index, so tiles stay packed. For example,
            // apps [a, null, b] bind a to child 0 and b to child 1, and any older child 2 is
            // removed below.
            if (entity != null) {
                AppItemView appView = null;
                // Existing children are rebound in place; a new tile is created only when this
                // list is longer than any earlier one.
                if (appContainer.getChildAt(index) == null) {
                    appView = new AppItemView(this, getContext(), null);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lp.setMargins(AndroidUtils.getDimenPixelSize(R.dimen.d9), 0,
                            AndroidUtils.getDimenPixelSize(R.dimen.d9), 0);
                    appContainer.addView(appView, lp);
                } else {
                    appView = (AppItemView) appContainer.getChildAt(index);
                }
                appView.bind(containerId, entity);
                index++;
            }
        }
        // Views left over from a longer earlier list go.
        if (appContainer.getChildCount() > index) {
            appContainer.removeViews(index, appContainer.getChildCount() - index);
        }
    }

    public void setBannerData(long containerId, List data) {
        // Order matters here. The dot count and visibility are set first, then bindBanners sets
        // the pager's start item, and only after that can the dots be synced to that item.
        setDotsVisible(data.size() > 0);
        dotLayout.setCount(data.size());
        bindBanners(containerId, data);
        setDotLayout(viewPager.getCurrentItem());
    }

    @Override
    public boolean isBackHandled() {
        return false;
    }

    @Override
    public String getCurrentPath() {
        return "";
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public String getWholePath() {
        return AndroidUtils.getPagePath(this);
    }

    /**
     * Every click listener reads the callback through the package field, so it can be set before
     * or after data is bound.
     */
    public void setOnListHeadViewClickListener(ClickCallback listener) {
        this.clickListener = listener;
    }

    public void setTagData(List tags) {
        if (tags != null) {
            // Integer division pairs the tags two per row and drops an odd last tag: 5 tags give 2
            // rows, and the fifth tag is not shown.
            int tagRows = tags.size() / 2;
            for (int row = 0; row < tagRows; row++) {
                bindTagRow(row, (Recommend) tags.get(row * 2), (Recommend) tags.get(row * 2 + 1));
            }
            // Rows beyond the new count, left over from a longer earlier list, are removed. A null
            // list leaves the tags as they were.
            if (tagContainer.getChildCount() > tagRows) {
                tagContainer.removeViews(tagRows, tagContainer.getChildCount() - tagRows);
            }
        }
    }

}
