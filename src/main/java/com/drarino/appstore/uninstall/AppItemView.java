/*
 * Builds one row of the uninstall list in code. The row holds a white card with the app icon,
 * name, version line and size, plus an uninstall button at its lower right. The constructor fixes
 * the row's size and creates every child view. bind() then fills those views from an AppInfo.
 * bind() also attaches a fresh UninstallClickListener each time, so a row reused by the list acts
 * on whichever app it currently shows.
 */
package com.drarino.appstore.uninstall;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarino.appstore.R;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.FileSizeUtils;

public class AppItemView extends RelativeLayout {

    public AppItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The row sits in a ListView, which takes AbsListView.LayoutParams on its children. Width
        // fills the list, and height is fixed by R.dimen.d66.
        setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT,
                AndroidUtils.getDimenPixelSize(R.dimen.d66)));

        // This must run before any bind() call, because bind() writes into the views it creates.
        buildLayout();
    }

    private void buildLayout() {
        Context context = getContext();

        container = new RelativeLayout(context);
        container.setBackgroundColor(getResources().getColor(R.color.white));

        int margin = AndroidUtils.getDimenPixelSize(R.dimen.d8);
        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // There is no bottom margin, and UninstalledAppList sets the divider height to 0, so rows
        // are spaced only by each card's top margin.
        containerParams.setMargins(margin, margin, margin, 0);
        addView(container, containerParams);


        icon = new ImageView(context);
        // RelativeLayout rules find siblings by id, so the title and version rules below need this
        // id to place themselves right of the icon.
        icon.setId(R.id.id_unv_icon);
        int size = AndroidUtils.getDimenPixelSize(R.dimen.d50);
        margin = AndroidUtils.getDimenPixelSize(R.dimen.d8);
        LayoutParams iconParams = new LayoutParams(size, size);
        iconParams.setMargins(margin, margin, margin, margin);
        iconParams.addRule(ALIGN_PARENT_LEFT);
        container.addView(icon, iconParams);

        title = new TextView(context);
        title.setId(R.id.id_unv_title);
        title.setTextColor(getResources().getColor(R.color.black));
        title.setTextSize(16);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RIGHT_OF, icon.getId());
        titleParams.addRule(ALIGN_TOP, icon.getId());
        container.addView(title, titleParams);

        version = new TextView(context);
        version.setId(R.id.id_unv_version);
        version.setTextAppearance(context, R.style.gray4d_sp11);
        LayoutParams versionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        Drawable drawable = getResources().getDrawable(R.drawable.line);
        // setCompoundDrawables draws nothing unless bounds are set, so the line gets its own
        // minimum width and a height from d10. It sits right of the version text, between it and
        // the size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), AndroidUtils.getDimenPixelSize(R.dimen.d10));
        version.setCompoundDrawables(null, null, drawable, null);
        versionParams.addRule(RIGHT_OF, icon.getId());
        versionParams.addRule(BELOW, title.getId());
        container.addView(version, versionParams);

        // It has no id because no rule refers to it. It goes right of the version view, including
        // that view's drawable, and is aligned to its bottom.
        sizeView = new TextView(context);
        sizeView.setTextAppearance(context, R.style.gray4d_sp11);
        LayoutParams sizeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sizeParams.addRule(RIGHT_OF, version.getId());
        sizeParams.addRule(ALIGN_BOTTOM, version.getId());
        container.addView(sizeView, sizeParams);

        uninstallButton = new TextView(context);
        uninstallButton.setText(R.string.uninstall);
        uninstallButton.setGravity(Gravity.CENTER);
        uninstallButton.setTextAppearance(context, R.style.gray8c_sp9);
        Drawable image = getResources().getDrawable(R.drawable.ic_uninstall);
        image.setBounds(0, 0, AndroidUtils.getDimenPixelSize(R.dimen.d25), AndroidUtils.getDimenPixelSize(R.dimen.d25));
        uninstallButton.setCompoundDrawables(null, image, null, null);
        uninstallButton.setCompoundDrawablePadding(AndroidUtils.getDimenPixelSize(R.dimen.d3));
        LayoutParams buttonParams = new LayoutParams(AndroidUtils.getDimenPixelSize(R.dimen.d50), LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(0, 0, AndroidUtils.getDimenPixelSize(R.dimen.d8), AndroidUtils.getDimenPixelSize(R.dimen.d5));
        buttonParams.addRule(ALIGN_PARENT_RIGHT);
        buttonParams.addRule(ALIGN_PARENT_BOTTOM);
        // Added to the row itself rather than the card, so it aligns to the whole row's right and
        // bottom edges. Being added last, it draws above the card.
        addView(uninstallButton, buttonParams);
    }

    public void bind(final AppInfo appInfo) {
        icon.setImageDrawable(appInfo.getIcon());
        title.setText(appInfo.getName());
        // Joins the localized version label and versionName with a space. A null versionName shows
        // as "null".
        version.setText(getResources().getString(R.string.version) + " " + appInfo.getVersion());
        sizeView.setText(FileSizeUtils.formatFileSize(appInfo.getSize()));
        // Each bind replaces the previous listener, so a recycled row never uninstalls the app it
        // showed before.
        UninstallClickListener listener
                = new UninstallClickListener(this, appInfo);
        uninstallButton.setOnClickListener(listener);
    }

    private RelativeLayout container;
    private ImageView icon;
    private TextView title;
    private TextView version;
    private TextView sizeView;
    private TextView uninstallButton;
}
