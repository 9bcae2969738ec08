/*
 * Shows one charity's details taken from the launching intent and loads its donation packages from
 * the server. It sends a points donation either for a tapped package, after a confirmation dialog,
 * or for the amount typed into the free field. Requests go through HttpRequester with service code
 * 392 for the package list and 731 for a donation, and both replies return to onTaskCompleted,
 * which hands them to a parser. The package parser refills donations_list, which the grid adapter
 * holds by reference. The donation parser hides the progress dialog and opens a success or failure
 * dialog, and closing the success one calls RefreshPointsActivity.
 */
package com.elrotia.user;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.models.DonationPackages;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDonationsDetails extends BaseAppCompatActivity {


    private ImageView ivimage;
    private TextView tvname, tvdiscription, tvphone;
    private Button btnPlaceOrder;
    private EditText etDonation;
    private RecyclerView rvdonation_packages;
    /**
     * Shared with charitiesAdapter as the same list object, so it must be filled in place (clear
     * and add) and never replaced, or the grid would stop seeing updates.
     */
    private ArrayList<DonationPackages> donations_list;
    private CharitiesAdapter charitiesAdapter;
    /**
     * The charity's phone from the intent; both donation requests send it as the "phone" field to
     * name the recipient.
     */
    private String phone;
    private String name;
    private String image;
    private String description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donations_details);
        initToolBar();

        // Without extras, all four fields stay null and the header views are given null.
        if (getIntent().getExtras() != null) {
            phone = getIntent().getStringExtra("number");
            name = getIntent().getStringExtra("name");
            // Appending "" turns a missing "image" extra into the text "null" rather than a null
            // reference before it reaches Glide.
            image = getIntent().getStringExtra("image") + "";
            description = getIntent().getStringExtra("description");


        }

        tvname = (TextView) findViewById(R.id.tvname);
        tvdiscription = (TextView) findViewById(R.id.tvdiscription);
        tvphone = (TextView) findViewById(R.id.tvphone);
        ivimage = (ImageView) findViewById(R.id.ivimage);
        btnPlaceOrder = findViewById(R.id.btnPlaceOrder);
        etDonation = findViewById(R.id.etDonation);
        btnPlaceOrder.setOnClickListener(this);


        Glide.with(this)
                .load(image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivimage);
        tvname.setText(name);
        tvphone.setText(phone);
        tvdiscription.setText(description);

        setTitleOnToolbar("Donations");


        // getPackagesresponse clears and fills donations_list and notifies charitiesAdapter, so
        // both must exist by the time the 392 reply is parsed.
        getdonationspackages();

        donations_list = new ArrayList<>();
        rvdonation_packages = findViewById(R.id.rvdonation_packages);
        charitiesAdapter = new CharitiesAdapter(donations_list);
        // Two-column grid; each cell is one package's points value.
        rvdonation_packages.setLayoutManager(new GridLayoutManager(this, 2));
        rvdonation_packages.addOnItemTouchListener(new RecyclerTouchListener(this, rvdonation_packages, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // A tap passes that package's points string and the charity name to the
                // confirmation dialog; nothing is sent until the user confirms there.
                openconfirmdialog(donations_list.get(position).getDonationspoints(), name);

            }

            // A long press is accepted but does nothing.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        rvdonation_packages.setAdapter(charitiesAdapter);


    }

    /**
     * Replies are routed by service code: 392 is the package list and 731 is a donation from
     * either a package or the free-amount field. An empty response only hides the progress
     * dialog.
     */
    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        if (TextUtils.isEmpty(response)) {
            Utils.hideCustomProgressDialog();
            return;
        }
        switch (serviceCode) {
            case 392:
                String getcharitiesPackages = "GET_DONATIONS_PACKAGES";
                AppLog.Log(getcharitiesPackages, response);
                getPackagesresponse(response);
                break;

            case 731:
                String donate_points_to_charity = "DONATE_POINTS_TO_CHARITY";
                AppLog.Log(donate_points_to_charity, response);
                // This case has no break because it is last; the progress dialog shown for the
                // donation is hidden inside getTransferPointsResponse.
                getTransferPointsResponse(response);
        }


    }

    /**
     * On "success": true, one DonationPackages is made per element of the "points" array, holding
     * that element's "points" string. For example,
     * {"success":true,"points":[{"points":"50"},{"points":"100"}]} gives two cells, "50" and
     * "100". A false flag hides the grid and keeps the old list, and a parse error is only logged,
     * leaving the grid as it was.
     */
    private void getPackagesresponse(String response) {
        try {
            Utils.hideCustomProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                // Clearing first makes a repeated reply replace the list rather than append to it.
                donations_list.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("points");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    DonationPackages donationPackages = new DonationPackages();


                    donationPackages.setDonationspoints(jsonObject1.getString("points"));
                    donations_list.add(donationPackages);

                }
                // The grid is shown again here because an earlier failed reply may have hidden it.
                rvdonation_packages.setVisibility(View.VISIBLE);
                charitiesAdapter.notifyDataSetChanged();
            } else {
                rvdonation_packages.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            AppLog.handleException("POINTS_EXHANGE", e);
        }
    }

    /**
     * Posts the user id and session token with code 392; the result arrives asynchronously in
     * onTaskCompleted, and a JSON error while building the body sends nothing.
     */
    private void getdonationspackages() {

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());

            new HttpRequester(this, "https://api.service.example/get_donations_package", jsonObject, 392, this, "POST");

        } catch (JSONException e) {
            AppLog.handleException("ViewPaymentActivity", e);
        }
    }


    @Override
    protected boolean isValidate() {
        return false;
    }


    /**
     * Binds each DonationPackages in the shared list to a cell that shows its points string; the
     * item count follows the list size, so notifyDataSetChanged is enough after the list changes.
     */
    class CharitiesAdapter extends RecyclerView.Adapter<CharitiesAdapter.CharitiesHolder> {
        private List<DonationPackages> charitiesList;

        public CharitiesAdapter(List<DonationPackages> charitiesList) {


            this.charitiesList = charitiesList;
        }

        @Override
        public CharitiesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_donation_points, parent, false);
            return new CharitiesHolder(view);
        }

        @Override
        public void onBindViewHolder(CharitiesHolder holder, int position) {
            DonationPackages donationPackages = charitiesList.get(position);
            holder.tv_points.setText(donationPackages.getDonationspoints());


        }

        @Override
        public int getItemCount() {

            return charitiesList.size();
        }

        class CharitiesHolder extends RecyclerView.ViewHolder {
            TextView tv_points;


            public CharitiesHolder(View view) {
                super(view);
                tv_points = view.findViewById(R.id.tv_points);

            }
        }
    }

    @Override
    public void onAdminApproved() {

    }

    @Override
    public void onAdminDeclined() {

    }

    @Override
    public void onGpsConnectionChanged(boolean isConnected) {

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }

    /**
     * Only the place-order button is handled, and it donates the amount typed in etDonation rather
     * than a package.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPlaceOrder:
                DonateOther();
                break;
        }
    }

    /**
     * Builds a cancelable confirmation naming the points and charity. Closing it, going back or
     * tapping outside sends nothing, while pay dismisses it and calls donate_points with the same
     * points string.
     */
    public void openconfirmdialog(String points, String name) {


        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_pay_donation);
        dialog.setCancelable(true);

        // Setting the layout after setContentView stretches the dialog to screen width, and the
        // transparent background leaves only the layout's own drawing visible.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));


        TextView tvdialogtxt = (TextView) dialog.findViewById(R.id.tvdialogtxt);
        Button btnClose = (Button) dialog.findViewById(R.id.btnClose);
        Button btnpay = (Button) dialog.findViewById(R.id.btnpay);


        tvdialogtxt.setText("Are you sure you want to donate " + points + " points to  " + name + " ?");

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirmation is closed before the request starts and its progress dialog is
                // shown.
                dialog.dismiss();
                donate_points(points);
            }
        });


        dialog.show();


    }

    /**
     * Sends the chosen package's points as "points_amount" together with the charity phone under
     * code 731. The progress dialog is shown right after the request starts and is hidden by
     * getTransferPointsResponse, or by onTaskCompleted on an empty reply.
     */
    private void donate_points(String points) {

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
            jsonObject.accumulate("points_amount", points);
            jsonObject.accumulate("phone", phone);

            new HttpRequester(this, "https://api.service.example/donate_points_to_charity", jsonObject, 731, this, "POST");
            Utils.showCustomProgressDialog(this, getResources().getString(R.string.text_donate), false, null);


        } catch (JSONException e) {
            AppLog.handleException("ViewPaymentActivity", e);
        }

    }


    /**
     * Both outcomes toast the reply's "error_code" text before hiding the progress dialog and
     * opening the result dialog. Because that field is read first, a reply without it goes to the
     * catch block, which still hides the progress dialog but shows neither result dialog.
     */
    private void getTransferPointsResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                Utils.showErrorToast(jsonObject.getString("error_code"), this);
                Utils.hideCustomProgressDialog();
                Message_Dialog();// success dialog


            } else {
                Utils.showErrorToast(jsonObject.getString("error_code"), this);
                Utils.hideCustomProgressDialog();
                opendenydialog();// fail dialog

            }
        } catch (JSONException e) {
            AppLog.handleException("ReferralEnterActivity", e);
            Utils.hideCustomProgressDialog();
        }
    }

    /**
     * Only an exactly empty field is rejected with a toast. Any other text is posted as
     * "points_amount" under the same code 731 as a package donation, so its reply takes the same
     * success or failure path.
     */
    private void DonateOther() {

        if (etDonation.getText().toString().equals("")){
            Toast.makeText(this, "enter Donation points", Toast.LENGTH_SHORT).show();
        }else {
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.accumulate("user_id", preferenceHelper.getUserId());
                jsonObject.accumulate("token", preferenceHelper.getSessionToken());
                jsonObject.accumulate("points_amount", etDonation.getText());
                jsonObject.accumulate("phone", phone);

                new HttpRequester(this, "https://api.service.example/donate_points_to_charity", jsonObject, 731, this, "POST");
                Utils.showCustomProgressDialog(this, getResources().getString(R.string.text_donate), false, null);


            } catch (JSONException e) {
                AppLog.handleException("ViewPaymentActivity", e);
            }

        }
    }

    /**
     * Success dialog without a title; its close button dismisses it and then calls
     * RefreshPointsActivity.
     */
    private void Message_Dialog() {
        Log.d("adaaaa", "-------------------");
        final Dialog dialog = new Dialog(this);
        android.view.Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_succes_reponse);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        MyFontTextView tvNotifyMessage = (MyFontTextView) dialog.findViewById(R.id.tvNotifyMessage);
        MyFontButton btnClose = (MyFontButton) dialog.findViewById(R.id.btnClose);
        tvNotifyMessage.setText("Your points has been Donated successfully.");
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                RefreshPointsActivity();
            }
        });
        dialog.setCancelable(true);
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Failure dialog built like the confirmation dialog; its close button only dismisses it, so
     * the user stays on this screen and can try again.
     */
    public void opendenydialog() {


        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialogdeny);
        dialog.setCancelable(true);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));


        Button btnClose = (Button) dialog.findViewById(R.id.btnClose);


        MyFontTextView tvNotifyMessage = (MyFontTextView) dialog.findViewById(R.id.tvNotifyMessagedeny);


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvNotifyMessage.setText("Your Donation points was not successful.");

        dialog.show();


    }
}
