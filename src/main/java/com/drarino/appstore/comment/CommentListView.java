/*
 * List of one app's comments, with a rating summary header and a more-comments footer. initList
 * builds the header and footer, attaches a CommentAdapter built with this list, and starts the
 * first load through StoreApi with a CommentDataListener. The header holds the average bar, the
 * comment count and five per-star progress rows. The loading flag blocks overlapping requests; it
 * is set in loadComments and not cleared in this class, so another load starts only after
 * something else resets it. setDetailsData fills the header from a CommentSummary, and addComment
 * puts a newly posted comment at the top.
 */
package com.drarino.appstore.comment;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarino.appstore.R;
import com.drarino.appstore.net2.StoreApi;
import com.drarino.appstore.response.CommentSummary;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.view.BorderLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CommentListView extends ListView {
    /**
     * Set through setAverageRating, but shown on the header bar only when setDetailsData runs.
     */
    private float averageRating;
    private TextView countView;
    private RatingBar averageBar;
    private LayoutInflater inflater;
    private BorderLinearLayout headerLayout;
    /**
     * Filled by createRatingRow in creation order: index 0 is the five-star row and index 4 the
     * one-star row.
     */
    private List<ProgressBar> progressBars;
    private Long appId;
    List comments;
    TextView moreCommentsView;
    CommentAdapter adapter;
    /**
     * Offset passed to StoreApi.loadComments; it starts at 0 and this class never changes it.
     */
    int start = 0;
    /**
     * While true, loadComments returns without sending a request.
     */
    volatile boolean loading;
    final Rect dividerPadding = new Rect(0, 2, 0, 0);
    boolean detailsShown = false;

    /**
     * appId must not be null, because loadComments unboxes it. The first load starts from within
     * this constructor.
     */
    public CommentListView(Context context, Long appId) {
        super(context);
        this.appId = appId;
        this.initList(context);
    }

    /**
     * Builds one header row. An idx of -1 makes the average row: a ten-star bar with step 1,
     * stored in averageBar, plus the count text in countView. Any other idx makes a star row with
     * a 0 to 100 progress bar, which is appended to progressBars.
     */
    private LinearLayout createRatingRow(int idx, float star) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (idx != -1) {
            // Star rows get only a bottom gap; the average row gets equal top and bottom gaps.
            params.setMargins(0, 0, 0, AndroidUtils.getDimenPixelSize(R.dimen.d7));
        } else {
            params.setMargins(0, AndroidUtils.getDimenPixelSize(R.dimen.d19), 0,
                    AndroidUtils.getDimenPixelSize(R.dimen.d19));
        }
        row.setLayoutParams(params);

        RatingBar bar = (RatingBar) this.inflater.inflate(
                R.layout.gray_star, null);
        bar.setIsIndicator(true);
        bar.setRating(star);

        params = new LinearLayout.LayoutParams(
                AndroidUtils.getRatingBarWidth(),
                AndroidUtils.getRatingBarHeight());
        bar.setLayoutParams(params);
        row.addView(bar, params);
        if (idx != -1) {
            ProgressBar progress = new ProgressBar(getContext(), null,
                    android.R.attr.progressBarStyleHorizontal);
            progress.setProgressDrawable(getResources().getDrawable(
                    R.drawable.progressbar));
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    AndroidUtils.getDimenPixelSize(R.dimen.d2));
            params.setMargins(AndroidUtils.getDimenPixelSize(R.dimen.d11), 0, 0, 0);
            progress.setLayoutParams(params);
            progress.setMax(100);
            progressBars.add(progress);
            row.addView(progress);
        } else {
            averageBar = bar;
            averageBar.setStepSize(1);
            averageBar.setNumStars(10);
            countView = new TextView(getContext());
            countView.setTextAppearance(getContext(), R.style.gray4d_sp16);
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            params.setMargins(AndroidUtils.getDimenPixelSize(R.dimen.d11), 0, 0, 0);
            row.addView(countView, params);
            params = (LinearLayout.LayoutParams) bar.getLayoutParams();
        }
        return row;
    }

    private void initList(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        comments = new ArrayList();
        progressBars = new ArrayList();
		// Header and footer are added before setAdapter, which ListView requires on older Android
		// versions.
		addHeader();
        addFooter();
        adapter = new CommentAdapter(this);
        this.setAdapter(adapter);
        // The first page request goes out as soon as the view is built.
        loadComments();
    }

    private void addHeader() {
        headerLayout = new BorderLinearLayout(getContext());
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setGravity(Gravity.CENTER);
        headerLayout.setBackgroundColor(getResources().getColor(R.color.white));
        headerLayout.setPadding(AndroidUtils.getDimenPixelSize(R.dimen.d19), 
                0, AndroidUtils.getDimenPixelSize(R.dimen.d19),
                AndroidUtils.getDimenPixelSize(R.dimen.d19));

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        headerLayout.setLayoutParams(params);
        this.addHeaderView(headerLayout);

        ImageView starLine = new ImageView(getContext());
        starLine.setBackgroundResource(R.drawable.five_star);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                AndroidUtils.getDimenPixelSize(R.dimen.d130),
                AndroidUtils.getDimenPixelSize(R.dimen.d20));
        p.topMargin = AndroidUtils.getDimenPixelSize(R.dimen.d19);
        headerLayout.addView(starLine, p);

        // The rows are added in this order, and that order fixes which progress bar setDetailsData
        // fills for each count.
        headerLayout.addView(createRatingRow(-1, 0.0f));
        headerLayout.addView(createRatingRow(1, 5.0f));
        headerLayout.addView(createRatingRow(2, 4.0f));
        headerLayout.addView(createRatingRow(3, 3.0f));
        headerLayout.addView(createRatingRow(4, 2.0f));
        headerLayout.addView(createRatingRow(5, 1.0f));
    }

	private void addFooter() {
        moreCommentsView = new TextView(getContext());
        moreCommentsView.setText(R.string.more_comments);
        moreCommentsView.setGravity(Gravity.CENTER);
        moreCommentsView.setBackgroundResource(R.drawable.no_border);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AndroidUtils.getDimenPixelSize(R.dimen.d40));
        moreCommentsView.setLayoutParams(params);
        this.addFooterView(moreCommentsView);
        moreCommentsView.setOnClickListener(new MoreCommentsListener(this));
    }

    /**
     * A null summary leaves the header untouched. The per-star bars are updated only when
     * getRateList has exactly five entries, and each entry must be an Integer for the casts below.
     */
    final void setDetailsData(final CommentSummary summary) {
        if (summary == null) {
            return;
        }

        if (averageBar != null) {
            averageBar.setRating(averageRating);
        }
        final String ratings = getResources().getString(R.string.comments);
        // countView always exists here, because addHeader creates the average row first.
        countView.setText(summary.getCommentCount() + " " + ratings);
        if (summary.getRateList() != null && summary.getRateList().size() == 5) {
            // Example: counts 1, 1, 2, 4, 12 sum to 20, so the one-star bar gets 1*100/20 = 5 and
            // the five-star bar gets 12*100/20 = 60. All-zero counts give 0/0.0, which is NaN, and
            // the int cast turns it into 0, so every bar reads empty.
            float sum = 0;
            for (int i = 0; i < summary.getRateList().size(); ++i) {
                sum += (Integer) summary.getRateList().get(i);
            }
            // the bars were added from five stars down, so the order is reversed
            for (int i = 0; i < summary.getRateList().size(); ++i) {
                int value = (Integer) summary.getRateList().get(i);
                progressBars.get(4 - i).setProgress((int) (value * 100 / sum));
            }
        }
    }

	/**
	 * Does nothing while a load is running; otherwise it asks for comments from offset start and
	 * gives the result to the listener.
	 */
	public void loadComments() {
        if (!loading) {
            loading = true;
            final CommentDataListener listener = new CommentDataListener(this);
            StoreApi.loadComments(appId.longValue(), start, listener);
        }
    }

	/**
	 * Inserts at position 0 so a just-posted comment shows first, then refreshes the adapter.
	 */
	public void addComment(Comment comment) {
		comments.add(0, comment);
		adapter.notifyDataSetChanged();
	}
	
	public void setAverageRating(float rating) {
		this.averageRating = rating;
	}
}
