/*
 * Draws one category row as a fixed-height frame that holds a stretched icon, a right-aligned
 * title and a click layer laid over both. initViews builds this hierarchy once, in the
 * constructor. setData then fills it for a given category and installs a new
 * CategoryClickListener, so the same view can be rebound as the list recycles it. Its tracking
 * path is a fixed segment, and AndroidUtils.getPagePath builds the full path.
 */
package com.drarino.appstore.game;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarino.appstore.R;
import com.drarino.appstore.TrackedFragment;
import com.drarino.appstore.downloads.ImageLoader;
import com.drarino.appstore.utils.AndroidUtils;

public class CategoryItemView extends FrameLayout implements TrackedFragment{

    private ImageView iconView;

    private TextView titleView;

    private View clickView;

    private FrameLayout container;
    public CategoryItemView(Context context){
        super(context);
        initViews();
    }

    private void initViews(){
        container=new FrameLayout(getContext());
        // The height comes from the d100 dimension, so every row has the same height whatever the
        // icon size.
        LayoutParams containerParams=new LayoutParams(LayoutParams.MATCH_PARENT, AndroidUtils.getDimenPixelSize(R.dimen.d100));
        addView(container,containerParams);
        iconView=new ImageView(getContext());
        // FIT_XY stretches the icon to fill the frame and does not keep its aspect ratio.
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams iconParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.addView(iconView,iconParams);
        titleView=new TextView(getContext());
        titleView.setId(R.id.id_csv_title);
        titleView.setTextAppearance(getContext(), R.style.white_sp16);
        LayoutParams titleParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity=Gravity.RIGHT|Gravity.CENTER_VERTICAL;
        titleParams.rightMargin=AndroidUtils.getDimenPixelSize(R.dimen.d24);
        container.addView(titleView,titleParams);
        // It is added last, so it is drawn above the icon and title and gets the touches first;
        // its background drawable covers them.
        clickView=new View(getContext());
        clickView.setBackgroundResource(R.drawable.category_item_bg);
        clickView.setClickable(true);
        LayoutParams clickParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.addView(clickView, clickParams);
    }


    @Override
    public boolean isBackHandled() {
        return false;
    }

    @Override
    public String getCurrentPath() {
        return "CATEGORY_ITEM:";
    }

    @Override
    public String getWholePath() {
        return AndroidUtils.getPagePath(this);
    }

    public void setData(GameCategory category){
        ImageLoader.getInstance().display(iconView,category.getIconUrl(),0,0);
        titleView.setText(category.getTitle());
        // A new listener is made on each bind, so a recycled row never keeps the category it
        // showed before.
        clickView.setOnClickListener(new CategoryClickListener(this,category));
    }
}
