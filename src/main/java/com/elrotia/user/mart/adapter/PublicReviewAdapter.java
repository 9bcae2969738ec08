/*
 * Feeds a two-section list: section 0 holds the user's orders from this store still awaiting a
 * review, and section 1 holds the public reviews. getItemViewType turns the base item type into a
 * separate remaining-review type by position. onCreateViewHolder maps the header, remaining and
 * any other type to their layouts. Binding uses the index within a section, which is also what
 * onLike and onDislike receive. Like and dislike flags are reset from the id lists on each bind,
 * so a tapped toggle lasts only until the next rebind unless those lists change.
 */
package com.elrotia.user.mart.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.fragments.ReviewFragment;
import com.elrotia.user.mart.models.datamodels.RemainingReview;
import com.elrotia.user.mart.models.datamodels.StoreReview;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.mart.utils.SectionedRecyclerViewAdapter;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;

import java.text.ParseException;
import java.util.List;

/**
 * Two sections: the user's orders from this store still waiting for a review (rating one opens
 * the feedback screen), then the public reviews with like and dislike. The like and dislike state
 * of a review is taken from its id lists on every bind; a tap flips it and hands the review's
 * index to onLike or onDislike.
 */
public abstract class PublicReviewAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {

    /**
     * This is the section index of the remaining reviews, and every other section index is treated
     * as the public reviews.
     */
    private static final int SECTION_REMAINING = 0;
    private static final int REMAINING_REVIEW_TYPE = 1;

    private List<RemainingReview> remainingReviews;
    private List<StoreReview> storeReviews;
    private ReviewFragment reviewFragment;

    public PublicReviewAdapter(List<RemainingReview> remainingReviews, List<StoreReview> storeReviews, ReviewFragment reviewFragment) {
        this.remainingReviews = remainingReviews;
        this.storeReviews = storeReviews;
        this.reviewFragment = reviewFragment;
    }

    public abstract void onLike(int id);

    public abstract void onDislike(int id);

    @Override
    public int getSectionCount() {
        // Both sections are reported whatever the list sizes.
        return 2;
    }

