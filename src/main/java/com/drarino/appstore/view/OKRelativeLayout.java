/*
 * A RelativeLayout that acts as a TrackedFragment. It stores a path string and a flag, which
 * setPath sets together, and it reports the flag as whether back is handled. For the whole path,
 * it asks AndroidUtils.getPagePath about this view.
 */
package com.drarino.appstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.drarino.appstore.TrackedFragment;
import com.drarino.appstore.utils.AndroidUtils;

public class OKRelativeLayout extends RelativeLayout implements TrackedFragment {
    private boolean pathFlag;
    private String currentPath;

    public OKRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentPath = "";
    }

    public OKRelativeLayout(Context context) {
        super(context, null);
    }

    public void setPath(boolean flag, String path) {
        currentPath = path;
        pathFlag = flag;
    }

    @Override
    public boolean isBackHandled() {
        return pathFlag;
    }

    @Override
    public String getCurrentPath() {
        return currentPath;
    }

    @Override
    public String getWholePath() {
        return AndroidUtils.getPagePath(this);
    }

}
