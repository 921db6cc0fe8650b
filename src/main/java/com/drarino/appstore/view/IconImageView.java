/*
 * An ImageView for header icons that sends background resources into the image instead.
 */
package com.drarino.appstore.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("NewApi")
public class IconImageView extends ImageView {

    public IconImageView(Context context) {
        super(context);
        // Only an instance built in code centers its image unscaled. An inflated instance keeps
        // the scale type read from XML attributes.
        setScaleType(ScaleType.CENTER);
    }

    public IconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 调用本函数会调用setImageResource(resid);
     *
     * @param resid
     */
    @Override
    public void setBackgroundResource(int resid) {
        setImageResource(resid);
    }

}
