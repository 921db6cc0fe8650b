/*
 * Full-screen screenshot viewer. launch packs the start index, url list and tracker path into
 * arguments, and onCreate unpacks them. onCreateView builds a pager of image views with a dot
 * indicator at the bottom, then moves to the start index. Image views are made in loadImages and
 * kept in imageViews; the pager adapter and the page listener are both built with this fragment.
 */
package com.drarino.appstore;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drarino.appstore.downloads.ImageLoader;
import com.drarino.appstore.main.ui.DotIndicatorView;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.AppContext;

import java.util.ArrayList;

public class ScreenShotFragment extends BaseFragment implements TrackedFragment {
    /**
     * One ImageView per url in url order, so a page index matches the position in imageUrls.
     */
    final ArrayList imageViews = new ArrayList();
    private Context context;
    private FrameLayout rootContainer;
    private String trackerPath;
    private ViewPager viewPager;
    private ScreenShotPagerAdapter adapter;
    private int initialIndex;
    DotIndicatorView indicator;
    private ArrayList imageUrls;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ScreenShotPageListener(this);

    public static void launch(int index, String trackerPath, ArrayList urList) {
        Bundle args = new Bundle();
        args.putInt("INPUT_IMAGE_INDEX", index);
        args.putStringArrayList("INPUT_URLIST", urList);
        args.putString("TRACKER_PATH", trackerPath);

        ScreenShotFragment fragment = new ScreenShotFragment();
        fragment.setArguments(args);

        MainActivity activity = AppContext.getMainActivity();
        // Nothing opens if the shared activity has not been set.
        if (activity != null) {
            activity.openFragment(fragment);
        }
    }

    private ViewPager createViewPager() {
        viewPager = new ViewPager(getActivity());
        adapter = new ScreenShotPagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // All pages are created before notifyDataSetChanged, so the adapter is told about the
        // complete set at once.
        loadImages(imageUrls);
        adapter.notifyDataSetChanged();
        return viewPager;
    }

    /**
     * Needs context, which onCreateView sets before building the pager. Every view gets the same
     * target size from the d117 and d210 dimensions.
     */
    public void loadImages(final ArrayList imageUrls) {
        for (String url : (ArrayList<String>) imageUrls) {
            ImageView imageView = new ImageView(context);
            int scaleWidth = AndroidUtils.getDimenPixelSize(R.dimen.d117);
            int scaleHeight = AndroidUtils.getDimenPixelSize(R.dimen.d210);
            ImageLoader.getInstance().display(imageView, url, scaleWidth, scaleHeight);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new ScreenShotClickListener(this));
            imageViews.add(imageView);
        }
    }

    @Override
    public boolean isBackHandled() {
        return true;
    }

    @Override
    public String getCurrentPath() {
        // Appends the screenshot tag to the caller's path, so a path of HOME: becomes
        // HOME:APP_SCREENSHOT:.
        return trackerPath + "APP_SCREENSHOT:";
    }

    @Override
    public String getWholePath() {
        return getCurrentPath();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Reads the values launch stored; getInt gives 0 when the index is absent.
        initialIndex = args.getInt("INPUT_IMAGE_INDEX");
        imageUrls = args.getStringArrayList("INPUT_URLIST");
        trackerPath = args.getString("TRACKER_PATH");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        final View view = inflater.inflate(R.layout.fragment_screenshot, container, false);
        rootContainer = (FrameLayout) view.findViewById(R.id.root_container);
        viewPager = createViewPager();
        rootContainer.addView(viewPager);
        indicator = new DotIndicatorView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AndroidUtils.getDimenPixelSize(R.dimen.d7));
        lp.setMargins(0, 0, 0, AndroidUtils.getDimenPixelSize(R.dimen.d20));
        lp.gravity = Gravity.BOTTOM;
        // One dot per url, matching the pager's page count.
        indicator.setCount(imageUrls.size());
        rootContainer.addView(indicator, lp);
        // Runs after the pages exist, so the start page can be selected; for example, index 2 with
        // four urls opens the third screenshot.
        viewPager.setCurrentItem(initialIndex);
        return view;
    }
}
