/*
 * Shows a list screen built in code: a header titled from the request's extra text, above an
 * AppListView that takes the request as its source. The request and tracker path travel through
 * the fragment arguments set in launch, and they are read back in onCreateView only on the first
 * build. The built view is stored in cachedView, so BaseFragment.onCreateView can hand it back
 * when the fragment returns from the back stack.
 */
package com.drarino.appstore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drarino.appstore.api.params.ListParams;
import com.drarino.appstore.main.ui.AppListView;
import com.drarino.appstore.utils.AppContext;
import com.drarino.appstore.view.HeadView;
import com.drarino.appstore.view.HeaderViewClickListener;
import com.drarino.appstore.view.OKRelativeLayout;

public class AppListFragment extends BaseFragment implements TrackedFragment {
    private String trackerPath;
    private ListParams productRequest;
    private AppListView productList;

    private final HeaderViewClickListener headerClickListener = new AppListHeaderListener(this);

    /**
     * Builds the fragment with the request and tracker path as arguments, then hands it to
     * MainActivity.openFragment, which posts it to the activity's handler instead of acting
     * immediately.
     */
    public static void launch(ListParams request, String trackerPath) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("productlistrequest", request);
        arguments.putSerializable("tracker_path", trackerPath);
        final AppListFragment fragment = new AppListFragment();
        fragment.setArguments(arguments);

        AppContext.getMainActivity().openFragment(fragment);
    }

    private View createContentView() {
        OKRelativeLayout rootContainer = new OKRelativeLayout(this.getActivity());
        // Uses getWholePath, so trackerPath must already have been read from the arguments before
        // this runs.
        rootContainer.setPath(true, getWholePath());
        RelativeLayout.LayoutParams rootLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootContainer.setLayoutParams(rootLp);

        HeadView headView = new HeadView(this.getActivity(), null);
        // The fixed id 1 gives the list's BELOW rule a target to point at.
        headView.setId(1);
        headView.setOnHeaderViewClickListener(headerClickListener);
        rootContainer.addView(headView);
        // productRequest must be set by now, since both the header title and the list source come
        // from it.
        headView.setTitle(productRequest.getExtra());

        productList = new AppListView(this.getActivity(), null);

        // The root layout params are reused for the list, placed below the header
        rootLp.addRule(RelativeLayout.BELOW, headView.getId());
        rootContainer.addView(productList, rootLp);
        productList.setSourceData(productRequest);

        return rootContainer;
    }

    @Override
    public boolean isBackHandled() {
        return true;
    }

    @Override
    public String getCurrentPath() {
        return trackerPath;
    }

    @Override
    public String getWholePath() {
        return getCurrentPath();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base returns the cached view detached from its old parent, or null on the first
        // call; only null leads to reading the arguments and building the view.
        View rootContainer = super.onCreateView(inflater, container, savedInstanceState);
        if (rootContainer == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                productRequest = (ListParams) arguments.get("productlistrequest");
                if (arguments.containsKey("tracker_path")) {
                    trackerPath = arguments.getString("tracker_path");
                } else {
                    // A launch without a tracker path gets an empty path here instead of null.
                    trackerPath = "";
                }
            }

            rootContainer = createContentView();
            cachedView = rootContainer;
        }

        return rootContainer;
    }
}