    @Override
    public int getItemCount(int section) {
        return section == SECTION_REMAINING ? remainingReviews.size() : storeReviews.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return new ReviewHeaderHolder(inflater.inflate(R.layout.item_review_header, parent, false));
            case REMAINING_REVIEW_TYPE:
                return new RemainingReviewHolder(inflater.inflate(R.layout.item_remaining_review, parent, false));
            default:
                // The default covers the base item type, which after the remapping in
                // getItemViewType only public review rows keep.
                return new PublicReviewHolder(inflater.inflate(R.layout.item_public_review, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // With the first header at position 0, item positions 1 through the remaining list size
        // belong to section 0. With two remaining reviews, positions 1 and 2 get
        // REMAINING_REVIEW_TYPE, and item positions after the second header at 3 keep the base
        // type.
        if (viewType == VIEW_TYPE_ITEM && !remainingReviews.isEmpty() && position <= remainingReviews.size()) {
            return REMAINING_REVIEW_TYPE;
        }
        return viewType;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        ((ReviewHeaderHolder) holder).tvReviewHeader.setText(reviewFragment.getString(section == SECTION_REMAINING ? R.string.text_remaining_review : R.string.text_public_review));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition) {
        if (section == SECTION_REMAINING) {
            RemainingReview remainingReview = remainingReviews.get(relativePosition);
            RemainingReviewHolder remainingReviewHolder = (RemainingReviewHolder) holder;
            remainingReviewHolder.tvOrderNumber.setText(reviewFragment.getString(R.string.text_order_number) + " " + remainingReview.getOrderUniqueId());
            // The listener is removed before setRating(0) so that resetting a recycled bar does
            // not report to the previous row's listener. The fromUser check below also ignores
            // programmatic changes.
            remainingReviewHolder.ratingBarRemaining.setOnRatingBarChangeListener(null);
            // Every bind starts the bar at zero, and a user's rating is passed on rather than
            // stored in the row.
            remainingReviewHolder.ratingBarRemaining.setRating(0);
            remainingReviewHolder.ratingBarRemaining.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (fromUser) {
                        // The order id and the chosen rating go straight to the fragment.
                        reviewFragment.goToFeedbackActivity(remainingReview.getOrderId(), rating);
                    }
                }
            });
        } else {
            StoreReview storeReview = storeReviews.get(relativePosition);
            PublicReviewHolder reviewHolder = (PublicReviewHolder) holder;
            // This is read on every public row bind, and the flags below compare it against the
            // review's user id lists.
            String userId = PreferenceHelper.getInstance(reviewFragment.getContext()).getMartUserId();
            // Recomputing the flags here replaces any earlier tap toggle with what the id lists
            // say.
            storeReview.setLike(storeReview.getIdOfUsersLikeStoreComment().contains(userId));
            storeReview.setDislike(storeReview.getIdOfUsersDislikeStoreComment().contains(userId));

            reviewHolder.tvReviewText.setText(storeReview.getUserReviewToStore());
            reviewHolder.ratingBarReview.setRating(storeReview.getUserRatingToStore());
            try {
                // Converts the createdAt text from webFormat into dateFormat3 for display. On
                // ParseException the error is logged and this bind does not set the date view.
                reviewHolder.tvReviewDate.setText(ParseContent.getInstance().dateFormat3.format(ParseContent.getInstance().webFormat.parse(storeReview.getCreatedAt())));
            } catch (ParseException e) {
                AppLog.handleException(PublicReviewAdapter.class.getName(), e);
            }
            // The counts come from the id list sizes, not from the flags, so a tap changes neither
            // count until the lists are updated.
            reviewHolder.tvLikeCount.setText(String.valueOf(storeReview.getIdOfUsersLikeStoreComment().size()));
            reviewHolder.tvDislikeCount.setText(String.valueOf(storeReview.getIdOfUsersDislikeStoreComment().size()));
            reviewHolder.ivLike.setSelected(storeReview.isLike());
            reviewHolder.ivDislike.setSelected(storeReview.isDislike());
            reviewHolder.ivLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Liking clears any dislike, so at most one flag is set. The icons are not
                    // reselected in this handler, so the change shows after a rebind.
                    storeReview.setLike(!storeReview.isLike());
                    storeReview.setDislike(false);
                    // relativePosition is the index into storeReviews, captured when the row was
                    // bound.
                    onLike(relativePosition);
                }
            });
            reviewHolder.ivDislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This mirrors the like tap: it flips dislike and clears like.
                    storeReview.setDislike(!storeReview.isDislike());
                    storeReview.setLike(false);
                    onDislike(relativePosition);
                }
            });
        }
    }

    protected class ReviewHeaderHolder extends RecyclerView.ViewHolder {
        MyAppTitleFontTextView tvReviewHeader;

        public ReviewHeaderHolder(View itemView) {
            super(itemView);
            tvReviewHeader = itemView.findViewById(R.id.tvReviewHeader);
        }
    }

    protected class RemainingReviewHolder extends RecyclerView.ViewHolder {
        MyFontTextView tvOrderNumber;
        RatingBar ratingBarRemaining;

        public RemainingReviewHolder(View itemView) {
            super(itemView);
            tvOrderNumber = itemView.findViewById(R.id.tvOrderNumber);
            ratingBarRemaining = itemView.findViewById(R.id.ratingBarRemaining);
        }
    }

    protected class PublicReviewHolder extends RecyclerView.ViewHolder {
        MyFontTextView tvReviewText, tvReviewDate, tvLikeCount, tvDislikeCount;
        RatingBar ratingBarReview;
        ImageView ivLike, ivDislike;

        public PublicReviewHolder(View itemView) {
            super(itemView);
            tvReviewText = itemView.findViewById(R.id.tvReviewText);
            tvReviewDate = itemView.findViewById(R.id.tvReviewDate);
            tvLikeCount = itemView.findViewById(R.id.tvLikeCount);
            tvDislikeCount = itemView.findViewById(R.id.tvDislikeCount);
            ratingBarReview = itemView.findViewById(R.id.ratingBarReview);
            ivLike = itemView.findViewById(R.id.ivLike);
            ivDislike = itemView.findViewById(R.id.ivDislike);
        }
    }
}

