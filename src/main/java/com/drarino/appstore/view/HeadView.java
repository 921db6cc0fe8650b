/*
 * Builds a title bar from an inflated layout that holds a back button, a title, a middle image, a
 * search box and two right-hand icon buttons, and exposes setters for each of them. Clicks on the
 * three buttons reach the one registered HeaderViewClickListener through a HeadViewClickHandler.
 * Bus events reach the same listener through a HeadViewEventBridge, which is registered with the
 * EventBus only while this view is attached to a window. offsetButtons moves the three buttons
 * vertically relative to their inflated top margins.
 */
package com.drarino.appstore.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarino.appstore.EventBus;
import com.drarino.appstore.R;
import com.drarino.appstore.utils.BitmapUtils;

/**
 * 自定义HeadView
 */
public class HeadView extends LinearLayout {

    /**
     * Package-private so that HeadViewClickHandler and HeadViewEventBridge can read it directly.
     * While it is null, both clicks and bus events are ignored.
     */
    HeaderViewClickListener headerViewClickListener;
    private final HeadViewEventBridge eventBridge = new HeadViewEventBridge(this);

    private IconImageView leftButton, rightButton, rightTwoButton;
    private SearchBox searchBox;
    private ImageView middleView;
    private TextView titleView;
    /**
     * The top margins as inflated. They serve as the base for offsetButtons, so repeated offsets
     * replace each other instead of adding up.
     */
    private int leftTopMargin, rightTopMargin, rightTwoTopMargin;
    private LinearLayout container;//用于设置背景颜色

    public final OnClickListener clickListener = new HeadViewClickHandler(this);

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing true attaches the inflated views to this view, which lets the findViewById calls
        // below find them.
        inflater.inflate(R.layout.head_view, this, true);
        container = (LinearLayout) findViewById(R.id.container);
        leftButton = (IconImageView) findViewById(R.id.leftview);
        leftButton.setOnClickListener(clickListener);
        leftButton.setImageResource(R.drawable.icon_back);
        // The cast assumes the button sits in a LinearLayout in head_view, because LayoutParams
        // here means LinearLayout.LayoutParams.
        leftTopMargin = ((LayoutParams) leftButton.getLayoutParams()).topMargin;
        titleView = (TextView) findViewById(R.id.titleview);
        middleView = (ImageView) findViewById(R.id.midview);
        searchBox = (SearchBox) findViewById(R.id.searchbox);
        rightButton = (IconImageView) findViewById(R.id.rightview);
        rightButton.setImageResource(R.drawable.icon_search_01);
        rightTopMargin = ((LayoutParams) rightButton.getLayoutParams()).topMargin;
        rightButton.setOnClickListener(clickListener);
        rightTwoButton = (IconImageView) findViewById(R.id.righttwoview);
        rightTwoButton.setOnClickListener(clickListener);
        rightTwoTopMargin = ((LayoutParams) rightTwoButton.getLayoutParams()).topMargin;
        // AbsListView params are the type an AbsListView expects for its child views. They give
        // the header full width and a fixed height.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelSize(R.dimen.headview_height)));
    }

    public void showSearchBox() {
        searchBox.setVisibility(View.VISIBLE);
        // The search box takes the place of the second right button.
        rightTwoButton.setVisibility(View.GONE);
    }

    /**
     * 根据ListView显示偏移量来移动三个icon布局的位置
     *
     * @param listViewOffset  ListView的显示偏移量
     * @param footerMineViewMoveDistance 未使用
     */
    public void offsetButtons(int listViewOffset, int footerMineViewMoveDistance) {
        LayoutParams leftLp = (LayoutParams) leftButton.getLayoutParams();
        // Example: with an inflated top margin of 10 and an offset of -4, the left button ends at
        // 6. setLayoutParams then requests a new layout.
        leftLp.topMargin = leftTopMargin + listViewOffset;
        leftButton.setLayoutParams(leftLp);

        LayoutParams rightLp = (LayoutParams) rightButton.getLayoutParams();
        rightLp.topMargin = rightTopMargin + listViewOffset;
        rightButton.setLayoutParams(rightLp);

        LayoutParams rightTwoLp = (LayoutParams) rightTwoButton.getLayoutParams();
        rightTwoLp.topMargin = rightTwoTopMargin + listViewOffset;
        rightTwoButton.setLayoutParams(rightTwoLp);
    }

    /**
     * This value is only stored and returned; nothing in this class reads it for layout.
     */
    private int currentTop = 0;

    public int getCurrentTop() {
        return currentTop;
    }

    public HeaderViewClickListener getOnHeaderViewClickListener() {
        return headerViewClickListener;
    }

    public EditText getSearchBox() {
        return searchBox.getBox();
    }

    public String getSearchText() {
        return searchBox.getText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach keeps the bridge from receiving events
        // while the header is off screen.
        EventBus.register(eventBridge);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(eventBridge);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The argument is treated as a color resource id and resolved, then applied to the inner
        // container rather than to this view itself.
        container.setBackgroundColor(getResources().getColor(color));
    }

    public void setCurrentTop(final int top) {
        this.currentTop = top;
    }

    /**
     * 设置左边按钮的图片资源id
     *
     * @param drawable
     */
    public void setLeftButtonDrawable(int drawable) {
        leftButton.setImageResource(drawable);
    }

    /**
     * 下载管理按钮特殊设置
     *
     * @param isCornerIcon
     */
    public void setManagerCornerIcon(boolean isCornerIcon) {
        if (isCornerIcon) {
            // The cast assumes icon_download_01 is a bitmap drawable. Its bitmap goes through
            // BitmapUtils.toRoundBitmap before it is shown.
            BitmapDrawable d = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.icon_download_01);
            rightTwoButton.setImageBitmap(BitmapUtils.toRoundBitmap(d.getBitmap()));
            rightTwoButton.setVisibility(View.VISIBLE);
        } else {
            rightTwoButton.setImageResource(R.drawable.icon_download_01);
            rightTwoButton.setVisibility(View.VISIBLE);
        }
    }

    public void setOnHeaderViewClickListener(HeaderViewClickListener listener) {
        this.headerViewClickListener = listener;
    }

    /**
     * 设置右边按钮的图片资源id，为0时隐藏该按钮
     *
     * @param drawable
     */
    public void setRightButtonDrawable(int drawable) {
        // Resource id 0 never names a real resource, so it serves as the signal to hide the
        // button. The next nonzero id shows the button again.
        if (drawable == 0) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(drawable);
        }
    }

    /**
     * 设置右边第二个按钮的图片资源id
     *
     * @param drawable
     */
    public void setRightTwoButtonDrawable(int drawable) {
        rightTwoButton.setImageResource(drawable);
        rightTwoButton.setVisibility(View.VISIBLE);
    }

    public void setSearchText(String text) {
        searchBox.setText(text);
    }

    /**
     * 设置标题文字的字符串资源id
     *
     * @param res
     */
    public void setTitle(int res) {
        titleView.setText(res);
    }

    /**
     * 设置标题文字
     *
     * @param string
     */
    public void setTitle(String string) {
        titleView.setText(string);

    }
}
