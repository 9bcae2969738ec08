/*
 * Binds each WalletHistory entry to a row that shows its date, time, id, a reason text and a
 * signed, coloured amount. onBindViewHolder parses the entry's created-at string once and formats
 * the same Date twice. It then takes the reason text from the comment id through walletComment,
 * and the sign, colour and currency from the wallet status. The two ids are separate fields with
 * separate tables, so a row can show a known reason with a blank amount or the reverse. The date
 * formats and the amount format all come from the shared ParseContent instance.
 */
package com.elrotia.user.mart.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.WalletHistoryActivity;
import com.elrotia.user.mart.models.datamodels.WalletHistory;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.utils.AppLog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Wallet History Adapter
 */
public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.WalletHistoryHolder> {

    private ArrayList<WalletHistory> walletHistories;
    /**
     * Used only to look up string and colour resources, so it must be a live WalletHistoryActivity
     * while rows bind.
     */
    private WalletHistoryActivity walletHistoryFragment;

    public WalletHistoryAdapter(WalletHistoryActivity walletHistoryFragment, ArrayList<WalletHistory> walletHistories) {
        this.walletHistories = walletHistories;
        this.walletHistoryFragment = walletHistoryFragment;
    }

    @Override
    public WalletHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        WalletHistoryHolder vh;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_history, parent, false);
        vh = new WalletHistoryHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(WalletHistoryHolder holder, int position) {
        WalletHistory history = walletHistories.get(position);
        try {
            // The date is parsed before any view is set, so a created-at string that does not
            // match webFormat throws here and leaves the whole row untouched; a recycled row then
            // still shows the previous entry's values.
            Date date = ParseContent.getInstance().webFormat.parse(history.getCreatedAt());
            // Date and time are two formats of one parsed Date, so they always describe the same
            // instant.
            holder.tvTransactionDate.setText(ParseContent.getInstance().dateFormat3.format(date));
            holder.tvTransactionTime.setText(ParseContent.getInstance().timeFormat_am.format(date));

            // Shown as the text_id string, one space, then the unique id; for example, id 1024
            // gives that label followed by " 1024".
            holder.tvWithdrawalId.setText(walletHistoryFragment.getResources().getString(R.string.text_id) + " " + history.getUniqueId());
            holder.tvTransactionState.setText(walletComment(history.getWalletCommentId()));

            // The sign, colour and currency come only from the status. Statuses 1, 3 and 5 are
            // credits shown with the "to" currency. Statuses 2, 4, 6, 8 and 10 are debits shown
            // with the "from" currency. In both cases getAddedWallet is printed after the sign.
            // For example, status 4 with 12.5 in USD gives "-", the formatted 12.5, then " USD".
            // Any other status clears the amount and the status colour.
            switch (history.getWalletStatus()) {
                case 1:
                case 3:
                case 5:
                    // The status strip and the amount text use the same colour resource, looked up
                    // without a theme.
                    holder.ivWalletStatus.setBackgroundColor(ResourcesCompat.getColor(walletHistoryFragment.getResources(), R.color.color_app_wallet_added, null));
                    holder.tvTransactionAmount.setTextColor(ResourcesCompat.getColor(walletHistoryFragment.getResources(), R.color.color_app_wallet_added, null));
                    holder.tvTransactionAmount.setText("+" + ParseContent.getInstance().decimalTwoDigitFormat.format(history.getAddedWallet()) + " " + history.getToCurrencyCode());
                    break;
                case 2:
                case 4:
                case 6:
                case 8:
                case 10:
                    holder.ivWalletStatus.setBackgroundColor(ResourcesCompat.getColor(walletHistoryFragment.getResources(), R.color.color_app_wallet_deduct, null));
                    holder.tvTransactionAmount.setTextColor(ResourcesCompat.getColor(walletHistoryFragment.getResources(), R.color.color_app_wallet_deduct, null));
                    holder.tvTransactionAmount.setText("-" + ParseContent.getInstance().decimalTwoDigitFormat.format(history.getAddedWallet()) + " " + history.getFromCurrencyCode());
                    break;
                default:
                    // Only the strip background and the text are reset here; the amount keeps the
                    // text colour of whichever entry last used this holder, which does not show
                    // while the text is empty.
                    holder.ivWalletStatus.setBackgroundColor(Color.TRANSPARENT);
                    holder.tvTransactionAmount.setText("");
                    break;
            }

        } catch (ParseException e) {
            // The exception is logged through AppLog and not rethrown, so one bad date does not
            // stop other rows from binding.
            AppLog.handleException(WalletHistoryAdapter.class.getName(), e);
        }
    }

    @Override
    public int getItemCount() {
        return walletHistories.size();
    }

    /**
     * Wallet Comment
     *
     * @param walletCommentId the wallet comment id
     * @return the comment text, or "NA" for an unknown id
     */
    private String walletComment(int walletCommentId) {
        String comment;
        switch (walletCommentId) {
            case 1:
                comment = walletHistoryFragment.getResources().getString(R.string.text_wallet_status_added_by_admin);
                break;
            case 2:
                comment = walletHistoryFragment.getResources().getString(R.string.text_wallet_status_added_by_card);
                break;
            case 3:
                comment = walletHistoryFragment.getResources().getString(R.string.text_wallet_status_added_by_referral);
                break;
            case 4:
                comment = walletHistoryFragment.getResources().getString(R.string.text_wallet_status_order_charged);
                break;
            case 5:
                comment = walletHistoryFragment.getResources().getString(R.string.text_wallet_status_order_refund);
                break;
            case 6:
                comment = walletHistoryFragment.getResources().getString(R.string.text_wallet_status_order_profit);
                break;
            case 7:
                comment = walletHistoryFragment.getResources().getString(R.string.text_wallet_status_order_cancellation_charge);
                break;
            case 8:
                comment = walletHistoryFragment.getResources().getString(R.string.text_wallet_status_wallet_request_charge);
                break;
            default:
                comment = "NA";
        }
        return comment;
    }

    protected class WalletHistoryHolder extends RecyclerView.ViewHolder {
        MyFontTextView tvWithdrawalId, tvTransactionDate, tvTransactionTime;
        MyAppTitleFontTextView tvTransactionAmount, tvTransactionState;
        /**
         * A plain View whose background colour serves as the status marker, so its layout type
         * does not matter.
         */
        View ivWalletStatus;

        public WalletHistoryHolder(View itemView) {
            super(itemView);
            tvWithdrawalId      = (MyFontTextView) itemView.findViewById(R.id.tvWithdrawalID);
            // The casts require the layout to declare these ids with these view classes; a
            // mismatch fails with ClassCastException when the holder is created.
            tvTransactionAmount = (MyAppTitleFontTextView) itemView.findViewById(R.id.tvTransactionAmount);
            tvTransactionDate   = (MyFontTextView) itemView.findViewById(R.id.tvTransactionDate);
            tvTransactionState  = (MyAppTitleFontTextView) itemView.findViewById(R.id.tvTransactionState);
            tvTransactionTime   = (MyFontTextView) itemView.findViewById(R.id.tvTransactionTime);
            ivWalletStatus      = itemView.findViewById(R.id.ivWalletStatus);
        }
    }

}
