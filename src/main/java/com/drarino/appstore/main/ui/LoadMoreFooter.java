/*
 * Paging footer built entirely in code, holding a rotating loading icon, a status text and a retry
 * button that starts hidden. setStatus takes an int code (-1 retry, 0 loading, 1 hidden, 2 no more
 * data) or a LoadStatus, which it maps to those codes, and decides which children are visible.
 * Clicks on the retry button go to a FooterRetryClickListener created with this footer.
 */
package com.drarino.appstore.main.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.R;
import com.drarino.appstore.utils.AndroidUtils;

/**
 * 翻页Footer
 */
public class LoadMoreFooter extends LinearLayout {

    private ImageView loadingIcon;
    private TextView loadingText;
    private Button retryButton;

    /**
     * Stores the last int code passed to setStatus, including codes the switch does not handle.
     */
    private int status;

    /**
     * Package-private so FooterRetryClickListener can read it. It may be null.
     */
    RetryCallback callback;

    private final View.OnClickListener retryListener = new FooterRetryClickListener(this);

    public LoadMoreFooter(Context context) {
        super(context, null);
        initViews();
    }

    private void startLoadingAnimation() {
        // A fresh animation is loaded on every call, so each loading state restarts the rotation.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.center_rotate);
        anim.setInterpolator(new LinearInterpolator());
        loadingIcon.startAnimation(anim);
    }

    private void initViews() {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        setMinimumHeight(AndroidUtils.getDimenPixelSize(R.dimen.d100));

        // 1.LoadingIcon
        LinearLayout.LayoutParams loadingIconLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingIcon = new ImageView(getContext());
        loadingIcon.setLayoutParams(loadingIconLayoutParams);
        // The spinner is the icon's background, so the rotation applied to the view turns it.
        loadingIcon.setBackgroundResource(R.drawable.loading);
        addView(loadingIcon);

        // 2.LoadingText
        LinearLayout.LayoutParams loadingTextLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingTextLayoutParams.leftMargin = AndroidUtils.getDimenPixelSize(R.dimen.d8);
        loadingText = new TextView(getContext());
        loadingText.setLayoutParams(loadingTextLayoutParams);
        loadingText.setTextAppearance(getContext(), R.style.gray8c_sp11);
        loadingText.setText(R.string.loading);
        addView(loadingText);

        // 3.重新加载Button
        retryButton = new Button(getContext());
        retryButton.setText(R.string.load_again);
        retryButton.setOnClickListener(retryListener);
        // Stays hidden until setStatus(-1).
        retryButton.setVisibility(View.GONE);
        retryButton.setMinimumWidth(AndroidUtils.getDimenPixelSize(R.dimen.d150));

        LinearLayout.LayoutParams retryButtonLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        retryButton.setLayoutParams(retryButtonLayoutParams);
        addView(retryButton);
    }

    public int getStatus() {
        return status;
    }

    public void setCallback(RetryCallback callback) {
        this.callback = callback;
    }

    public void setStatus(int status) {
        // An unhandled code changes no views but is still stored in status.
        switch (status) {
            //重试
            case -1:
                // The footer is shown first, because an earlier code 1 may have hidden the whole
                // footer.
                setVisibility(VISIBLE);
                loadingIcon.setVisibility(View.GONE);
                // The rotation is cleared as well as hidden, so a later loading state starts from
                // a fresh animation.
                loadingIcon.clearAnimation();
                loadingText.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
                break;
            //加载中
            case 0:
                startLoadingAnimation();
                setVisibility(VISIBLE);
                loadingIcon.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText(R.string.loading);
                retryButton.setVisibility(View.GONE);
                break;
            //隐藏
            case 1:
                // Only the footer is hidden; its children keep their visibility until the next
                // code sets them again.
                setVisibility(View.GONE);
                break;
            //无更多数据
            case 2:
                loadingIcon.setVisibility(View.GONE);
                loadingIcon.clearAnimation();
                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText(R.string.no_more_data);
                retryButton.setVisibility(View.GONE);
                break;
        }
        this.status = status;
    }

    public void setStatus(LoadStatus status) {
        // PULL_MORE_HAVE_DATA and FINISHED both hide the footer; any constant not listed leaves it
        // as it is.
        switch (status) {
            case LOAD_FAILED:
                setStatus(-1);
                break;
            case LOADING:
                setStatus(0);
                break;
            case PULL_MORE_HAVE_DATA:
            case FINISHED:
                setStatus(1);
                break;
            case PULL_MORE_NO_DATA:
                setStatus(2);
                break;
        }
    }
}
