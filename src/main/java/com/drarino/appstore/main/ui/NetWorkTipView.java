/*
 * Shows a yellow banner that reports no network, with a settings link and a close icon that both
 * route to one NetTipClickListener. show() sizes the banner to the screen width, places it below
 * the head view and menu bar, and slides it in from the left; hide() slides it back out. The slide
 * animates the "leftMergin" property of a NetWorkTipHolder over 1 s, and a NetTipAnimationListener
 * is told the target visibility. Where DeviceUtils reports no animation support, the visibility is
 * switched directly instead.
 */
package com.drarino.appstore.main.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarino.appstore.R;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.DeviceInfo;
import com.drarino.appstore.utils.DeviceUtils;

public class NetWorkTipView extends RelativeLayout {
    private TextView settingsText;
    private ImageView closeButton;

    public NetWorkTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.yellow_f3);
        initViews();
    }

    @SuppressLint("NewApi")
    private void animateVisibility(boolean visible) {
        // Example: on a 1080 px screen, showing goes from -1080 to 0 and hiding goes from 0 to
        // -1080.
        int from = visible ? -DeviceInfo.getScreenWidth(getContext()) : 0;
        int to = visible ? 0 : -DeviceInfo.getScreenWidth(getContext());
        if (DeviceUtils.isAnimationSupported()) {
            ObjectAnimator ani = ObjectAnimator.ofInt(new NetWorkTipHolder(this), "leftMergin", new int[]{from, to});
            ani.setDuration(1000);
            ani.addListener(new NetTipAnimationListener(this, visible));
            ani.start();
        } else {
            setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void initViews() {
        Context context = getContext();
        TextView description = new TextView(context);
        description.setGravity(Gravity.CENTER);
        description.setText(R.string.no_network);
        description.setId(R.id.id_nettip_description);
        description.setTextColor(getResources().getColor(R.color.black));
        LayoutParams descLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The 100 px left margin is replaced two lines below, so d16 is the margin that takes
        // effect.
        descLayoutParams.setMargins(100, 0, 0, 0);
        descLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        descLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        descLayoutParams.leftMargin = AndroidUtils.getDimenPixelSize(R.dimen.d16);
        addView(description, descLayoutParams);

        settingsText = new TextView(context);
        settingsText.setGravity(Gravity.CENTER);
        settingsText.setText(R.string.u_setting);
        settingsText.setId(R.id.id_nettip_settings);
        // clickListener is a field initializer, which runs after super() and before this body, so
        // it is already set here.
        settingsText.setOnClickListener(clickListener);
        settingsText.setTextColor(getResources().getColor(R.color.black));
        LayoutParams settingParmas = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        settingParmas.leftMargin = AndroidUtils.getDimenPixelSize(R.dimen.d3);
        // RIGHT_OF needs the id set earlier on the description, which places the link just after
        // the message text.
        settingParmas.addRule(RelativeLayout.RIGHT_OF, description.getId());
        addView(settingsText, settingParmas);
        closeButton = new ImageView(context);
        closeButton.setBackgroundResource(R.drawable.icon_input_delete);
        closeButton.setId(R.id.id_nettip_close);
        closeButton.setOnClickListener(this.clickListener);
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 10 px right margin is later replaced by d16.
        closeParams.setMargins(0, AndroidUtils.getDimenPixelSize(R.dimen.d5), 10, 0);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeParams.rightMargin = AndroidUtils.getDimenPixelSize(R.dimen.d16);
        closeButton.setLayoutParams(closeParams);
        addView(closeButton);

    }

    public void show() {
        setVisibility(View.VISIBLE);
        // The cast requires a FrameLayout parent. The banner is made visible before the slide so
        // the animation can be seen.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.width = DeviceInfo.getScreenWidth(getContext());
        layoutParams.topMargin = AndroidUtils.getDimenPixelSize(R.dimen.headview_height) + AndroidUtils.getDimenPixelSize(R.dimen.menubar_height);
        animateVisibility(true);
    }

    public void hide() {
        animateVisibility(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_UP:
                settingsText.setTextColor(getResources().getColor(R.color.black));
                break;
            case MotionEvent.ACTION_DOWN:
                settingsText.setTextColor(getResources().getColor(R.color.black));
                break;
        }
        // Consumes every touch, so taps on the banner never reach the views underneath.
        return true;
    }

    private final View.OnClickListener clickListener = new NetTipClickListener(this);
}
