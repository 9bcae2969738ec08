/*
 * Manages the user's emergency contacts against a remote service: it loads the list on creation,
 * adds a contact picked from the phone book, removes a row, and toggles ride-detail sharing for
 * each contact. Each action posts JSON through HttpRequester under its own task code (42 add, 43
 * update, 44 delete, 45 list). Every reply comes back to onTaskCompleted, which routes it to a
 * handler that edits contactList and refreshes the adapter. Adding a contact first checks
 * READ_CONTACTS under request code 5, then opens a contact picker under request code 10.
 * contactPosition is shared between the adapter callbacks and the delete handler.
 */
package com.elrotia.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.adapter.EmergencyContactAdapter;
import com.elrotia.user.components.CustomDialogEnable;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.models.Contact;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyContactsActivity extends BaseAppCompatActivity {

    /**
     * Backing list for the adapter; the response handlers change it in place and then notify
     * emergencyContactAdapter.
     */
    private ArrayList<Contact> contactList;
    private EmergencyContactAdapter emergencyContactAdapter;
    private RecyclerView rcvEmergencyContact;
    private MyFontButton btnAddContact;
    private MyFontTextView tvMaxContacts;
    private CustomDialogEnable customDialogEnable;
    /**
     * Row index of the most recent remove or toggle tap; getDeleteEmergencyContactResponse removes
     * this index when the server confirms, so it must still point at the deleted contact when that
     * reply arrives.
     */
    private int contactPosition;

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_contacts);
        initToolBar();

        btnAddContact = (MyFontButton) findViewById(R.id.btnAddContact);
        tvMaxContacts = (MyFontTextView) findViewById(R.id.tvMaxContacts);

        btnAddContact.setOnClickListener(this);

        // The list and adapter must exist before getEmergencyContact runs, because its reply is
        // parsed into contactList and redrawn through the adapter.
        initRcvEmergencyContact();


        getEmergencyContact();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set on each resume so admin approval and connectivity callbacks reach this
        // screen.
        setAdminApprovedListener(this);
        setConnectivityListener(this);
    }

    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }

    @Override
    public void onAdminApproved() {
        goWithAdminApproved();
    }

    @Override
    public void onAdminDeclined() {
        goWithAdminDecline();
    }

    @Override
    public void onTaskCompleted(String response, int task_code) {
        // Null or empty responses are dropped here after the progress dialog is hidden, so none of
        // the handlers below run for them.
        if (TextUtils.isEmpty(response)) {
            Utils.hideCustomProgressDialog();
            return;
        }

        // A task code not listed here falls through with no action.
        switch (task_code) {
            case 44:
                AppLog.Log("DELETE_EMERGENCY_CONTACT", response);
                getDeleteEmergencyContactResponse(response);
                break;
            case 43:
                AppLog.Log("UPDATE_EMERGENCY_CONTACT", response);
                getUpdateEmergencyContactResponse(response);
                break;
            case 45:
                AppLog.Log("GET_EMERGENCY_CONTACT_LIST", response);
                getEmergencyContactResponse(response);
                break;
            case 42:
                AppLog.Log("ADD_EMERGENCY_CONTACT", response);
                getAddEmergencyContactResponse(response);
                break;
        }
    }

    private void getDeleteEmergencyContactResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getBoolean("success")) {
                // The row is removed by the stored position only after success is true, e.g.
                // tapping remove on row 2 drops index 2 when the reply arrives; notifyItemRemoved
                // tells the adapter which row went, and the max-contacts hint is checked again.
                contactList.remove(contactPosition);
                emergencyContactAdapter.notifyItemRemoved(contactPosition);
                updateUiContact(contactList);
                Utils.hideCustomProgressDialog();
            } else {
                Utils.hideCustomProgressDialog();

            }
        } catch (JSONException e) {
            AppLog.handleException("EmergencyContact", e);
            Utils.hideCustomProgressDialog();
        }
    }

    private void getUpdateEmergencyContactResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getBoolean("success")) {
                Utils.hideCustomProgressDialog();
                // Only the sharing flag is copied back from the server record, matched by _id
                // across the whole list.
                JSONObject contactObj = object.getJSONObject("emergency_contact_data");
                String updatedId = contactObj.getString("_id");
                for (Contact contact : contactList) {
                    if (updatedId.equals(contact.getId())) {
                        contact.setIsAlwaysShareRideDetail(contactObj.getInt("is_always_share_ride_detail"));
                    }
                }

            } else {
                Utils.hideCustomProgressDialog();

            }
        } catch (JSONException e) {
            AppLog.handleException("EmergencyContact", e);
        }
    }

    private void getEmergencyContactResponse(String response) {
        // parseEmergencyContact fills contactList from the response; the list is redrawn and the
        // hint rechecked only when it returns true.
        if (parseContent.parseEmergencyContact(response, contactList)) {
            emergencyContactAdapter.notifyDataSetChanged();
            updateUiContact(contactList);
            Utils.hideCustomProgressDialog();
        } else {
            Utils.hideCustomProgressDialog();
        }

    }


    private void getAddEmergencyContactResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                // The server's record, not the picked values, becomes the new row, so its _id is
                // available for later update and delete calls.
                JSONObject contactObj = jsonObject.getJSONObject("emergency_contact_data");
                Contact contact = new Contact();
                contact.setId(contactObj.getString("_id"));
                contact.setPhone(contactObj.getString("phone"));
                contact.setName(contactObj.getString("name"));
                contact.setIsAlwaysShareRideDetail(contactObj.getInt("is_always_share_ride_detail"));
                contactList.add(contact);
                updateUiContact(contactList);
                emergencyContactAdapter.notifyDataSetChanged();
                Utils.hideCustomProgressDialog();
            } else {
                Utils.hideCustomProgressDialog();
                // On failure the server's error_code is passed to showErrorToast.
                Utils.showErrorToast(jsonObject.getString("error_code"), this);
            }

        } catch (JSONException e) {
            AppLog.handleException("EmergencyContact", e);
            Utils.hideCustomProgressDialog();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5:
                    // Request code 5 returning OK runs the permission check again, which opens the
                    // picker if READ_CONTACTS is now granted.
                    checkPermission();
                    break;
                case 10:
                    Uri uri = data.getData();
                    // The picker was limited to phone entries, so the returned URI points at phone
                    // data rows that carry both the display name and the NUMBER column.
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            String hasNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                            // HAS_PHONE_NUMBER is read as text and parsed; a value of 0 shows the
                            // empty-contact toast instead of adding anything.
                            if (Integer.parseInt(hasNumber) > 0) {
                                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                // Hyphens and spaces are removed before sending, e.g. "+1 555-123
                                // 4567" becomes "+15551234567".
                                for (int i = 0; i < number.length(); i++) {
                                    number = number.replace("-", "");
                                    number = number.replace(" ", "");
                                }
                                // Each cursor row with a number produces its own add request.
                                addEmergencyContact(name, number);

                            } else {
                                Utils.showToast(getResources().getString(R.string.msg_selected_contact_is_empty), this);

                            }
                        }
                    }
                    // The cursor is closed even when it held no rows.
                    if (cursor != null) {
                        cursor.close();
                    }
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only btnAddContact is registered with this listener, so a click here starts the
        // add-contact flow.
        checkPermission();

    }


    //--------------------- Emergency Contact Task ----------------------------
    private void getEmergencyContact() {
        JSONObject jsonObject = new JSONObject();
        try {
            // user_id and token go with every request in this class to identify the session.
            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
            new HttpRequester(this, "https://api.rideservice.example/get_emergency_contact_list", jsonObject, 45, this, "POST");
            // The progress dialog is shown after the request is created and is hidden by the
            // matching response handler.
            Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);
        } catch (JSONException e) {
            AppLog.handleException("EmergencyContact", e);
        }

    }

    private void deleteEmergencyContact(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("emergency_contact_detail_id", id);
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
        } catch (JSONException e) {
            AppLog.handleException("EmergencyContact", e);
        }
        new HttpRequester(this, "https://api.rideservice.example/delete_emergency_contact", jsonObject, 44, this, "POST");
        Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);

    }

    private void addEmergencyContact(String name, String number) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("phone", number);
            jsonObject.accumulate("name", name);
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
            // New contacts start with ride-detail sharing switched on (1); the row's toggle can
            // change it later through updateEmergencyContact.
            jsonObject.accumulate("is_always_share_ride_detail", 1);
            new HttpRequester(this, "https://api.rideservice.example/add_emergency_contact", jsonObject, 42, this, "POST");
            Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);
        } catch (JSONException e) {
            AppLog.handleException("EmergencyContact", e);
        }
    }

    private void updateEmergencyContact(String name, String number, String id, int isAlwaysShareRideDetail) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("phone", number);
            jsonObject.accumulate("name", name);
            jsonObject.accumulate("emergency_contact_detail_id", id);
            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
            jsonObject.accumulate("is_always_share_ride_detail", isAlwaysShareRideDetail);
            // Name and phone are sent again as stored in the row, alongside the new sharing flag.
            new HttpRequester(this, "https://api.rideservice.example/update_emergency_contact", jsonObject, 43, this, "POST");
        } catch (JSONException e) {
            AppLog.handleException("EmergencyContact", e);
        }

    }

    private void getPhoneBook(int requestCode) {
        // ACTION_PICK with the phone content type limits the picker to entries with a phone
        // number; the choice returns to onActivityResult under the given request code.
        Intent contactIntent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        contactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(contactIntent, requestCode);
    }

    private void initRcvEmergencyContact() {
        contactList = new ArrayList<>();
        contactList.clear();
        emergencyContactAdapter = new EmergencyContactAdapter(this, contactList) {
            @Override
            public void onClickRemove(int position) {
                contactPosition = position;
                // The request carries the row's server _id; the row stays in the list until the
                // delete reply reports success.
                deleteEmergencyContact(contactList.get(position).getId());
            }

            @Override
            public void onToggleSwitch(int position, boolean b) {
                // The switch state is sent as 1 for on and 0 for off. The response finds its row
                // by the contact's _id.
                contactPosition = position;
                if (b) {
                    updateEmergencyContact(contactList.get(position).getName(), contactList.get(position).getPhone(), contactList.get(position).getId(), 1);
                } else {
                    updateEmergencyContact(contactList.get(position).getName(), contactList.get(position).getPhone(), contactList.get(position).getId(), 0);
                }
            }
        };
        rcvEmergencyContact = (RecyclerView) findViewById(R.id.rcvEmergencyContact);
        rcvEmergencyContact.setLayoutManager(new LinearLayoutManager(this));
        rcvEmergencyContact.setAdapter(emergencyContactAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void updateUiContact(ArrayList<Contact> contactList) {
        // The hint is shown while there are fewer than five contacts, e.g. 4 contacts show it and
        // 5 or more hide it.
        if (contactList.size() >= 5) {
            tvMaxContacts.setVisibility(View.GONE);
        } else {
            tvMaxContacts.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which an interrupted permission request can deliver, is
        // ignored.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 5:
                    goWithContactsPermission(grantResults);
                    break;
            }
        }
    }

    private void goWithContactsPermission(@NonNull int[] grantResults) {
        switch (grantResults[0]) {
            case PackageManager.PERMISSION_GRANTED:
                getPhoneBook(10);
                break;
            case PackageManager.PERMISSION_DENIED:
                // After a denial, a true rationale result means the user can still be asked, so
                // the explanatory dialog offers a retry; otherwise the notify dialog is opened
                // with request code 5.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    openPermissionDialog();
                } else {
                    openPermissionNotifyDialog(5);
                }
                break;
        }
    }

    private void openPermissionDialog() {
        // Returns early so a second dialog is not stacked over one that is already visible.
        if (null != customDialogEnable && customDialogEnable.isShowing())
            return;

        customDialogEnable = new CustomDialogEnable(this, getResources().getString(R.string.msg_reason_for_permission_contacts), getString(R.string.text_i_am_sure), getString(R.string.text_re_try)) {
            @Override
            public void doWithEnable() {
                // Retrying asks again under request code 5, so the answer comes back through
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(EmergencyContactsActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 5);
                closedPermissionDialog();
            }

            @Override
            public void doWithDisable() {
                closedPermissionDialog();
                // Declining closes the dialog and leaves this screen for the main drawer.
                goToMainDrawerActivity();
            }
        };
        customDialogEnable.show();
    }

    private void checkPermission() {
        // If permission is already granted the picker opens at once under request code 10;
        // otherwise the outcome is handled in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 5);
        } else {
            getPhoneBook(10);
        }
    }


    // Network Connection Interface
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Connectivity changes show or hide the base activity's internet dialog, and GPS changes
        // do the same for its GPS dialog below.
        if (isConnected) {
            closedCustomInternetDialog();
        } else {
            openCustomInternetDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isConnected) {
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }
}
