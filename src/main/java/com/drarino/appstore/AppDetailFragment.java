/*
 * Detail screen driven by one request. launch packs the product id, container id and tracker path
 * into arguments. The first onCreateView builds an empty header-and-scroll shell and calls
 * StoreApi.loadProductDetail with this fragment as the DataCallback. When the detail arrives,
 * onDataLoaded keeps it, derives an AppEntity and has showDetail append every row to
 * contentLayout. The download button and the more-comments link exist only after that, so onClick
 * can use app only once the data is in.
 */
package com.drarino.appstore;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarino.appstore.comment.CommentFragment;
import com.drarino.appstore.comment.CommentItemView;
import com.drarino.appstore.downloads.DownloadRequester;
import com.drarino.appstore.downloads.ImageLoader;
import com.drarino.appstore.downloads.ImageType;
import com.drarino.appstore.main.ui.AppEntity;
import com.drarino.appstore.model.Comment;
import com.drarino.appstore.net2.StoreApi;
import com.drarino.appstore.response.AppDetail;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.AppContext;
import com.drarino.appstore.utils.FileSizeUtils;
import com.drarino.appstore.view.BorderTextView;
import com.drarino.appstore.view.HeadView;
import com.drarino.appstore.view.HeaderViewClickListener;

import java.util.ArrayList;

/**
 * Detail page of one product: icon, name, size, rating, a download button, screenshots, the
 * description and the first comments, with a link to all comments. The content is built when the
 * detail arrives.
 */
