/*
 * One app tile in BannerView's horizontal strip: a round icon with the app name centred beneath
 * it. BannerView builds each tile once and rebinds it for later lists. Each bind installs a
 * BoothClickListener, which reaches back through the banner field to the banner's click callback.
 */
package com.drarino.appstore.main.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarino.appstore.R;
import com.drarino.appstore.downloads.ImageLoader;
import com.drarino.appstore.downloads.ImageType;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.view.RoundImageView;

class AppItemView extends RelativeLayout {

    private ImageView iconView;
    private TextView nameView;
    /**
     * Read by BoothClickListener at click time to find the callback and the page path.
     */
    final BannerView banner;

    public AppItemView(BannerView banner,Context context, AttributeSet attrs) {
        super(context, attrs);
        this.banner = banner;
        initViews();
    }

    private void initViews() {
        Context context = getContext();

        iconView = new RoundImageView(context);
        // The id gives nameLp's BELOW rule its anchor; without it the name would not be placed
        // under the icon.
        iconView.setId(R.id.id_col_app);
        iconView.setImageResource(R.drawable.no_image);
        iconView.setTag(R.id.tag_image_type, ImageType.APP_ICON);
        LayoutParams lp = new LayoutParams(AndroidUtils.getDimenPixelSize(R.dimen.d50), AndroidUtils
                .getDimenPixelSize(R.dimen.d50));
        addView(iconView, lp);

        nameView = new TextView(context);
        nameView.setTextAppearance(context, R.style.gray32_sp12);
        nameView.setGravity(Gravity.CENTER);
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        // Capping the name's width at the icon's d50 size keeps long names from widening the tile,
        // and the end ellipsis marks where the text was cut.
        nameView.setMaxWidth(AndroidUtils.getDimenPixelSize(R.dimen.d50));
        LayoutParams nameLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameLp.setMargins(0, AndroidUtils.getDimenPixelSize(R.dimen.d8), 0, 0);
        nameLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        nameLp.addRule(RelativeLayout.BELOW, iconView.getId());
        addView(nameView, nameLp);
    }

    public void bind(long containerId, AppEntity entity) {
        ImageLoader.getInstance().display(iconView, entity.getIconUrl(), AndroidUtils.getDimenPixelSize(R.dimen.d60),
                AndroidUtils.getDimenPixelSize(R.dimen.d60));
        // A fresh listener on every bind replaces the old one, so a reused tile reports the entity
        // it now shows rather than the one it held before.
        iconView.setOnClickListener(new BoothClickListener(this, entity, containerId));
        nameView.setText(entity.getName());
    }

}
