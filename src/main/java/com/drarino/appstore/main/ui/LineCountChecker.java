/*
 * Reads the text view's line count into fullMaxLines, then either hides the toggle when the text
 * fits within foldLineNum or refreshes the folded text.
 */
package com.drarino.appstore.main.ui;

class LineCountChecker implements Runnable {
    final ExpandableTextView view;

    LineCountChecker(ExpandableTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.fullMaxLines = view.textView.getLineCount();
        if (view.fullMaxLines <= view.foldLineNum) {
            view.expandable = false;
            view.hideToggle();
        } else {
            view.updateText();
        }
    }
}
