/*
 * Loads a list of charities from the server, shows them in a RecyclerView, and opens a details
 * screen for the tapped one. It also has a two-step points-donation flow: an amount dialog, then a
 * yes/no confirmation that sends the donation request. Both network calls return through
 * onTaskCompleted, which routes on request code 730 for the charity list and 731 for the donation.
 * The amount typed in the first dialog is kept in a field so the confirmation dialog can read it
 * later.
 */
package com.elrotia.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrotia.user.components.CustomDialogBigLabel;
import com.elrotia.user.components.CustomDialogDonateMiles;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.models.Charity;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CharityActivity extends BaseAppCompatActivity {
    /**
     * amount is written by the donation dialog and read when the user confirms; number is sent as
     * the phone value of the donation request.
     */
    String number, name, amount;
    private RecyclerView rcvCharityList;
    private ArrayList<Charity> charitiesList;
    private CharitiesAdapter charitiesAdapter;
    /**
     * Points limit taken from the launching intent; it is 0 when the extra is absent.
     */
    private int transferable_pints;
    private CustomDialogBigLabel customDialogExchange;
    private CustomDialogDonateMiles customDialogTransferPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charity);

        getCharities();

        initToolBar();
        if (getIntent() != null) {
            transferable_pints = getIntent().getIntExtra("transferable_pints", 0);

        }

        setTitleOnToolbar(getResources().getString(R.string.text_donate));

        rcvCharityList = findViewById(R.id.rcvCharityList);

        charitiesList = new ArrayList<>();

        // The adapter is given this same list object, so clearing and refilling charitiesList in
        // charitiesResponse changes what the adapter shows once it is notified.
        charitiesAdapter = new CharitiesAdapter(charitiesList);
        rcvCharityList.setLayoutManager(new LinearLayoutManager(this));
        // A tap reads the charity at the tapped position and passes its phone, name, logo URL and
        // description as extras to the details screen.
        rcvCharityList.addOnItemTouchListener(new RecyclerTouchListener(this, rcvCharityList, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {


                Intent i = new Intent(CharityActivity.this, ActivityDonationsDetails.class);
                i.putExtra("number", charitiesList.get(position).getPhone());
                i.putExtra("name", charitiesList.get(position).getName());
                i.putExtra("image", charitiesList.get(position).getLogo());
                i.putExtra("description", charitiesList.get(position).getCharityDescription());
                startActivity(i);


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        rcvCharityList.setAdapter(charitiesAdapter);
    }

    @Override
    protected boolean isValidate() {
        // Returns false and does no input checks of its own.
        return false;
    }

    @Override
    public void onAdminApproved() {

    }

    @Override
    public void onAdminDeclined() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }

    /**
     * Shows the no-internet dialog while offline and closes it once the connection returns.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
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

    /**
     * Sends user id and session token with request code 730; the reply comes back through
     * onTaskCompleted.
     */
    private void getCharities() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
            // The progress dialog is shown before the request is made, and each path through the
            // 730 reply handler hides it.
            Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);
            new HttpRequester(this, "https://api.example/get_charities", jsonObject, 730, this, "POST");
        } catch (JSONException e) {
            AppLog.handleException("PointsExchange", e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onTaskCompleted(String result, int requestCode) {
        // An empty or null reply only hides the progress dialog, so neither response handler runs
        // and the list stays as it was.
        if (TextUtils.isEmpty(result)) {
            Utils.hideCustomProgressDialog();
            return;
        }
        // Request codes not listed here are ignored, and the progress dialog is left showing for
        // them.
        switch (requestCode) {
            case 730:
                AppLog.Log("CHARITY_RESPONSE", result);
                charitiesResponse(result);
                break;
            case 731:
                AppLog.Log("DONATE_POINTS_TO_CHARITY", result);
                getTransferPointsResponse(result);
                break;
        }
    }

    /**
     * On success the list is rebuilt from charity_list and made visible; when success is false the
     * list is hidden. A missing key or malformed JSON is logged and leaves the list unchanged.
     */
    private void charitiesResponse(String result) {
        try {
            Utils.hideCustomProgressDialog();
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getBoolean("success")) {
                // Clearing first stops a repeated reply from duplicating entries.
                charitiesList.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("charity_list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Charity charity = new Charity();
                    charity.setCharityId(jsonArray.getJSONObject(i).getString("_id"));
                    charity.setPhone(jsonArray.getJSONObject(i).getString("phone"));
                    charity.setName(jsonArray.getJSONObject(i).getString("name"));
                    charity.setCharityDescription(jsonArray.getJSONObject(i).getString("desc"));
                    charity.setLogo("https://files.example/" + jsonArray.getJSONObject(i).getString("logo"));
                    charitiesList.add(charity);
                }
                rcvCharityList.setVisibility(View.VISIBLE);
                // The adapter is refreshed only after the whole array is parsed, so a
                // JSONException partway through leaves the added items in the list without a
                // refresh.
                charitiesAdapter.notifyDataSetChanged();
            } else {
                rcvCharityList.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            AppLog.handleException("POINTS_EXHANGE", e);
        }
    }

    /**
     * Binds each Charity to a row showing its logo, name and phone; its item count follows the
     * shared list.
     */
    class CharitiesAdapter extends RecyclerView.Adapter<CharitiesAdapter.CharitiesHolder> {
        private List<Charity> charitiesList;

        public CharitiesAdapter(List<Charity> charitiesList) {
            this.charitiesList = charitiesList;
        }

        @Override
        public CharitiesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_charities_list, parent, false);
            return new CharitiesHolder(view);
        }

        @Override
        public void onBindViewHolder(CharitiesHolder holder, int position) {
            Charity charity = charitiesList.get(position);
            // Loads the logo at 80x80 with no animation, and shows the ellipse drawable while
            // loading or when the URL is null.
            Glide.with(CharityActivity.this)
                    .load(charity.getLogo())
                    .dontAnimate()
                    .fallback(R.drawable.ellipse)
                    .override(80, 80)
                    .placeholder(R.drawable.ellipse)
                    .into(holder.ivCharityImage);

            holder.tvCharityPhone.setText(charity.getPhone());
            holder.tvCharityName.setText(charity.getName());

        }

        @Override
        public int getItemCount() {
            return charitiesList.size();
        }

        class CharitiesHolder extends RecyclerView.ViewHolder {
            MyFontTextView tvCharityName, tvCharityPhone;
            ImageView ivCharityImage;

            public CharitiesHolder(View view) {
                super(view);
                tvCharityName = view.findViewById(R.id.tvCharityName);
                tvCharityPhone = view.findViewById(R.id.tvCharityPhone);
                ivCharityImage = view.findViewById(R.id.ivCharityImage);
            }
        }
    }

    /**
     * Builds the amount dialog; the enable action checks the typed amount, and both the disable
     * action and the text click just close it.
     */
    private void openDonateMiles() {
        customDialogTransferPoints = new CustomDialogDonateMiles(CharityActivity.this,
                getResources().getString(R.string.text_donate), getResources().getString(R.string.text_donate_now), getResources().getString(R.string.text_cancel),
                getResources().getString(R.string.text_phone_no_hint), getResources().getString(R.string.text_feres_miles), false) {
            @Override
            public void doWithEnable(EditText etPhoneNumber, EditText etTransferPointAmounts) {

                // The amount is stored in the field because the confirmation dialog reads it after
                // this dialog is gone.
                amount = etTransferPointAmounts.getText().toString();
                if (TextUtils.isEmpty(amount)) {
                    Utils.showToast(getResources().getString(R.string.text_points_error), CharityActivity.this);
                    etTransferPointAmounts.requestFocus();
                } else if (Integer.parseInt(amount) < transferable_pints) {
                    Utils.showToast(getResources().getString(R.string.text_transfareble_amount) + " " + transferable_pints + " " + getResources().getString(R.string.text_points), CharityActivity.this);
                    etTransferPointAmounts.requestFocus();
                } else {
                    // The amount dialog is closed before the confirmation opens, so only one
                    // dialog is on screen.
                    customDialogTransferPoints.dismiss();
                    openExchangeDialog();
                }
            }

            @Override
            public void doWithDisable() {
                dismiss();
            }

            @Override
            public void clickOnText() {
                dismiss();
            }
        };

        customDialogTransferPoints.show();
    }

    /**
     * Asks for a yes/no confirmation; only yes sends the donation, using the stored amount and
     * number.
     */
    protected void openExchangeDialog() {
        customDialogExchange = new CustomDialogBigLabel(CharityActivity.this,
                getString(R.string.text_donate), getString(R.string.msg_are_you_sure), getString(R.string.text_yes), getString(R.string.text_no), false) {
            @Override
            public void positiveButton() {
                customDialogExchange.dismiss();
                DonateMiles(amount, number);
            }

            @Override
            public void negativeButton() {
                customDialogExchange.dismiss();
            }
        };
        customDialogExchange.show();
    }

    /**
     * Sends user id, token, points amount and phone with request code 731; the progress dialog is
     * shown right after the request is made.
     */
    private void DonateMiles(String amount, String phone) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
            jsonObject.accumulate("points_amount", amount);
            jsonObject.accumulate("phone", phone);
            new HttpRequester(this, "https://api.example/donate_points_to_charity", jsonObject, 731, this, "POST");
            Utils.showCustomProgressDialog(this, getResources().getString(R.string.text_donate), false, null);
        } catch (JSONException e) {
            AppLog.handleException("ViewPaymentActivity", e);
        }
    }

    /**
     * Both branches show a toast built from the reply's error_code and hide the progress dialog;
     * only success goes on to RefreshPointsActivity. A JSON error is logged and also hides the
     * dialog.
     */
    private void getTransferPointsResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getBoolean("success")) {
                Utils.showErrorToast(jsonObject.getString("error_code"), this);
                Utils.hideCustomProgressDialog();
                RefreshPointsActivity();

            } else {
                Utils.showErrorToast(jsonObject.getString("error_code"), this);
                Utils.hideCustomProgressDialog();
            }
        } catch (JSONException e) {
            AppLog.handleException("ReferralEnterActivity", e);
            Utils.hideCustomProgressDialog();
        }
    }
}
