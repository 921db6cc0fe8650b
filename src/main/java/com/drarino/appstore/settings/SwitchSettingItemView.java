/*
 * Draws a settings row in code: an optional bottom border, a title, a two line subtitle and a
 * CheckBox styled as a toggle on the right. The first constructor binds the toggle to a preference
 * key; it reads the start state from ConfigPrefs and saves changes through SwitchCheckedListener.
 * The second constructor hides the toggle and starts with the subtitle hidden, for rows that only
 * show text. Both build the views once in buildLayout, and the setters later change the text or
 * the toggle state.
 */
package com.drarino.appstore.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarino.appstore.R;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.ConfigPrefs;
import com.drarino.appstore.view.BorderRelativeLayout;

class SwitchSettingItemView extends BorderRelativeLayout {
    private final boolean showBorder;
    /**
     * Read by SwitchCheckedListener to get the activity when a setting is applied.
     */
    final SettingsFragment settingsFragment;
    private TextView titleView;
    private TextView subtitleView;
    private CheckBox switchView;
    private final Context context;
    private final boolean hideSwitch;
    /**
     * Key used to read the toggle's start state and to save each change; only the first
     * constructor assigns it.
     */
    String prefKey;
    private final int titleRes;
    /**
     * String resource for the subtitle; the value R.string.empty makes buildLayout hide the
     * subtitle.
     */
    private int subtitleRes;

    public SwitchSettingItemView(final SettingsFragment settingsFragment, final Context context,
                                 int titleRes, int subtitleRes, String prefKey, boolean showBorder) {
        super(context);
        this.settingsFragment = settingsFragment;
        this.context = context;
        this.hideSwitch = false;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.prefKey = prefKey;
        this.showBorder = showBorder;
        buildLayout();
    }

    public SwitchSettingItemView(final SettingsFragment settingsFragment, final Context context,
                                 int titleRes, int subTitleRes, boolean showBorder) {
        super(context);
        this.settingsFragment = settingsFragment;
        this.context = context;
        this.titleRes = titleRes;
        this.subtitleRes = subTitleRes;
        // The toggle is still built and wired, but set to GONE in buildLayout.
        this.hideSwitch = true;
        this.showBorder = showBorder;
        // Replaces the subtitle resource taken just above, so this row starts with its subtitle
        // hidden until setSubtitleText or setSubtitleWithArrow is called.
        this.subtitleRes = R.string.empty;
        buildLayout();

    }

    @SuppressLint("NewApi")
    private void buildLayout() {
        if (showBorder) {
            // Only the bottom edge gets a border, d1 thick.
            setBorder(new Rect(0, 0, 0, AndroidUtils.getDimenPixelSize(R.dimen.d1)));
        }
        RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int p = AndroidUtils.getDimenPixelSize(R.dimen.d8);
        // No right padding is set; the switch keeps its distance from the edge through its own
        // right margin.
        setPadding(p, p, 0, p);

        switchView = new CheckBox(context, null);
        switchView.setId(R.id.id_sview_swith);
        switchView.setVisibility(hideSwitch ? View.GONE : View.VISIBLE);
        // The start state comes from the value stored for prefKey.
        boolean on = ConfigPrefs.getInstance().getBooleanSetting(prefKey);
        switchView.setChecked(on);
        switchView.setBackgroundResource(R.drawable.toggle_bg);
        // A transparent button drawable removes the standard check mark, so only the toggle_bg
        // background is drawn.
        switchView.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                AndroidUtils.getDimenPixelSize(R.dimen.d28));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, AndroidUtils.getDimenPixelSize(R.dimen.d15), AndroidUtils.getDimenPixelSize(R.dimen.d10),
                AndroidUtils.getDimenPixelSize(R.dimen.d10));
        addView(switchView, params);
        // The listener is attached after setChecked(on), so loading the stored state neither saves
        // it again nor calls applySetting.
        switchView.setOnCheckedChangeListener(new SwitchCheckedListener(this));
        //title
        titleView = new TextView(context);
        titleView.setTextAppearance(context, R.style.gray4d_sp14);
        titleView.setText(titleRes);
        titleView.setId(R.id.id_sview_title);
        titleView.setMaxLines(2);
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        rparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Title and subtitle sit left of the switch through its id, so the switch's id must be set
        // before these rules are built.
        rparams.addRule(RelativeLayout.LEFT_OF, switchView.getId());
        rparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(titleView, rparams);

        //subtitle
        subtitleView = new TextView(context);
        subtitleView.setTextAppearance(context, R.style.gray8c_sp13);
        subtitleView.setText(subtitleRes);
        subtitleView.setId(R.id.id_sview_sub_title);
        // Unlike the title's limit of at most two lines, setLines reserves exactly two lines even
        // for short text.
        subtitleView.setLines(2);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.LEFT_OF, switchView.getId());
        lp.addRule(RelativeLayout.BELOW, titleView.getId());
        addView(subtitleView, lp);
        // With the subtitle GONE, the row holds only the title beside the switch.
        if (subtitleRes == R.string.empty) {
            subtitleView.setVisibility(View.GONE);
        }
    }

    public void setTitleText(SpannableStringBuilder spannableString) {
        titleView.setText(spannableString);
    }

    /**
     * Sets a click listener that runs alongside the checked change listener from buildLayout, for
     * extra handling on taps such as the auto install root check.
     */
    public void setSwitchClickListener(View.OnClickListener listener) {
        switchView.setOnClickListener(listener);
    }

    public void setSubtitleText(String subtitleText) {
        subtitleView.setText(subtitleText);
        subtitleView.setVisibility(View.VISIBLE);
    }

    /**
     * Besides updating the CheckBox, this saves the value under prefKey. When the state actually
     * changes, the CheckBox also fires SwitchCheckedListener, which saves again and calls
     * applySetting.
     */
    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
        ConfigPrefs.getInstance().saveBoolean(prefKey, checked);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    /**
     * Shows the subtitle right aligned, with a right arrow icon after the text, and switches it to
     * the 14sp style with padding on the arrow side.
     */
    public void setSubtitleWithArrow(String subtitleText) {
        subtitleView.setText(subtitleText);
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        Drawable drawable = getResources().getDrawable(R.drawable.ic_right);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片的大小，否则不显示
        subtitleView.setCompoundDrawables(null, null, drawable, null);
        subtitleView.setTextAppearance(context, R.style.gray8c_sp14);
        subtitleView.setCompoundDrawablePadding(AndroidUtils.getDimenPixelSize(R.dimen.d8));
        subtitleView.setPadding(0, 0, AndroidUtils.getDimenPixelSize(R.dimen.d8), 0);
    }
}
