/*
 * Binds emergency contacts to rows with a name, a number, a remove icon and a share-ride switch.
 * The subclass decides what removing and toggling do, through onClickRemove and onToggleSwitch,
 * and receives the row position. Each ViewHolder is both the click listener of its remove icon and
 * the checked-change listener of its switch. onBindViewHolder detaches the switch listener while
 * it sets the stored state and then reattaches it, so only a user toggle reaches onToggleSwitch.
 */
package com.elrotia.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.models.Contact;

import java.util.ArrayList;

/**
 * Emergency contacts with a remove button and a switch for always sharing the ride details. Both
 * are handed to the subclass with the row position.
 */
public abstract class EmergencyContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The caller's list is kept as the same object, so changes to it show only after the caller
     * notifies the adapter.
     */
    private ArrayList<Contact> contactList;

    public EmergencyContactAdapter(Context context, ArrayList<Contact> contactList) {
        this.context = context;
        this.contactList = contactList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emergency_contact, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        Contact contact = contactList.get(position);
        itemHolder.tvContactName.setText(contact.getName());
        itemHolder.tvContactNumber.setText(contact.getPhone());
        // The listener is taken off while the stored state is shown, so binding sends no update.
        itemHolder.switchShareDetail.setOnCheckedChangeListener(null);
        // A stored value of 1 turns the switch on; any other value turns it off.
        itemHolder.switchShareDetail.setChecked(contact.getIsAlwaysShareRideDetail() == 1);
        itemHolder.switchShareDetail.setOnCheckedChangeListener(itemHolder);
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    /**
     * One holder object serves as both listeners for its row, and the row's current position is
     * read at event time.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        MyFontTextView tvContactName, tvContactNumber;
        ImageView ivRemoveContact;
        SwitchCompat switchShareDetail;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContactName = itemView.findViewById(R.id.tvContactName);
            tvContactNumber = itemView.findViewById(R.id.tvContactNumber);
            ivRemoveContact = itemView.findViewById(R.id.ivRemoveContact);
            switchShareDetail = itemView.findViewById(R.id.switchShareDetail);
            // The remove listener is set once per holder; the switch listener is set again on each
            // bind.
            ivRemoveContact.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ivRemoveContact) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an update is
                // pending, and that value is passed on as it is.
                onClickRemove(getAdapterPosition());
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Because binding detaches this listener, only user toggles arrive here, with the
            // current row position.
            onToggleSwitch(getAdapterPosition(), isChecked);
        }
    }

    /**
     * Receives the tapped row's position; the subclass changes the list and notifies the adapter.
     */
    public abstract void onClickRemove(int position);

    /**
     * Receives the row position and the switch's new state.
     */
    public abstract void onToggleSwitch(int position, boolean isChecked);
}
