/*
 * Builds one comment row in code: a square avatar on the left, a read-only star rating on the
 * right, the author name between them, and up to two lines of comment text below the name. The
 * constructor creates the rating bar first and then lays out all four children. setData fills them
 * from a Comment and switches to a lighter gray placeholder style and string when the author or
 * content is blank. The model-comment overload converts its argument into a Comment and hands it
 * to the first setData.
 */
package com.drarino.appstore.comment;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarino.appstore.R;
import com.drarino.appstore.downloads.ImageLoader;
import com.drarino.appstore.downloads.ImageType;
import com.drarino.appstore.main.ui.AppEntity;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.view.BorderRelativeLayout;

public class CommentItemView extends BorderRelativeLayout {

    /**
     * Avatar view; setData fills it through the shared ImageLoader.
     */
    ImageView headImage;

    TextView nameView;
    TextView contentView;
    RatingBar ratingBar;
    LayoutInflater inflater;

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initRatingBar must run before initLayout, because initLayout adds ratingBar and places
        // nameView relative to it; in the other order ratingBar would still be null.
        initRatingBar();
        initLayout(context);
    }

    private void initLayout(Context context) {
        setBackgroundColor(getResources().getColor(R.color.white));
        setMinimumHeight(AndroidUtils.getDimenPixelSize(R.dimen.d70));
        int padding = AndroidUtils.getDimenPixelSize(R.dimen.d10);
        // The top padding uses d5 and the other three sides use d10, so the row sits slightly
        // higher inside its border.
        setPadding(padding, AndroidUtils.getDimenPixelSize(R.dimen.d5), padding, padding);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headImage = new ImageView(context);
        // The id must be set before the name and content rules below, because RIGHT_OF refers to
        // the anchor by its id.
        headImage.setId(R.id.id_cv_head);
        headImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Stores the image type COMMENT_HEAD on the view under the tag_image_type key.
        headImage.setTag(R.id.tag_image_type, ImageType.COMMENT_HEAD);
        relativeParams = new RelativeLayout.LayoutParams(
                AndroidUtils.getDimenPixelSize(R.dimen.d40), AndroidUtils.getDimenPixelSize(R.dimen.d40));
        // The right margin of d16 is the gap between the avatar and the name and content column.
        relativeParams.setMargins(AndroidUtils.getDimenPixelSize(R.dimen.d5), AndroidUtils.getDimenPixelSize(R.dimen.d10),
                AndroidUtils.getDimenPixelSize(R.dimen.d16), 0);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(headImage, relativeParams);

        // The rating bar is sized by getRatingBarWidth and getRatingBarHeight, not by dimens.
        relativeParams = new RelativeLayout.LayoutParams(AndroidUtils.getRatingBarWidth(),
                AndroidUtils.getRatingBarHeight());
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The d10 top margin matches the avatar's top margin, so the avatar and the stars start at
        // the same height.
        relativeParams.setMargins(AndroidUtils.getDimenPixelSize(R.dimen.d5),
                AndroidUtils.getDimenPixelSize(R.dimen.d10), AndroidUtils.getDimenPixelSize(R.dimen.d10), 0);
        addView(ratingBar, relativeParams);

        nameView = new TextView(context);
        nameView.setSingleLine(true);
        nameView.setGravity(Gravity.TOP);
        nameView.setId(R.id.id_cv_name);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextAppearance(context, R.style.gray32_sp13);
        relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The name takes the width left between the avatar and the rating bar, and long names are
        // cut with an ellipsis.
        relativeParams.addRule(RelativeLayout.RIGHT_OF, headImage.getId());
        relativeParams.addRule(RelativeLayout.LEFT_OF, ratingBar.getId());
        relativeParams.setMargins(0, AndroidUtils.getDimenPixelSize(R.dimen.d2), 0,
                AndroidUtils.getDimenPixelSize(R.dimen.d5));
        addView(nameView, relativeParams);

        contentView = new TextView(context);
        contentView.setMaxLines(2);
        contentView.setTypeface(Typeface.MONOSPACE);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The content sits under the name in the same column beside the avatar. It has no LEFT_OF
        // rule, so it can extend under the rating bar.
        relativeParams.addRule(RelativeLayout.BELOW, nameView.getId());
        relativeParams.addRule(RelativeLayout.RIGHT_OF, headImage.getId());
        addView(contentView, relativeParams);
    }

    void initRatingBar() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The bar is inflated without a parent, so the layout params it gets come from the addView
        // call in initLayout.
        ratingBar = (RatingBar) inflater.inflate(R.layout.star, null);
        // Indicator mode makes the stars display-only, so touches cannot change the rating.
        ratingBar.setIsIndicator(true);
    }

    public void setData(Comment comment) {
        // The loader is asked for a d40 by d40 image, the same size as the avatar view.
        ImageLoader.getInstance().display(headImage, comment.getIconUrl(),
                AndroidUtils.getDimenPixelSize(R.dimen.d40), AndroidUtils.getDimenPixelSize(R.dimen.d40));
        // A rating of 0 makes the bar INVISIBLE instead of showing empty stars. INVISIBLE still
        // keeps the bar's space, so the name's right bound does not move.
        if (comment.getRating() != 0) {
            ratingBar.setRating(comment.getRating());
        } else {
            ratingBar.setVisibility(View.INVISIBLE);
        }
        // Trimming makes whitespace-only content such as "  " count as empty. Such content shows
        // the no_comment string in the lighter grayc8 style.
        if (comment.getContent().trim().length() == 0) {
            contentView.setTextAppearance(getContext(), R.style.grayc8_sp12);
            contentView.setText(R.string.no_comment);
        } else {
            contentView.setTextAppearance(getContext(), R.style.gray4d_sp12);
            contentView.setText(comment.getContent());
        }
        // A blank author, or the literal text "null", is shown as the anonymous string.
        if (comment.getAuthor().trim().length() == 0 || comment.getAuthor().equals("null")) {
            nameView.setTextAppearance(getContext(), R.style.grayc8_sp13);
            nameView.setText(R.string.anonymous);
        } else {
            nameView.setTextAppearance(getContext(), R.style.gray32_sp13);
            nameView.setText(comment.getAuthor());
        }
    }

    /**
     * Wraps a model Comment in a Comment with id 0; starLevel must be non-null, because intValue()
     * unboxes it.
     */
    public void setData(com.drarino.appstore.model.Comment comment) {
        ImageLoader.getInstance().display(headImage, comment.getIconUrl(), AndroidUtils.getDimenPixelSize(R.dimen.d40),
                AndroidUtils.getDimenPixelSize(R.dimen.d40));
        setData(new Comment(0L, comment.getContent(), comment.getName(), comment.getTitle(),
                comment.getStarLevel().intValue(), comment.getIconUrl()));
    }

    /**
     * Sets the stars straight from the app's score, without the zero check that setData applies.
     */
    public void setRatingData(AppEntity appEntity) {
        ratingBar.setRating(appEntity.getScore());
    }

}
