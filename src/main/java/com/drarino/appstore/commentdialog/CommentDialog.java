/*
 * Shows a write-a-comment form whose view tree is built in code each time the dialog is attached
 * to a window: a title, a 1–5 star rating bar, a name row, a counted comment box, and a
 * Cancel/Send bar. Tapping Send goes through SendClickListener, which notifies the
 * CommentDialogListener and then calls submit. submit checks the input, builds a Comment and hands
 * it to StoreApi.submitComment with a CommentCallback. That callback clears the submitting flag,
 * shows toasts, empties the fields on success and reports the comment, with its server icon URL,
 * back to the listener. Cancel empties both fields and dismisses the dialog.
 */
package com.drarino.appstore.commentdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarino.appstore.R;
import com.drarino.appstore.net2.StoreApi;
import com.drarino.appstore.comment.Comment;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.DeviceInfo;
import com.drarino.appstore.view.BorderLinearLayout;
import com.drarino.appstore.view.BorderTextView;

public class CommentDialog extends Dialog {
    /**
     * Product the comment is about; copied into every Comment that submit builds.
     */
    private final long productId;
    /**
     * Package-private so SendClickListener and CommentCallback can read it; while it is null, no
     * onSendClicked call or result report happens.
     */
    CommentDialogListener listener;
    private LinearLayout contentLayout;
    /**
     * Inflated once in the constructor and reused by every layout rebuild, so it is final while
     * the other views are recreated by buildLayout.
     */
    private final RatingBar ratingBar;
    private RelativeLayout rootLayout;
    /**
     * The three listeners are created once with the dialog and attached again to the new views on
     * each rebuild.
     */
    private final View.OnClickListener cancelListener = new CancelClickListener(this);
    private final View.OnClickListener sendListener = new SendClickListener(this);
    private final TextWatcher textWatcher = new CommentTextWatcher(this);
    private LinearLayout midLayout;
    private TextView cancelButton;
    private TextView sendButton;
    private TextView countView;
    /**
     * submit sets this to true just before the request, and CommentCallback sets it back to false
     * on NET_REQUEST_FINISHED; while it is true, submit returns at once, so repeated Send taps
     * don't start a second request.
     */
    volatile boolean submitting;
    /**
     * Package-private so CommentCallback can clear the text after a successful send;
     * buildCommentSection and createNameRow replace both fields with new EditTexts on every
     * rebuild.
     */
    EditText commentEdit;
    EditText nameEdit;

    public CommentDialog(Context context, long productId) {
        super(context);
        // Android only accepts a window feature request before content is set, so this has to run
        // here, ahead of the setContentView in buildLayout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.productId = productId;
        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so no layout params come from the XML; buildLayout supplies
        // them when it adds the bar.
        ratingBar = (RatingBar) inflater.inflate(R.layout.star_big, null);
    }

