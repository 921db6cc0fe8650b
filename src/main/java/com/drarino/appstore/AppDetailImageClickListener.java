/*
 * Handles a tap on one screenshot thumbnail in the app detail screen. The view's tag under
 * tag_image_setted records whether its earlier load failed. If it did, the tap reloads the same
 * url into the view at the d117 by d210 dimension size. Otherwise the tap opens the screenshot
 * viewer at this thumbnail's position, passing the whole url list and the fragment's tracker path.
 */
package com.drarino.appstore;

import android.view.View;
import android.widget.ImageView;

import com.drarino.appstore.downloads.ImageLoader;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.ImageMessages;

import java.util.ArrayList;

class AppDetailImageClickListener implements View.OnClickListener {
    final AppDetailFragment owner;
    final ImageView imageView;
    final String url;
    /**
     * Index of this thumbnail in imageUrls, used as the viewer's starting page.
     */
    final int position;
    final ArrayList imageUrls;

    AppDetailImageClickListener(AppDetailFragment appDetailFragment, ImageView view, String url, int position, ArrayList urls) {
        owner = appDetailFragment;
        imageView = view;
        this.url = url;
        this.position = position;
        imageUrls = urls;
    }

    public void onClick(View v) {
        Object flag = imageView.getTag(R.id.tag_image_setted);
        // Retry the load if the image failed before, otherwise open the screenshot viewer
        if ((flag != null) && (flag.toString().equals(ImageMessages.imageSetFailedMessage))) {
            ImageLoader.getInstance().display(imageView, url, AndroidUtils.getDimenPixelSize(R.dimen.d117), AndroidUtils.getDimenPixelSize(R.dimen.d210));
        } else {
            ScreenShotFragment.launch(position, owner.trackerPath, imageUrls);
        }
    }
}
