/*
 * Search screen that shows hot-keyword tags in a FlowLayout and, once a search runs, swaps them
 * for a SearchListView of results. onCreateView builds the view only once and reuses rootLayout
 * afterwards. It also starts a hot-keyword load whose SearchDataCallback fills the tags and adds
 * to offset. Helper listeners and the handler share the package-visible state (headView, loading,
 * rootLayout, offset) and act only while isActive() is true. onAttach registers a
 * SearchEventListener on EventBus and onDetach unregisters it, while onResume schedules the
 * handler to focus the search box.
 */
package com.drarino.appstore.search;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarino.appstore.BaseFragment;
import com.drarino.appstore.EventBus;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.R;
import com.drarino.appstore.net2.StoreApi;
import com.drarino.appstore.stats.StatEvent;
import com.drarino.appstore.stats.StatsReporter;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.DeviceUtils;
import com.drarino.appstore.view.HeadView;
import com.drarino.appstore.view.HeaderViewClickListener;
import com.drarino.appstore.view.OKRelativeLayout;

import java.util.List;

public class SearchFragment extends BaseFragment {
    @SuppressLint("HandlerLeak")
    private final Handler handler = new SearchHandler(this);
    private final HeaderViewClickListener headListener = new SearchHeadListener(this);
    private FlowLayout flowLayout;
    private TextView hotSearchTitle;
    private TextView hotSearchRefresh;
    private LinearLayout hotSearchContainer;
    HeadView headView;
    /**
     * True while a hot-keyword request is running. loadHotSearch sets it and SearchDataCallback
     * clears it; volatile makes a write from any thread visible to the next check.
     */
    volatile boolean loading;
    private SearchEventListener eventListener;
    private SearchListView resultList;

    OKRelativeLayout rootLayout;

    /**
     * Number of hot-keyword suggestions received so far. It is null until onCreateView sets it to
     * 0. performSearch passes it to resultList.search as the page size: after one load of 10
     * keywords it is 10, so a search asks for 10 rows from start 0.
     */
    Integer offset;

