/*
 * Shows the after-trip screen, where the user reviews the invoice, rates the driver and can mark
 * the driver as a favourite. Creating the view requests the invoice from the server, and that
 * response fills the time, distance, cost, points and invoice-number fields. Done with a nonzero
 * rating starts a chain: the invoice is submitted first, and only if that succeeds is the rating
 * sent. A successful rating then clears the stored trip id and replaces this screen with
 * MapFragment. Every server reply comes back through onTaskCompleted, keyed by the same task code
 * given to HttpRequester.
 */
package com.elrotia.user.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.elrotia.user.MainDrawerActivity;
import com.elrotia.user.R;
import com.elrotia.user.components.CustomDialogEbirrPay;
import com.elrotia.user.components.CustomDialogInvoice;
import com.elrotia.user.components.CustomDialogNotification;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.models.CurrentTrip;
import com.elrotia.user.models.Invoice;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.SQLiteHelper;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFragment  extends BaseFragments  {

    private MyFontTextView tvDriverFullName, tvTripTotalCost, tvTripTime, tvTripDistance,tvTripPointsEarned,tvTripInvouceNo;
    private ImageView ivDriverImage, ivCardPayment, ivCashPayment,ivAddDriverFav,ivcloseWebView;
    private MyFontEdittextView etComment;
    private MyFontButton btnFeedBackDone, btnTripMoreDetail;
    private RatingBar ratingBar;
    public  SQLiteHelper sqLiteHelper;
    /**
     * The favourite state is 0 or 1. It is flipped before the request is sent and flipped back
     * when the server reports failure.
     */
    private List<ArrayList> favList;
    /**
     * The invoice total truncated to an int, in the server's own unit with no exchange rate
     * applied.
     */
    int amount;
    String number;
    private String currency,unit;
    private int isFavDriver=0;
    private CurrentTrip currentTrip;
    private CustomDialogNotification customDialogNotification;
    private CustomDialogEbirrPay EbirrPayDialog;
    private CustomDialogInvoice  customDialogInvoice;
    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The invoice request goes out before the views below are assigned, and
        // getUserInvoiceResponse writes into those views, so the reply must be handled after this
        // method returns.
        getUserInvoice();

        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        tvTripDistance =  view.findViewById(R.id.tvTripDistance);
        tvTripTime =  view.findViewById(R.id.tvTripTime);
        tvTripTotalCost =  view.findViewById(R.id.tvTripTotalCost);
        tvTripPointsEarned =  view.findViewById(R.id.tvTripPointsEarned);
        tvTripInvouceNo=view.findViewById(R.id.tvTripInvouceNo);
        ivCardPayment =  view.findViewById(R.id.ivCardPayment);
        ivCashPayment =  view.findViewById(R.id.ivCashPayment);
        tvTripTime =  view.findViewById(R.id.tvTripTime);
        ivDriverImage =  view.findViewById(R.id.ivDriverImage);
        etComment = (MyFontEdittextView) view.findViewById(R.id.etComment);
        ratingBar =  view.findViewById(R.id.ratingBar);
        // A rating change only records the rating; Done starts the submit-invoice then rating
        // sequence.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar.setRating(rating);
            }
        });
        tvDriverFullName = (MyFontTextView) view.findViewById(R.id.tvDriverFullName);
        btnFeedBackDone = (MyFontButton) view.findViewById(R.id.btnFeedBackDone);
        btnTripMoreDetail =  view.findViewById(R.id.btnTripMoreDetail);
        ivAddDriverFav = (ImageView) view.findViewById(R.id.ivAddDriverFav);
        mWebView=(WebView) view.findViewById(R.id.webViewSafari);
        ivcloseWebView=(ImageView)view.findViewById(R.id.ivcloseWebView);
        // This singleton supplies the favourite-driver list read in onActivityCreated.
        currentTrip= CurrentTrip.getInstance();
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        drawerActivity.closedTripDialog();
        drawerActivity.preferenceHelper.putIsShowInvoice(true);
        drawerActivity.bottomNavigationView.setVisibility(View.GONE);
        // The fragment is its own click listener, and onClick dispatches on the view id.
        btnFeedBackDone.setOnClickListener(this);
        btnTripMoreDetail.setOnClickListener(this);
        ivAddDriverFav.setOnClickListener(this);
        ivCardPayment.setOnClickListener(this);
        ivCashPayment.setOnClickListener(this);
        ivcloseWebView.setOnClickListener(this);

        // The image is loaded at 200x200 with no animation, and the ellipse drawable is shown
        // while it loads or when the image URL is null.
        Glide.with(drawerActivity).load(drawerActivity.currentTrip.getProviderProfileImage()).override(200, 200).placeholder(R.drawable.ellipse).fallback(R.drawable.ellipse).dontAnimate().into(ivDriverImage);
        tvDriverFullName.setText(drawerActivity.currentTrip.getProviderFirstName()
                + " " + drawerActivity.currentTrip.getProviderLastName());

        sqLiteHelper = new SQLiteHelper(drawerActivity);

        try {

            // Scans the favourite list for the current provider id. A match shows the selected
            // icon, sets the flag to 1 and stops; each miss shows the unselected icon and sets 0.
            // Example: for the list [A, B] with provider B, i=0 sets 0 and i=1 sets 1. With an
            // empty list the loop never runs, and the flag keeps its initial 0.
            for (int i=0;i<currentTrip.getFavDriver().size();i++){
                if (currentTrip.getFavDriver().get(i).equals(drawerActivity.preferenceHelper.getProviderId())){
                    ivAddDriverFav.setImageDrawable(drawerActivity.getResources().getDrawable(R.drawable.select));
                    isFavDriver=1;
                    break;
                }
                else{
                    ivAddDriverFav.setImageDrawable(drawerActivity.getResources().getDrawable(R.drawable.not_select));
                    isFavDriver=0;
                }
            }

        }catch (Exception e){

        }
        // setHideable(true) must come before STATE_HIDDEN, because BottomSheetBehavior only hides
        // a sheet that is hideable.
        if (drawerActivity.preferenceHelper.getIsAddsOn()) {
            drawerActivity.llBottomSheet.setVisibility(View.GONE);
            drawerActivity.bottomSheetBehavior.setHideable(true);
            drawerActivity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        if (!Utils.isGpsEnable(drawerActivity)) {
            drawerActivity.openCustomGpsDialog();
        }
    }


    @Override
    public void onTaskCompleted(String response, int taskCode) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        // The codes match the requests sent here: 66 is the favourite toggle, 28 fetches the
        // invoice, 20 sends the rating and 56 submits the invoice. Any other code is ignored.
        switch (taskCode) {
            case 66:
                AppLog.Log("ADD_FAVOURITE_PROVIDER", response);
                getAddFavouriteProviderResponse(response);

                break;

            case 28:
                AppLog.Log("GET_USER_INVOICE", response);
                getUserInvoiceResponse(response);

                break;
            case 20:
                AppLog.Log("USER_GIVE_RATING", response);
                getUserRattingResponse(response);

                break;
            case 56:
                AppLog.Log("USER_SUBMIT_INVOICE", response);
                getUserSubmitInvoiceResponse(response);
                break;
        }

    }



    /**
     * A body without a boolean "success" throws, and the catch only logs it.
     */
    private void getAddFavouriteProviderResponse(String response){
        try {
            JSONObject jObject = new JSONObject(response);
            boolean success = jObject.getBoolean("success");

            if (success) {
                Utils.hideCustomProgressDialog();
                // The flag was already flipped in onClick, so it holds the requested state. On
                // failure it is flipped back to match the icon, which keeps its old image.
                if (isFavDriver==1){
                    ivAddDriverFav.setImageDrawable(drawerActivity.getResources().getDrawable(R.drawable.select));
                    Utils.showToast(drawerActivity.getResources().getString(R.string.msg_add_fav), drawerActivity);
                }
                else{
                    ivAddDriverFav.setImageDrawable(drawerActivity.getResources().getDrawable(R.drawable.not_select));
                    Utils.showToast(drawerActivity.getResources().getString(R.string.msg_remove_fav), drawerActivity);
                }
            } else {
                isFavDriver = isFavDriver == 1 ? 0 : 1;
                Utils.hideCustomProgressDialog();
            }
        } catch (JSONException e) {
            AppLog.handleException("FeedbackFragment", e);
        }


    }
    /**
     * This is the first step of Done. It shows a progress dialog and sends the user id, token and
     * trip id with task code 56; the rating is only sent once this reply succeeds.
     */
    private void userSubmitInvoice() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("user_id", drawerActivity.preferenceHelper.getUserId());
            jsonObject.accumulate("token", drawerActivity.preferenceHelper.getSessionToken());
            jsonObject.accumulate("trip_id", drawerActivity.preferenceHelper.getTripId());
            Utils.showCustomProgressDialog(drawerActivity,"Submit invoice",false,null);
            new HttpRequester(drawerActivity, "https://server.example/user_submit_invoice", jsonObject, 56, this, "POST");
        } catch (JSONException e) {
            AppLog.handleException("InvoiceFragment", e);
        }
    }
    /**
     * The dialog is hidden before parsing. On success the chain continues to giveFeedBack; on
     * failure the server's error_code is shown and no rating is sent.
     */
    private void getUserSubmitInvoiceResponse(String resposnse){
        Utils.hideCustomProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(resposnse);
            if (jsonObject.getBoolean("success")) {
                giveFeedBack();
            }else{
                Utils.showErrorToast(jsonObject.getString("error_code"), drawerActivity);
            }
        }catch (JSONException e){
            AppLog.handleException("InvoiceFragment", e);
        }
    }

    /**
     * On success this ends the trip on the client. It hides the trip info, clears the stored trip
     * id, sets provider-accepted to 2, shows the bottom navigation again, hides the discount panel
     * and swaps in MapFragment.
     */
    private void getUserRattingResponse(String response){
        try {
            JSONObject jObject = new JSONObject(response);
            if (jObject.getBoolean("success")) {
                drawerActivity.llTtripInfo.setVisibility(View.GONE);
                drawerActivity.preferenceHelper.putTripId(null);
                drawerActivity.currentTrip.setIsProviderAccepted(2);
                Utils.hideCustomProgressDialog();
                drawerActivity.is_toggle_hide = true;
                drawerActivity.bottomNavigationView.setVisibility(View.VISIBLE);
                drawerActivity.llDiscount.setVisibility(View.GONE);

                MapFragment mapFragment = new MapFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fade_in_out, R.anim.slide_out_left, R.anim.fade_in_out, R.anim.slide_out_right);
                fragmentTransaction.replace(R.id.contain_frame, mapFragment, "MapFragment");
                try {
                    // The commit runs at once and tolerates state that has already been saved. Any
                    // exception is logged, so the response handler still finishes.
                    fragmentTransaction.commitNowAllowingStateLoss();
                } catch (Exception e) {
                    AppLog.handleException("MainDrawerActivity", e);
                }
            }
            else {
                Utils.showErrorToast(jObject.getString("error_code"), drawerActivity);
                Utils.hideCustomProgressDialog();
            }
        }catch (JSONException e){
            AppLog.handleException("FeedbackFragment",e);
        }
    }

    private void getUserInvoice() {
        // The dialog opens before the request is built, and getUserInvoiceResponse closes it.
        Utils.showCustomProgressDialog(drawerActivity, "", false, null);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("trip_id", drawerActivity.preferenceHelper.getTripId());
            jsonObject.accumulate("token", drawerActivity.preferenceHelper.getSessionToken());
            jsonObject.accumulate("user_id", drawerActivity.preferenceHelper.getUserId());
            new HttpRequester(drawerActivity, "https://server.example/getuserinvoice", jsonObject, 28, this, "POST");
        } catch (JSONException e) {
            AppLog.handleException("InvoiceFragment", e);
        }
    }


    /**
     * When parseInvoice returns true, the fields are read from the Invoice singleton. The shown
     * cost is the total times the city exchange rate, after the currency string. For example, a
     * total of 100 at rate 1.5 shows the currency followed by 150, formatted by
     * fixValueOneAfterPoint. The detail button is enabled only after a parse succeeds.
     */
    private void getUserInvoiceResponse(String response) {
        Utils.hideCustomProgressDialog();
        if (drawerActivity.parseContent.parseInvoice(response)) {
            Invoice invoice = Invoice.getInstance();
            tvTripTime.setText(invoice.getTime() + " " + drawerActivity.getResources().getString(R.string.text_unit_mins));
            tvTripDistance.setText(invoice.getDistance() + " " + Utils.showUnit(drawerActivity,invoice.getUnit()));
            btnTripMoreDetail.setEnabled(true);
            currency = invoice.getCity_currency();
            tvTripPointsEarned.setText("+"+Utils.fixValueOneAfterPoint(invoice.getAwarded_points()));
            tvTripTotalCost.setText(currency + Utils.fixValueOneAfterPoint((invoice.getTotal()*invoice.getCity_exchange_rate())));
            // The cast truncates the unconverted total, so 12.9 becomes 12.
            amount =  (int)invoice.getTotal();
            tvTripInvouceNo.setText(String.valueOf(invoice.getInvoiceNumber()));

        }
    }




    /**
     * Sends the flag that onClick has already set, so 1 asks to add the favourite and 0 asks to
     * remove it. The reply arrives under task code 66.
     */
    private void addFavouriteDriver(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("user_id", drawerActivity.preferenceHelper.getUserId());
            jsonObject.accumulate("provider_id", drawerActivity.preferenceHelper.getProviderId());
            jsonObject.accumulate("is_provider_favourite", isFavDriver);
            new HttpRequester(drawerActivity, "https://server.example/add_favourite_provider", jsonObject, 66, this, "POST");
            Utils.showCustomProgressDialog(drawerActivity, drawerActivity.getResources().getString(R.string.msg_waiting_for_ratting), false, null);

        }catch (JSONException e){
            AppLog.handleException("FeedbackFragment",e);
        }
    }


    /**
     * Called only after a successful invoice submission. The rating is sent as the bar's float
     * value with task code 20.
     */
    public void giveFeedBack() {
        JSONObject tokenObject = new JSONObject();
        try {

            tokenObject.accumulate("user_id", drawerActivity.preferenceHelper.getUserId());
            tokenObject.accumulate("trip_id", drawerActivity.preferenceHelper.getTripId());
            // The review may be empty; Done checks for a nonzero rating before this is reached.
            tokenObject.accumulate("review",etComment.getText().toString());
            tokenObject.accumulate("rating", ratingBar.getRating());
            tokenObject.accumulate("token", drawerActivity.preferenceHelper.getSessionToken());
            new HttpRequester(drawerActivity, "https://server.example/usergiverating", tokenObject, 20, this, "POST");
            Utils.showCustomProgressDialog(drawerActivity, drawerActivity.getResources().getString(R.string.msg_waiting_for_ratting), false, null);

        } catch (JSONException e) {
            AppLog.handleException("FeedbackFragment", e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The flag is toggled before the request so that addFavouriteDriver sends the new
            // state. getAddFavouriteProviderResponse reverses it if the server refuses.
            case R.id.ivAddDriverFav:
                if (isFavDriver==0){
                    isFavDriver=1;
                    addFavouriteDriver();
                }
                else{
                    isFavDriver=0;
                    addFavouriteDriver();
                }
               break;
            case R.id.btnTripMoreDetail:
                drawerActivity.openInvoiceDialog(drawerActivity,true);
                break;
            case R.id.btnFeedBackDone:
                // A rating of 0 stops the flow with a prompt, and nothing is sent to the server.
                if (ratingBar.getRating() != 0) {
                    userSubmitInvoice();
                } else {
                    Utils.showToast(drawerActivity.getResources().getString(R.string.msg_give_ratting),drawerActivity);
                }
                break;


        }
    }

}