    /**
     * Builds a horizontal, bottom-aligned row of fixed height d41 with a gray top and bottom
     * border, holding a "label:" text and a single-line name field; as a side effect it stores
     * that field in nameEdit.
     */
    private View createNameRow(int resourceId) {
        BorderLinearLayout row = new BorderLinearLayout(getContext());
        row.setPadding(0,
            AndroidUtils.getDimenPixelSize(R.dimen.d1),
            0,
            AndroidUtils.getDimenPixelSize(R.dimen.d1));
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.BOTTOM);
        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtils.getDimenPixelSize(R.dimen.d41));
        row.setLayoutParams(rowLayoutParams);
        row.addView(createLabel(resourceId));
        row.setBorderWithColor(new Rect(0, 1, 0, 1), R.color.gray_cf);
        row.setPadding(0, 1, 0, 1);
        nameEdit = createEditText(R.id.id_name_edit);
        // Names longer than 100 characters are cut off while typing.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        row.setId(R.id.id_name);
        row.addView(nameEdit);
        return row;
    }

    /**
     * Called by the Cancel handler before dismiss.
     */
    final void clearInputs() {
        nameEdit.setText("");
        commentEdit.setText("");
    }

    /**
     * The width of MATCH_PARENT combined with weight 1 makes the field fill whatever row width the
     * label leaves.
     */
    private EditText createEditText(int id) {
        EditText edit = new EditText(getContext());
        edit.setId(id);
        edit.setGravity(Gravity.BOTTOM);
        edit.setTextAppearance(getContext(), R.style.gray4d_sp14);
        edit.setBackgroundResource(R.drawable.edittext_no_border);
        edit.setSingleLine(true);
        LinearLayout.LayoutParams layoutParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        edit.setLayoutParams(layoutParams);
        return edit;
    }

    /**
     * Runs on every Send tap: it ignores taps while a request is in flight, and sends only when
     * the comment text is not empty; the name may be empty.
     */
    final void submit() {
        if (submitting) {
            return;
        }

        boolean argumentHasError = false;
        String commentContent = commentEdit.getText().toString();
        String username = nameEdit.getText().toString();
        // The float rating is truncated, not rounded: 4.5 stars become 4.
        int starNumber = (int) ratingBar.getRating();
        // Only the exactly empty string fails; a comment of spaces only passes and is sent.
        if (commentContent.equals("")) {
            // The hint is visible because the field is empty, so the prompt shows up in red inside
            // the box.
            commentEdit.setHint(R.string.request);
            commentEdit.setHintTextColor(getContext().getResources().getColor(R.color.red_menu));
            argumentHasError = true;
        }
        // Sent empty; onIconUrlLoaded later sets the icon URL from the server's reply.
        String iconUrl = "";

        // On a validation error nothing is sent and submitting stays false, so the user can fix
        // the text and tap Send again.
        if (!argumentHasError) {
            Comment comment =
                new Comment(productId, commentContent, username, "", starNumber, iconUrl);
            CommentCallback callback = new CommentCallback(this, comment);
            // The flag is set before the call, so it is already on when any callback arrives to
            // clear it.
            submitting = true;
            StoreApi.submitComment(comment, callback);
        }
    }

    /**
     * Builds a text label that shows the string resource followed by ":", with left and bottom
     * margins of d3.
     */
    private TextView createLabel(int resourceId) {
        TextView label = new TextView(getContext());
        label.setTextAppearance(getContext(), R.style.gray32_sp14);
        label.setText(getContext().getResources().getString(resourceId) + ":");
        LinearLayout.LayoutParams layoutParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(AndroidUtils.getDimenPixelSize(R.dimen.d3),
            0,
            0,
            AndroidUtils.getDimenPixelSize(R.dimen.d3));
        label.setLayoutParams(layoutParams);
        return label;
    }

    /**
     * Builds the whole view tree from scratch: the root is 90% of screen width and 80% of screen
     * height, so a 1080×1920 screen gives 972×1536.
     */
    private void buildLayout() {
        int width = (int) (DeviceInfo.getScreenWidth(getContext()) * 0.9);
        int height = (int) (DeviceInfo.getScreenHeight(getContext()) * 0.8);
        rootLayout = new RelativeLayout(getContext());
        rootLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams rootLayoutParams =
            new RelativeLayout.LayoutParams(width, height);
        // Setting a new root replaces the previous content, so views from an earlier attach are
        // dropped.
        setContentView(rootLayout, rootLayoutParams);
        BorderTextView title = new BorderTextView(getContext());
        title.setId(R.id.id_title);
        title.setBorderWithColor(new Rect(0, 0, 0, AndroidUtils.getDimenPixelSize(R.dimen.d2)),
            R.color.red_menu);
        title.setTextAppearance(getContext(), R.style.gray33_sp18);
        title.setText(R.string.write_comment);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, AndroidUtils.getDimenPixelSize(R.dimen.d14), 0, AndroidUtils
            .getDimenPixelSize(R.dimen.d14));

        RelativeLayout.LayoutParams titleLayoutParams =
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                AndroidUtils.getDimenPixelSize(R.dimen.d49));
        rootLayout.addView(title, titleLayoutParams);
        BorderLinearLayout bottomLayout = new BorderLinearLayout(getContext());
        bottomLayout.setPadding(0, 2, 0, 0);
        bottomLayout.setBorderWithColor(new Rect(0, 2, 0, 0), R.color.gray_cf);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setId(R.id.id_bottom_layout);
        bottomLayout.setMinimumHeight(AndroidUtils.getDimenPixelSize(R.dimen.d47));
        RelativeLayout.LayoutParams bottomLayoutParams =
            new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                AndroidUtils.getDimenPixelSize(R.dimen.d47));
        // The bottom bar is pinned to the bottom; the scroll view below is placed between the
        // title and this bar through BELOW/ABOVE rules, which rely on the ids set on both.
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(bottomLayout, bottomLayoutParams);
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setId(R.id.id_scroll);
        RelativeLayout.LayoutParams scrollLayoutParams =
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollLayoutParams.addRule(RelativeLayout.BELOW, title.getId());
        scrollLayoutParams.addRule(RelativeLayout.ABOVE, bottomLayout.getId());
        rootLayout.addView(scrollView, scrollLayoutParams);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams centerPanelLayoutParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        scrollView.addView(contentLayout, centerPanelLayoutParams);

        LinearLayout.LayoutParams ratingBarLayoutParams =
            new LinearLayout.LayoutParams(AndroidUtils.getDimenPixelSize(R.dimen.d115),
                AndroidUtils.getDimenPixelSize(R.dimen.d23));
        ratingBarLayoutParams.setMargins(0,
            AndroidUtils.getDimenPixelSize(R.dimen.d16),
            0,
            AndroidUtils.getDimenPixelSize(R.dimen.d16));
        // Each rebuild resets the rating to 5 stars.
        ratingBar.setRating(5.0f);
        // Shown again, the dialog builds a new layout; the bar leaves the one it was in.
        if (ratingBar.getParent() != null) {
            ((ViewGroup) ratingBar.getParent()).removeView(ratingBar);
        }
        contentLayout.addView(ratingBar, ratingBarLayoutParams);
        // Added after the rating bar, so the name row and comment box appear below the stars.
        buildCommentSection();
        cancelButton = new TextView(getContext());
        cancelButton.setId(5);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setText(R.string.cancel);
        cancelButton.setBackgroundColor(getContext().getResources().getColor(R.color.green_btn));
        cancelButton.setTextColor(getContext().getResources().getColor(R.color.black));
        cancelButton.setOnClickListener(cancelListener);
        LinearLayout.LayoutParams cancelLayoutParams =
            new LinearLayout.LayoutParams(0, AndroidUtils.getDimenPixelSize(R.dimen.d47));
        // Both buttons have zero width and weight 1, so each takes half of the bottom bar.
        cancelLayoutParams.weight = 1;
        bottomLayout.addView(cancelButton, cancelLayoutParams);
        sendButton = new TextView(getContext());
        sendButton.setId(6);
        sendButton.setText(R.string.send);
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setTextColor(getContext().getResources().getColor(R.color.black));
        sendButton.setOnClickListener(sendListener);
        LinearLayout.LayoutParams sendLayoutParams =
            new LinearLayout.LayoutParams(0, AndroidUtils.getDimenPixelSize(R.dimen.d47));
        sendLayoutParams.weight = 1;
        bottomLayout.addView(sendButton, sendLayoutParams);
    }

    /**
     * Builds the middle section in order: the name row, then a "comments:" label with the live
     * counter, then a comment box of at least 10 lines; it assigns countView and commentEdit as it
     * goes.
     */
    private void buildCommentSection() {
        midLayout = new LinearLayout(getContext());
        midLayout.setId(R.id.id_mid_layout);
        midLayout.setPadding(AndroidUtils.getDimenPixelSize(R.dimen.d10),
            AndroidUtils.getDimenPixelSize(R.dimen.d3),
            0,
            0);
        midLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams bodyLayoutParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        // Height 0 with weight 1 lets this section take the vertical space left in the content
        // layout.
        bodyLayoutParams.weight = 1;
        contentLayout.addView(midLayout, bodyLayoutParams);
        midLayout.addView(createNameRow(R.string.name));
        LinearLayout countRow = new LinearLayout(getContext(), null);
        countRow.setOrientation(LinearLayout.HORIZONTAL);
        midLayout.addView(countRow);
        countRow.addView(createLabel(R.string.comments));
        countView = createCountView();
        // Shows "0/300" before any text is typed; the view is added to the row right after.
        updateCount(0);
        countRow.addView(countView);
        commentEdit = new EditText(getContext());
        commentEdit.setId(R.id.id_common_box);
        commentEdit.setHint(R.string.comments);
        commentEdit.addTextChangedListener(textWatcher);
        commentEdit.setGravity(Gravity.TOP | Gravity.LEFT);
        commentEdit.setMinLines(10);
        // The 300-character cap matches the denominator shown by updateCount.
        commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        commentEdit.setTextAppearance(getContext(), R.style.gray4d_sp14);
        commentEdit.setBackgroundResource(R.drawable.edittext_no_border);
        LinearLayout.LayoutParams commentLayoutParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        midLayout.addView(commentEdit, commentLayoutParams);
    }

    /**
     * Formats the counter as "n/300", with n in red and "/300" in gray: for n = 42 the text is
     * "42/300", red over characters 0–2 and gray over 2–6. The text is set only once a count view
     * exists.
     */
    final void updateCount(int n) {
        String text = n + "/300";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new TextAppearanceSpan(getContext(), R.style.red_12),
            0,
            text.indexOf("/"),
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new TextAppearanceSpan(getContext(), R.style.gray8c_sp12),
            text.indexOf("/"),
            text.length(),
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        if (countView != null) {
            countView.setText(builder);
        }
    }

    private TextView createCountView() {
        TextView countView = new TextView(getContext());
        countView.setTextAppearance(getContext(), R.style.gray32_sp14);
        LinearLayout.LayoutParams countViewLayoutParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        countViewLayoutParams.leftMargin = AndroidUtils.getDimenPixelSize(R.dimen.d8);
        countView.setLayoutParams(countViewLayoutParams);
        return countView;
    }

    /**
     * The listener is read only when Send is tapped and when a result arrives, so it can be set or
     * replaced at any time before then.
     */
    public void setListener(CommentDialogListener listener) {
        this.listener = listener;
    }

    /**
     * The layout is built here and not in the constructor, so every attach creates fresh views,
     * empty fields and a 5-star rating.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        buildLayout();
    }
}