    private View createTagView(final SearchSuggestion item) {
        final TextView textView = new TextView(getActivity());
        textView.setTextAppearance(getActivity(), R.style.gray32_sp16);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setBackgroundResource(R.drawable.round_border);
        // The height is fixed at d40 and the width wraps the text. The margins sit in
        // FlowLayoutParams fields, which is where FlowLayout reads them: left d16, top and bottom
        // d5, right 0.
        FlowLayoutParams flp = new FlowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AndroidUtils.getDimenPixelSize(R.dimen.d40));
        flp.setMargins(AndroidUtils.getDimenPixelSize(R.dimen.d16),
                AndroidUtils.getDimenPixelSize(R.dimen.d5),
                0,
                AndroidUtils.getDimenPixelSize(R.dimen.d5));
        textView.setLayoutParams(flp);
        bindTagView(textView, item);
        return textView;
    }

    /**
     * Called from the header's right button, from tag clicks of type 1 and from
     * SearchEventListener.
     */
    final void performSearch() {
        AndroidUtils.hideKeyboard(getActivity());
        hotSearchContainer.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        resultList.search(headView.getSearchText(), offset);
    }

    @SuppressLint("NewApi")
    private void bindTagView(final TextView view, final SearchSuggestion item) {
        view.setText(item.getLabel());
        // mutate: drawables from one resource share their state, so each tag keeps its own colour.
        final GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.round_border).mutate();
        // Color.parseColor throws IllegalArgumentException when the suggestion colour is not a
        // colour string it recognises.
        drawable.setColor(Color.parseColor(item.getColor()));
        // setBackground exists only from API 16, so older devices take the setBackgroundDrawable
        // branch.
        if (DeviceUtils.isJellyBeanOrLater()) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
        // A new listener is set on every bind, so a reused tag view clicks through to its current
        // item.
        view.setOnClickListener(new SearchItemClickListener(this, item));
    }

    @SuppressLint("NewApi")
    void showHotSearch(final List result) {
        final String topSearch = getResources().getString(R.string.top_search);
        hotSearchTitle.setText(topSearch);
        // Existing tag views are rebound by index, new ones are added only when there are more
        // results than children, and children past the results are removed.
        for (int i = 0; i < result.size(); i++) {
            if (i < flowLayout.getChildCount()) {
                final TextView textView = (TextView) flowLayout.getChildAt(i);
                bindTagView(textView, (SearchSuggestion) result.get(i));
            } else {
                flowLayout.addView(createTagView((SearchSuggestion) result.get(i)));
            }
        }
        // With 5 children and 3 results, the first 3 are rebound and removeViews(3, 2) drops the
        // last two.
        if (flowLayout.getChildCount() > result.size()) {
            flowLayout.removeViews(result.size(), flowLayout.getChildCount() - result.size());
        }
        hotSearchContainer.setVisibility(View.VISIBLE);

        // The one-second accelerating fade-in runs only when there are results and ObjectAnimator
        // is available, which is Honeycomb or later.
        if (DeviceUtils.isHoneycombOrLater() && result.size() > 0) {
            final ObjectAnimator alpha = ObjectAnimator.ofFloat(flowLayout, "alpha", new float[]{0f, 1f});
            alpha.setInterpolator(new AccelerateInterpolator());
            alpha.setDuration(1000);
            alpha.start();
        }
    }

    final void loadHotSearch() {
        // Stops overlapping requests; the flag stays true until SearchDataCallback sees
        // NET_REQUEST_FINISHED.
        if (!loading) {
            loading = true;
            StoreApi.loadHotKeywords(new SearchDataCallback(this));
        }
    }

    @Override
    protected boolean canPopBackStack() {
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A new listener is registered on each attach and removed in onDetach, so there is one
        // registration per attach.
        eventListener = new SearchEventListener(this);
        EventBus.register(eventListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //如果rootLayout为空，则第一次加载，如果为非空，则不需要再为所加载
        //避免了重复加载的问题
        if (rootLayout != null) {  //如果为非空，则被加载过
            ViewGroup parent = (ViewGroup) rootLayout.getParent();
            // The retained view is still attached to its old parent. It must be detached first, or
            // the container throws IllegalStateException because the child already has a parent.
            if (parent != null) {
                parent.removeView(rootLayout);
            }
            return rootLayout;
        }

        rootLayout = (OKRelativeLayout) inflater.inflate(R.layout.fragment_search, container, false);
        rootLayout.setPath(true, "SEARCH:");
        headView = (HeadView) rootLayout.findViewById(R.id.headview);
        headView.showSearchBox();
        headView.setOnHeaderViewClickListener(headListener);
        hotSearchTitle = (TextView) rootLayout.findViewById(R.id.tv_hot_search_title);
        hotSearchContainer = (LinearLayout) rootLayout.findViewById(R.id.hot_search_container);

        hotSearchContainer.setVisibility(View.GONE);

        // Tapping an empty part of the hot-search area hides the keyboard.
        hotSearchContainer.setOnClickListener(new HideKeyboardListener(this));

        hotSearchRefresh = (TextView) rootLayout.findViewById(R.id.tv_hot_search_refresh);
        hotSearchRefresh.setOnClickListener(new RefreshClickListener(this));


        flowLayout = (FlowLayout) rootLayout.findViewById(R.id.flowlayout);
        resultList = (SearchListView) rootLayout.findViewById(R.id.ok_listview);
        resultList.setFootViewStatus(LoadStatus.FINISHED);
        resultList.setVisibility(View.GONE);
        resultList.setDivider(null);

        // Reset only when the view is first built; a reused view keeps its count.
        offset = 0;

        // Runs only on the first build; later reloads come from the refresh button.
        loadHotSearch();

        return rootLayout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.unregister(eventListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Message code 0 matches the only case in SearchHandler; the 300 ms delay runs before the
        // focus and keyboard step.
        handler.sendEmptyMessageDelayed(0, 300);
        StatsReporter.reportEvent(StatEvent.PV_SEARCH);
    }

}
