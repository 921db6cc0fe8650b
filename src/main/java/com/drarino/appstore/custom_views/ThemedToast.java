/*
 * Toast whose content view is the optoast layout, with a themed background and text color.
 * makeText inflates the layout, sets the message and forces the theme at once. show reapplies the
 * theme only when themePending is set. The setText overrides write into the inflated message view,
 * so they need a toast built by makeText.
 */
package com.drarino.appstore.custom_views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarino.appstore.R;

public class ThemedToast extends Toast {
    private final Context context;
    private boolean themePending;

    private ThemedToast(Context context) {
        super(context);
        this.themePending = false;
        this.context = context;
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        ThemedToast toast = new ThemedToast(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.optoast, null);

        TextView tv = (TextView) layout.findViewById(R.id.optoast_message);
        tv.setText(text);
        toast.setView(layout);
        toast.setDuration(duration);
        // Forcing the theme here means a new toast is themed before its first show.
        toast.applyTheme(true);
        return toast;
    }

    private void applyTheme(boolean force) {
        // The theme is applied only when it is pending or forced. The cast expects the layout root
        // to be a LinearLayout.
        if (themePending || force) {
            View view = getView();
            ((LinearLayout) view.findViewById(R.id.optoast_layout_root))
                    .setBackgroundResource(R.drawable.toast_frame_day);
            int color = context.getResources().getColor(R.color.switch_text_on_color);
            ((TextView) view.findViewById(R.id.optoast_message)).setTextColor(color);
            themePending = false;
        }
    }

    @Override
    public void setText(int resId) {
        setText(context.getText(resId));
    }

    @Override
    public void setText(CharSequence s) {
        View view = getView();
        // A toast without the inflated optoast view has no message view to update, so both checks
        // fail fast with a RuntimeException.
        if (view == null) {
            throw new RuntimeException("This Toast was not created with OpThemedToast.makeText()");
        }
        TextView tv = (TextView) view.findViewById(R.id.optoast_message);
        if (tv == null) {
            throw new RuntimeException("This Toast was not created with OpThemedToast.makeText()");
        }
        tv.setText(s);
    }

    @Override
    public void show() {
        // This passes false, so the theme is reapplied only if it is still pending.
        applyTheme(false);
        super.show();
    }
}
