/*
 * Lists saved payment cards by their last four digits and hands clicks back to a subclass, which
 * must supply onClickRemove and onClickImage. Each ViewHolder registers itself as the click
 * listener for both the delete icon and the card view, then dispatches on the clicked view's id
 * with the holder's current adapter position. The card list is kept by reference, so the row count
 * tracks that list; the constructor also hands the payment activity to the shared ParseContent
 * instance.
 */
package com.elrotia.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.PaymentActivity;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.models.Card;
import com.elrotia.user.parse.ParseContent;
import com.elrotia.user.utils.AppLog;

import java.util.ArrayList;

public abstract class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

    public static final String TAG = "CardAdapter";
    private PaymentActivity paymentActivity;
    private ArrayList<Card> cardList;
    private ParseContent parseContent;

    public CardAdapter(PaymentActivity context, ArrayList<Card> cardList) {
        this.cardList = cardList;
        this.paymentActivity = context;
        parseContent = ParseContent.getInstance();
        // Passes the activity to the shared ParseContent singleton when the adapter is built.
        parseContent.getContext(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the payment activity rather than the parent's context.
        View view = LayoutInflater.from(paymentActivity).inflate(R.layout.item_payment_card_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String carNo = cardList.get(position).getLastFour();
        AppLog.Log("cardNo", carNo);
        holder.iVCardNo.setText(carNo);
        // The card view is made visible on every bind.
        holder.llCreditCard.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }

    public abstract void onClickRemove(int position);

    public abstract void onClickImage(int position);


    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView iVCardNo;
        CardView llCreditCard;
        MyFontTextView ivCardDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            iVCardNo = (TextView) itemView.findViewById(R.id.tvCardNo);
            ivCardDelete = (MyFontTextView) itemView.findViewById(R.id.ivCardDelete);
            llCreditCard = (CardView) itemView.findViewById(R.id.llCreditCard);
            // Both clickable views share this holder as listener, so onClick must tell them apart
            // by id.
            llCreditCard.setOnClickListener(this);
            ivCardDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only the delete icon and the card view are matched; any other id does nothing.
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
            // removed, and that value is passed on unchanged.
            switch (view.getId()) {
                case R.id.ivCardDelete:
                    onClickRemove(getAdapterPosition());
                    break;

                case R.id.llCreditCard:
                    onClickImage(getAdapterPosition());
                    break;

            }
        }
    }
}
