/*
 * Shows either a folded form limited to foldLineNum lines or the full text, with a toggle icon
 * pinned to the bottom right of the text. setText stores the full text, clears the cached folded
 * form and posts a LineCountChecker onto the text view. toggleExpanded flips the state only while
 * expandable is set, and updateText applies it. The folded form is built from the laid-out lines
 * once per text and reused until the next setText.
 */
package com.drarino.appstore.main.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarino.appstore.R;
import com.drarino.appstore.utils.AndroidUtils;

public class ExpandableTextView extends RelativeLayout {

    private boolean expanded = false;
    private String fullText;
    /**
     * Empty means the folded form has not yet been built for the current text; getFoldLineContent
     * fills it once.
     */
    private String foldedText = "";

    TextView textView;
    private ImageView toggleIcon;

    boolean expandable = true;
    int fullMaxLines;
    /**
     * With the default of 1, no whole lines are copied, and only the first line is measured and
     * trimmed.
     */
    int foldLineNum = 1;


    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        Context context = getContext();
        textView = new TextView(context);
        // A fixed id lets the icon's ALIGN_BOTTOM rule below refer to the text view.
        textView.setId(1);
        textView.setPadding(0, 0, AndroidUtils.getDimenPixelSize(R.dimen.d15), 0);
        textView.setTypeface(Typeface.SANS_SERIF);
        textView.setTextAppearance(context, R.style.gray4d_sp11);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(textView, lp);

        toggleIcon = new ImageView(context);
        toggleIcon.setScaleType(ImageView.ScaleType.CENTER);
        int toggleWidth = textView.getLineHeight();
        lp = new RelativeLayout.LayoutParams(toggleWidth, toggleWidth);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, textView.getId());
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(toggleIcon, lp);
    }

    final void updateText() {
        if (expanded) {
            textView.setText(fullText);
            textView.setMaxLines(fullMaxLines);
            toggleIcon.setBackgroundResource(R.drawable.ic_fold);
        } else {
            getFoldLineContent();
            textView.setMaxLines(foldLineNum);
            textView.setText(foldedText);
            toggleIcon.setBackgroundResource(R.drawable.ic_unfold);
        }

        postInvalidate(); 
    }

    final void hideToggle() {
        toggleIcon.setVisibility(View.GONE);
        textView.setOnClickListener(null);
    }

    private void getFoldLineContent() {
		if (foldedText.length() > 0) {
			return;
		}
		if (textView.getLineCount() < foldLineNum) {
			foldedText = fullText;
			return;
		}
		if (foldLineNum > 1) {
			int start = textView.getLayout().getLineStart(0);
			int end = textView.getLayout().getLineEnd(foldLineNum - 2);
			foldedText = textView.getText().toString().substring(start, end);
		}
		Paint paint = textView.getPaint();
		int lastStart = textView.getLayout().getLineStart(foldLineNum-1);
		int lastEnd = textView.getLayout().getLineEnd(foldLineNum-1);
		String lastLine = textView.getText().toString().substring(lastStart, lastEnd);
		String trimmed = lastLine;
		float currentWidth = paint.measureText(lastLine);
		// room reserved at the end of the folded line
		int reserved = AndroidUtils.getDimenPixelSize(R.dimen.d50);
		int maxWidth = this.textView.getMeasuredWidth() - this.textView.getPaddingLeft() - this.textView.getPaddingRight() - reserved;
		if (currentWidth < maxWidth) {
			foldedText = foldedText + lastLine;
			return;
		}
		while (currentWidth > maxWidth) {
			trimmed = trimmed.substring(0, trimmed.length() - 2);
			currentWidth = paint.measureText(trimmed);
		}
		foldedText = foldedText + trimmed + "...";
	}

    public void toggleExpanded() {
        if (!this.expandable) {
        	return;
        } 
        expanded = !expanded;
        updateText();
    }
    
    public int getFoldLineNum() {
    	return foldLineNum;
    }
    
    public void setFoldLineNum(int foldLineNum) {
    	this.foldLineNum = foldLineNum;
    }
    
    public void setText(String txt) {
        fullText = txt;
        // The folded text of an earlier text is built anew for this one.
        foldedText = "";
        this.textView.setText(txt);
        this.textView.setMaxLines(foldLineNum);
        this.textView.post(new LineCountChecker(this));
    }

}