public class AppDetailFragment extends BaseFragment implements TrackedFragment, DataCallback,
        View.OnClickListener {
    /**
     * Null until onDataLoaded; showDetail reads the icon, name, size, version, images, description
     * and comments from it.
     */
    AppDetail appDetail;
    /**
     * Read from the arguments in the first onCreateView, returned as both the current and the
     * whole tracking path, and passed on to CommentFragment.
     */
    String trackerPath;
    /**
     * Built from appDetail in onDataLoaded; supplies the shown download count and score, and is
     * the entity handed to the download requester and to CommentFragment.
     */
    private AppEntity app;
    /**
     * Created by createContentView and filled only by showDetail, so the shell must exist before
     * the data arrives.
     */
    private LinearLayout contentLayout;
    /**
     * onClick matches this view and moreCommentsView by reference, so they must be the exact
     * instances that got this fragment as their listener.
     */
    private BorderTextView downloadButton;
    private TextView moreCommentsView;

    private final HeaderViewClickListener headerClickListener = new AppDetailHeaderListener(this);

    /**
     * Builds the fragment with the product id, the referring container id and the tracker path as
     * arguments, then hands it to MainActivity.openFragment.
     */
    public static void launch(Long appId, long containerId, String trackerPath) {
        // appId is a Long unboxed by putLong, so a null id throws NullPointerException before
        // anything opens.
        Bundle arguments = new Bundle();
        arguments.putLong("app_id", appId);
        arguments.putLong("container_id", containerId);
        arguments.putString("tracker_path", trackerPath);
        final AppDetailFragment fragment = new AppDetailFragment();
        fragment.setArguments(arguments);

        AppContext.getMainActivity().openFragment(fragment);
    }

    /**
     * Returns the root layout: a header with id 1 at the top and a scroll view below it holding
     * contentLayout, which is padded by d10 on every side and still empty.
     */
    private View createContentView() {
        RelativeLayout rootLayout = new RelativeLayout(getActivity());
        rootLayout.setBackgroundColor(getResources().getColor(R.color.white));

        HeadView headView = new HeadView(getActivity(), null);
        // The scroll view is placed BELOW this id.
        headView.setId(1);
        headView.setRightTwoButtonDrawable(R.drawable.icon_menu_share);
        headView.setOnHeaderViewClickListener(headerClickListener);
        rootLayout.addView(headView);

        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.setVerticalScrollBarEnabled(false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, headView.getId());
        rootLayout.addView(scrollView, params);

        contentLayout = new LinearLayout(getActivity());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = AndroidUtils.getDimenPixelSize(R.dimen.d10);
        contentLayout.setPadding(padding, padding, padding, padding);
        scrollView.addView(contentLayout);
        return rootLayout;
    }

    /**
     * Only appends views to contentLayout and never clears it, so each call adds a full copy of
     * the page; the order of the additions is the order on screen.
     */
    private void showDetail() {
        LinearLayout topRow = new LinearLayout(getActivity());
        topRow.setGravity(Gravity.CENTER_VERTICAL);
        ImageView iconView = new ImageView(getActivity());
        iconView.setTag(R.id.tag_image_type, ImageType.APP_ICON);
        int iconSize = AndroidUtils.getDimenPixelSize(R.dimen.d60);
        // The icon is requested at the same d60 square it is laid out at.
        ImageLoader.getInstance().display(iconView, appDetail.getIconUrl(), iconSize, iconSize);
        topRow.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));

        LinearLayout infoColumn = new LinearLayout(getActivity());
        infoColumn.setOrientation(LinearLayout.VERTICAL);
        infoColumn.setPadding(AndroidUtils.getDimenPixelSize(R.dimen.d10), 0, 0, 0);
        TextView nameView = new TextView(getActivity());
        nameView.setTextAppearance(getActivity(), R.style.gray33_sp18);
        nameView.setText(appDetail.getName());
        infoColumn.addView(nameView);
        TextView sizeView = new TextView(getActivity());
        sizeView.setTextAppearance(getActivity(), R.style.gray8c_sp12);
        // The size arrives as a string of bytes; a null or non-numeric value makes Long.parseLong
        // throw NumberFormatException, and the rest of the page is not built.
        sizeView.setText(FileSizeUtils.formatFileSize(Long.parseLong(appDetail.getSize())));
        infoColumn.addView(sizeView);
        TextView downloadsView = new TextView(getActivity());
        downloadsView.setTextAppearance(getActivity(), R.style.gray8c_sp12);
        Drawable downloaded = getResources().getDrawable(R.drawable.symbl_downloaded);
        // setCompoundDrawables draws a drawable at its bounds, so without this d10 square the
        // download symbol would have zero size.
        downloaded.setBounds(0, 0, AndroidUtils.getDimenPixelSize(R.dimen.d10), AndroidUtils.getDimenPixelSize(R.dimen.d10));
        downloadsView.setCompoundDrawables(downloaded, null, null, null);
        downloadsView.setCompoundDrawablePadding(AndroidUtils.getDimenPixelSize(R.dimen.d4));
        // The count is read from app, not appDetail; for a count of 1200 and version name 2.3 the
        // line shows the count, two spaces, the version label, a space and 2.3.
        downloadsView.setText(app.getDownloadCount() + "  " + getString(R.string.version) + " " + appDetail.getVersionName());
        infoColumn.addView(downloadsView);
        // Inflated with no parent, so its size comes only from the params given to addView below;
        // as an indicator it does not respond to touch.
        RatingBar ratingBar = (RatingBar) LayoutInflater.from(getActivity()).inflate(R.layout.star, null);
        ratingBar.setIsIndicator(true);
        ratingBar.setRating(app.getScore());
        infoColumn.addView(ratingBar, new LinearLayout.LayoutParams(AndroidUtils.getRatingBarWidth(),
                AndroidUtils.getRatingBarHeight()));
        // Zero width with weight 1 lets the info column take all the width left beside the icon.
        topRow.addView(infoColumn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        contentLayout.addView(topRow);

        downloadButton = new BorderTextView(getActivity());
        downloadButton.setText(R.string.downld);
        downloadButton.setTextAppearance(getActivity(), R.style.white_18);
        downloadButton.setGravity(Gravity.CENTER);
        downloadButton.setBackgroundResColors(R.color.red_menu, R.color.red_menu_pressed);
        downloadButton.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtils.getDimenPixelSize(R.dimen.d43));
        params.setMargins(0, AndroidUtils.getDimenPixelSize(R.dimen.d10), 0,
                AndroidUtils.getDimenPixelSize(R.dimen.d10));
        contentLayout.addView(downloadButton, params);

        HorizontalScrollView screenshotScroll = new HorizontalScrollView(getActivity());
        screenshotScroll.setHorizontalScrollBarEnabled(false);
        LinearLayout screenshotRow = new LinearLayout(getActivity());
        screenshotScroll.addView(screenshotRow);
        // getImages is cast to a raw ArrayList and each element to String, so another list type or
        // a non-string entry throws ClassCastException.
        ArrayList urls = (ArrayList) appDetail.getImages();
        int width = AndroidUtils.getDimenPixelSize(R.dimen.d117);
        int height = AndroidUtils.getDimenPixelSize(R.dimen.d210);
        // Each screenshot is d117 by d210 with a d5 right margin and is stretched with FIT_XY to
        // fill exactly that box; an empty list leaves the strip empty.
        for (int i = 0; i < urls.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setTag(R.id.tag_image_type, ImageType.SCREEN_SHOT);
            ImageLoader.getInstance().display(imageView, (String) urls.get(i), width, height);
            // The listener receives the view, its URL, its index i and the whole list.
            imageView.setOnClickListener(new AppDetailImageClickListener(this, imageView,
                    (String) urls.get(i), i, urls));
            // The params variable is reassigned here; the download button keeps the object it was
            // added with.
            params = new LinearLayout.LayoutParams(width, height);
            params.rightMargin = AndroidUtils.getDimenPixelSize(R.dimen.d5);
            screenshotRow.addView(imageView, params);
        }
        contentLayout.addView(screenshotScroll);

        TextView descriptionView = new TextView(getActivity());
        descriptionView.setTextAppearance(getActivity(), R.style.gray4d_sp14);
        descriptionView.setPadding(0, AndroidUtils.getDimenPixelSize(R.dimen.d10), 0,
                AndroidUtils.getDimenPixelSize(R.dimen.d10));
        descriptionView.setText(appDetail.getDescription());
        contentLayout.addView(descriptionView);

        // The detail request asks for three comments, so this shows at most three rows.
        for (Object comment : appDetail.getComments()) {
            CommentItemView commentView = new CommentItemView(getActivity(), null);
            // Each element is cast to Comment, because the list comes raw from appDetail.
            commentView.setData((Comment) comment);
            contentLayout.addView(commentView);
        }

        moreCommentsView = new TextView(getActivity());
        moreCommentsView.setText(R.string.more_comments);
        moreCommentsView.setGravity(Gravity.CENTER);
        moreCommentsView.setBackgroundResource(R.drawable.no_border);
        moreCommentsView.setOnClickListener(this);
        contentLayout.addView(moreCommentsView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtils.getDimenPixelSize(R.dimen.d40)));
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive while isActive() is false are dropped.
        if (!isActive()) {
            return;
        }
        if (v == downloadButton) {
            // Passes this fragment as the TrackedFragment, so the start-download stats record
            // trackerPath through getWholePath.
            DownloadRequester.getInstance().requestDownload(app, this);
        } else if (v == moreCommentsView) {
            Bundle arguments = new Bundle();
            // CommentFragment receives the AppEntity as a Parcelable under commentity, plus the
            // same tracker path.
            arguments.putParcelable("commentity", app);
            arguments.putString("tracker_path", trackerPath);
            CommentFragment fragment = new CommentFragment();
            fragment.setArguments(arguments);
            openFragment(fragment);
        }
    }

    @Override
    public void onStatusChanged(LoadStatus status) {
        // Only a failed load while active shows the no-network toast; other statuses are ignored,
        // and the page keeps just its header.
        if (status == LoadStatus.LOAD_FAILED && isActive()) {
            Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDataLoaded(Object data) {
        // A detail that arrives after the fragment has left the screen is dropped.
        if (isActive()) {
            appDetail = (AppDetail) data;
            app = new AppEntity(appDetail);
            showDetail();
        }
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
        // No parent path is prefixed, so the whole path is just trackerPath.
        return getCurrentPath();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootLayout = super.onCreateView(inflater, container, savedInstanceState);
        // Only the first call reads the arguments, builds the layout and requests the detail; later
        // calls return the cached view.
        if (rootLayout == null) {
            Bundle arguments = getArguments();
            // getArguments must be non-null, which launch guarantees; a fragment built another way
            // throws here.
            trackerPath = arguments.getString("tracker_path");
            rootLayout = createContentView();
            cachedView = rootLayout;
            StoreApi.loadProductDetail(arguments.getLong("app_id"), arguments.getLong("container_id"), this);
        }
        return rootLayout;
    }
}
