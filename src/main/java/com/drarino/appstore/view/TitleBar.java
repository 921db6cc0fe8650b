/*
 * Builds one TextView per title, tagged with its index and clicking back into this bar. Each title
 * has width 0 and weight 1, so the titles share the row equally. onClick reads the tag and
 * forwards it to the listener. Colours change only through setSelectedTitle, so a click alone
 * leaves the selection as it was.
 */
package com.drarino.appstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarino.appstore.R;

/**
 * A row of equally wide titles; the selected one is drawn in the menu colour.
 */
public class TitleBar extends LinearLayout implements View.OnClickListener {
    private OnTitleBarClickListener listener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void setTitles(String[] titles) {
        // Old titles are dropped, so indexes restart at 0 and the selection resets to the first
        // title.
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            title.setTag(i);
            title.setOnClickListener(this);
            addView(title, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        setSelectedTitle(0);
    }

    public void setSelectedTitle(int index) {
        // An index outside 0 to count - 1 turns every title black.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.red_menu : R.color.black));
        }
    }

    public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag set in setTitles is an Integer, so unboxing it gives the title's position.
            listener.onTitleBarClick(v, (Integer) v.getTag());
        }
    }
}
