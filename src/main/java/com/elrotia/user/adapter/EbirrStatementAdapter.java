/*
 * Shows a list of statement records, one row each with transaction id, date, debit, credit and
 * balance. Tapping a row opens a dialog with that record's full details, including sender,
 * receiver, time and description. The list is kept by reference from the constructor, so the row
 * count follows whatever the caller's list holds.
 */
package com.elrotia.user.adapter;

import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.ebirr.EbirrStatementActivity;
import com.elrotia.user.ebirr.views.CustomFontsTextView;
import com.elrotia.user.models.EbirrStatementClass;

import java.util.ArrayList;

public class EbirrStatementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private EbirrStatementActivity statementActivity;

    /**
     * Held by reference, so a change made by the caller shows only after the adapter is notified.
     */
    private ArrayList<EbirrStatementClass> StatementList;


    public EbirrStatementAdapter(EbirrStatementActivity statementActivity, ArrayList<EbirrStatementClass> StatementList) {
        this.statementActivity = statementActivity;
        this.StatementList = StatementList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ebirr_statement, parent, false);
        return new ViewHolderHistory(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolderHistory itemHolder = (ViewHolderHistory) holder;
        // The record is captured by the click listener, and the listener is set again on every
        // bind, so a recycled row always opens the record it currently shows.
        final EbirrStatementClass esc = StatementList.get(position);
        itemHolder.txID_txtView.setText(esc.getTranID());
        itemHolder.date_txtView.setText(esc.getTranDate());
        itemHolder.debit_txtView.setText(esc.getDebit());
        itemHolder.credit_txtView.setText(esc.getCredit());
        itemHolder.balance_txtView.setText(esc.getBalance());

        itemHolder.rlItemStatement.setOnClickListener(view -> {
            Log.d("root_layout", "111");
            // A new dialog is built on each tap and filled from the captured record.
            final Dialog dialog = new Dialog(statementActivity);
            dialog.setContentView(R.layout.dialog_ebirr_ministatement);
            dialog.setTitle(statementActivity.getResources().getString(R.string.ministatement_details));
            ((TextView) dialog.findViewById(R.id.textViewTransferIdValue)).setText(esc.getTranID());
            ((TextView) dialog.findViewById(R.id.textViewSenderValue)).setText(esc.getSender());
            ((TextView) dialog.findViewById(R.id.textViewRecieverValue)).setText(esc.getReceiver());
            ((TextView) dialog.findViewById(R.id.textViewDebitCreditView)).setText(esc.getDebit() + " / " + esc.getCredit());
            ((TextView) dialog.findViewById(R.id.textViewDateValue)).setText(esc.getTranDate());
            ((TextView) dialog.findViewById(R.id.textViewTimeValue)).setText(esc.getTranTime());
            ((TextView) dialog.findViewById(R.id.textViewDescriptionValueValue)).setText(esc.getDescription());

            // The decline button only dismisses the dialog.
            Button declineButton = (Button) dialog.findViewById(R.id.declineButton);
            declineButton.setOnClickListener(view1 -> {
                dialog.dismiss();
            });
            dialog.show();
        });
    }


    @Override
    public int getItemCount() {
        return StatementList.size();
    }

    /**
     * Holds the five text fields and the clickable row layout for one statement row.
     */
    private class ViewHolderHistory extends RecyclerView.ViewHolder {
        CustomFontsTextView txID_txtView, date_txtView, debit_txtView, credit_txtView, balance_txtView;
        RelativeLayout rlItemStatement;

        public ViewHolderHistory(View itemView) {
            super(itemView);
            txID_txtView = itemView.findViewById(R.id.txID_txtView);
            date_txtView = itemView.findViewById(R.id.date_txtView);
            debit_txtView = itemView.findViewById(R.id.debit_txtView);
            credit_txtView = itemView.findViewById(R.id.credit_txtView);
            balance_txtView = itemView.findViewById(R.id.balance_txtView);
            rlItemStatement = itemView.findViewById(R.id.rlItemStatement);
        }
    }
}
