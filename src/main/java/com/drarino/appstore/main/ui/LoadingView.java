/*
 * Full-size loading indicator: a rotating image that, on failure, gives way to a clickable retry
 * text. setStatus swaps between the two. The overridden setVisibility starts or stops the rotation
 * along with the view. A click on the retry text reaches the RetryListener through
 * RetryClickListener.
 */
package com.drarino.appstore.main.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.R;

public class LoadingView extends LinearLayout {
    private ImageView loadingImage;
    public TextView retryText;
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * constructor's context here.
     */
    private final Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(),
            R.anim.center_rotate);
    RetryListener retryListener;

    public LoadingView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // AbsListView params suit a view placed as a child of a list view; matching the parent in
        // both directions lets it fill that area.
        setLayoutParams(layoutParams);

        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setGravity(Gravity.CENTER);
        
        Context context = getContext();
        loadingImage = new ImageView(context);
        loadingImage.setBackgroundResource(R.drawable.loading);
        loadingImage.startAnimation(rotateAnimation);
        
        LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(loadingImage, imageLp);
        
        retryText = new TextView(context);
        retryText.setTextAppearance(context, R.style.gray32_sp12);
        retryText.setText(R.string.load_again);
        retryText.setClickable(true);
        // The retry text stays hidden until setStatus receives LOAD_FAILED.
        retryText.setVisibility(GONE);
        retryText.setOnClickListener(new RetryClickListener(this));
        LinearLayout.LayoutParams retryLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(retryText, retryLp);
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setStatus(LoadStatus status) {
            // Only LOADING and LOAD_FAILED change anything; any other status leaves the current
            // views as they are.
            switch (status) {
            case LOADING:
                loadingImage.setVisibility(View.VISIBLE);
                loadingImage.startAnimation(rotateAnimation);
                retryText.setVisibility(GONE);
                break;
            case LOAD_FAILED:
                loadingImage.setVisibility(View.GONE);
                // Clearing the animation on failure stops the spinner from running while it is
                // hidden.
                loadingImage.clearAnimation();
                retryText.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Ties the spinner to the view's own visibility: showing the view restarts the rotation,
        // and hiding it stops the rotation.
        switch (visibility) {
        case View.VISIBLE:
            loadingImage.startAnimation(rotateAnimation);
            break;
        case View.GONE:
        case View.INVISIBLE:
            loadingImage.clearAnimation();
            break;
        }
    }
}
