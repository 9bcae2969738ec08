/*
 * Shows a greeting, a two-column grid of five service tiles and a balance pair that is revealed by
 * a remote query. onCreateView binds the views. onActivityCreated fills the greeting and the tiles
 * and routes tile taps to the drawer activity's navigation methods. onResume swaps in the login
 * fragment whenever the stored session id is empty. Tapping the eye icon while the balance is
 * masked calls balanceQuery, whose reply arrives in onTaskCompleted under task code 940; it either
 * fills and unmasks both fields or, for codes 4005, 4001 and 7777, clears the session and returns
 * to login. Tapping while unmasked only masks both fields again.
 */
package com.elrotia.user.ebirr;

import android.app.Service;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.elrotia.user.MainDrawerActivity;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.ebirr.utils.PopUpMessageUtils;
import com.elrotia.user.ebirr.views.EditTextCustomFonts;
import com.elrotia.user.fragments.BaseFragments;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.models.EbirrCategories;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener and request callback: the eye icon gets
 * setOnClickListener(this), and HttpRequester is given this and task code 940, which matches the
 * check in onTaskCompleted.
 */
public class EbirrFragment extends BaseFragments {

    private View ebirrFrag;
    private RecyclerView ebirr_recycler_view;
    private EbirrItemsAdapter ebirrItemsAdapter;
    /**
     * The order of this list is the contract with the click switch: indexes 0 to 4 must match
     * cases 0 to 4, so adding or reordering a tile means editing both.
     */
    private ArrayList<EbirrCategories> ebirrlist;
    private TextView label_user_greeting;
    /**
     * Seconds since the epoch, read again at the start of each balanceQuery. It gives both
     * requestId and timestamp in balanceQuery, so 1234567890 yields requestId "R1234567890".
     */
    String currentTime = String.valueOf(System.currentTimeMillis() / 1000L);
    /**
     * Created once in onActivityCreated and reused by onResume and onTaskCompleted whenever they
     * swap to login, so those paths rely on onActivityCreated having run first.
     */
    private EbirrLoginFragment ebirrLoginFragment;
    private ImageView imageView_hideShow;
    /**
     * Its transformation method doubles as the masked-or-shown state that onClick reads, and
     * shadowDebit_editTxt is switched together with it wherever either changes.
     */
    private EditTextCustomFonts balance_editTxt;
    private EditTextCustomFonts shadowDebit_editTxt;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ebirrFrag = inflater.inflate(R.layout.fragment_ebirr, container, false);
         ebirr_recycler_view = ebirrFrag.findViewById(R.id.ebirr_recycler_view);
         label_user_greeting = ebirrFrag.findViewById(R.id.label_user_greeting);
         imageView_hideShow = ebirrFrag.findViewById(R.id.imageView_hideShow);
         balance_editTxt = ebirrFrag.findViewById(R.id.balance_editTxt);
         shadowDebit_editTxt = ebirrFrag.findViewById(R.id.shadowDebit_editTxt);
         imageView_hideShow.setOnClickListener(this);
         return ebirrFrag;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ebirrLoginFragment = new EbirrLoginFragment();
        // hideKeybord needs getView() to be non-null, which holds here because onCreateView has
        // already returned the inflated layout.
        hideKeybord();
        drawerActivity.closedTripDialog();
        drawerActivity.preferenceHelper.putIsShowInvoice(true);

        // The greeting uses only the text before the first space of the stored name, so "Ab Cd"
        // gives "Ab" and a name with no space is used whole; a name that starts with a space
        // yields an empty first name.
        if (drawerActivity.preferenceHelper.getebirrname().indexOf(' ') != -1) {
            String firstName;
            firstName = drawerActivity.preferenceHelper.getebirrname().substring(0, drawerActivity.preferenceHelper.getebirrname().indexOf(' '));
            label_user_greeting.setText( Utils.greating(drawerActivity)+" "+ firstName );
        } else {
            label_user_greeting.setText( Utils.greating(drawerActivity )+" "+ drawerActivity.preferenceHelper.getebirrname());
        }

        // When the adds-on flag is set, the drawer activity's bottom sheet is hidden;
        // setHideable(true) comes before setState because a bottom sheet that is not hideable does
        // not accept STATE_HIDDEN.
        if (drawerActivity.preferenceHelper.getIsAddsOn()) {
            drawerActivity.llBottomSheet.setVisibility(View.GONE);
            drawerActivity.bottomSheetBehavior.setHideable(true);
            drawerActivity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        }

        // Only opens the drawer activity's GPS dialog; the rest of the screen is built whether or
        // not GPS gets enabled.
        if (!Utils.isGpsEnable(drawerActivity)) {
            drawerActivity.openCustomGpsDialog();
        }

        ebirrlist = new ArrayList<>();
        ebirrlist.clear();
        EbirrCategories ebirrCategories = new EbirrCategories();
        ebirrCategories.setTitle(drawerActivity.getResources().getString(R.string.p2p_fund_transfer));
        // Image names are turned into drawable ids at bind time through getImage, so each string
        // must match a drawable resource name.
        ebirrCategories.setImage("ic_send_money");
        ebirrlist.add(ebirrCategories);

        EbirrCategories ebirrCategories2 = new EbirrCategories();
        ebirrCategories2.setTitle(drawerActivity.getResources().getString(R.string.cash_out));
        ebirrCategories2.setImage("ic_cashout");
        ebirrlist.add(ebirrCategories2);

        EbirrCategories ebirrCategories3 = new EbirrCategories();
        ebirrCategories3.setTitle(drawerActivity.getResources().getString(R.string.mobile_top_ups));
        ebirrCategories3.setImage("ic_mobile_topup");
        ebirrlist.add(ebirrCategories3);

        EbirrCategories ebirrCategories4 = new EbirrCategories();
        ebirrCategories4.setTitle(drawerActivity.getResources().getString(R.string.merchant_payments));
        ebirrCategories4.setImage("ic_merchant_payment");
        ebirrlist.add(ebirrCategories4);

        EbirrCategories ebirrCategories5 = new EbirrCategories();
        ebirrCategories5.setTitle(drawerActivity.getResources().getString(R.string.mini_statement));
        ebirrCategories5.setImage("ic_mini_statement");
        ebirrlist.add(ebirrCategories5);

        ebirrItemsAdapter = new EbirrItemsAdapter(drawerActivity, ebirrlist);
        // Two spans lay the five tiles out in rows of two, two and one.
        GridLayoutManager gridManager = new GridLayoutManager(FacebookSdk.getApplicationContext(), 2);
        ebirr_recycler_view.setLayoutManager(gridManager);
        ebirr_recycler_view.addOnItemTouchListener(new RecyclerTouchListener(drawerActivity, ebirr_recycler_view, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                ebirrlist.get(position).isSelected = true;
                ebirrItemsAdapter.notifyDataSetChanged();
                // A position outside 0 to 4 matches no case and navigates nowhere.
                switch (position) {
                    case 0:
                        drawerActivity.goToEbirrSendMoneyActivity();
                        break;
                    case 1:
                        drawerActivity.goToEbirrCashoutActivity();
                        break;
                    case 2:
                        drawerActivity.goToEbirrMobileTopupActivity();
                        break;
                    case 3:
                        drawerActivity.goToEbirrMerchantPaymentActivity();
                        break;
                    case 4:
                        drawerActivity.goToEbirrStatementActivity();
                        break;
                }


            }
            @Override
            public void onLongClick(View view, int i) {

            }
        }));
        ebirr_recycler_view.setAdapter(ebirrItemsAdapter);

    }

    @Override
    public void onResume() {
        // super.onResume is inside the try, so any exception from it, from hiding the keyboard or
        // from the session check is only logged, and the fragment stays shown.
        try{
            super.onResume();
            hideKeybord();
            // An empty session id marks a logged-out user; onTaskCompleted writes it on codes
            // 4005, 4001 and 7777, so after such a reply every later resume also redirects to
            // login. A null session id throws here and lands in the catch.
            if (drawerActivity.preferenceHelper.getsessionId().equals("")) {
                drawerActivity.replaceFragments(ebirrLoginFragment);
            }
        }catch (Exception e){
            Log.d("EBIRRLAYOUT",""+e.getMessage());
        }

    }

    private void hideKeybord() {
        // Hides the soft keyboard using the token of this fragment's root view; both getActivity
        // and getView must be non-null when it runs.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Empty replies only hide the loading popup. Only task code 940, the code balanceQuery passes
     * to HttpRequester, is handled here. A reply missing any of the read keys throws
     * JSONException, which is logged, hides the loading popup and shows an error.
     */
    @Override
    public void onTaskCompleted(String response, int taskCode) {
        if (TextUtils.isEmpty(response)) {
            PopUpMessageUtils.hideEbirrLoading();
            return;
        }

        if (taskCode == 940) {
            AppLog.Log("balanceQuery", response);

            try {
                JSONObject responseAttributes = new JSONObject(response).getJSONObject("serviceInfo").getJSONObject("responseAttributes");

                String responseCode = responseAttributes.getString("resultCode");
                String replyMessage = responseAttributes.getString("replyMessage");
                // Code 2001 is the success path. Both fields get the prefix "ETB", so a
                // currentBalance of "150.00" shows "ETB150.00". Switching to the single-line
                // transformation unmasks them, which makes the next eye tap mask the fields rather
                // than query again.
                if (responseCode.equals("2001")) {
                    PopUpMessageUtils.getInstance();
                    PopUpMessageUtils.hideEbirrLoading();
                    String currentBalance = responseAttributes.getString("currentBalance");
                    balance_editTxt.setText("ETB"+currentBalance);
                    String shadowDebit = responseAttributes.getString("shadowDebit");
                    shadowDebit_editTxt.setText("ETB"+shadowDebit);
                    imageView_hideShow.setImageResource(R.drawable.ic_visibility_black);
                    balance_editTxt.setTransformationMethod(SingleLineTransformationMethod.getInstance());
                    shadowDebit_editTxt.setTransformationMethod(SingleLineTransformationMethod.getInstance());

                } else {
                    PopUpMessageUtils.getInstance();
                    PopUpMessageUtils.hideEbirrLoading();
                    // After showing replyMessage, these three codes also clear the stored session
                    // and replace this fragment with the login fragment; any other code only shows
                    // the message.
                    if (responseCode.equals("4005") || responseCode.equals("4001") || responseCode.equals("7777")) {
                        PopUpMessageUtils.getInstance();
                        PopUpMessageUtils.errorDialog(drawerActivity, replyMessage);
                        drawerActivity.preferenceHelper.putsessionId("");
                        drawerActivity.replaceFragments(ebirrLoginFragment);
                    } else {
                        PopUpMessageUtils.getInstance();
                        PopUpMessageUtils.errorDialog(drawerActivity, replyMessage);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppLog.Log("balanceQuery_",e.getMessage());
                PopUpMessageUtils.getInstance();
                PopUpMessageUtils.hideEbirrLoading();
                PopUpMessageUtils.errorDialog(drawerActivity, e.getMessage());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView_hideShow:
                // Comparing with == works because getInstance returns one shared instance. While
                // the field is masked, each tap sends a fresh query rather than reusing the last
                // balance shown.
                if(balance_editTxt.getTransformationMethod() == PasswordTransformationMethod.getInstance()){
                    balanceQuery();
                }else {
                    imageView_hideShow.setImageResource(R.drawable.ic_visibility_off_black);
                    balance_editTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    shadowDebit_editTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
        }
    }

    /**
     * Binds each category to a tile showing its title, its drawable looked up by name and a fixed
     * background colour. It keeps the list reference it is given, so changes to ebirrlist appear
     * after a notify call.
     */
    public class EbirrItemsAdapter extends RecyclerView.Adapter<EbirrItemsAdapter.ViewHolderHistory> {

        private ArrayList<EbirrCategories> ebirrArray;
        private MainDrawerActivity drawerActivity;

        public EbirrItemsAdapter(MainDrawerActivity drawerActivity, ArrayList<EbirrCategories> priceArray) {
            this.ebirrArray = priceArray;
            this.drawerActivity = drawerActivity;
        }

        @NonNull
        @Override
        public ViewHolderHistory onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_ebirr_item, viewGroup, false);
            return new ViewHolderHistory(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolderHistory holder, int position) {
            EbirrCategories ebirr = ebirrArray.get(position);
            holder.tvEbirr.setText(ebirr.getTitle());
            Glide.with(drawerActivity).load(getImage(ebirr.getImage())).into(holder.ivEbirr);
            holder.tvEbirr.setBackgroundColor(drawerActivity.getResources().getColor(R.color.colorCoopay));
        }

        @Override
        public int getItemCount() {
            return ebirrArray.size();
        }

        public int getImage(String imageName) {
            // Resources.getIdentifier returns 0 when the app package has no drawable of that name,
            // and that 0 is what onBindViewHolder passes to Glide.
            return  drawerActivity.getResources().getIdentifier(imageName, "drawable", drawerActivity.getPackageName());
        }

        private class ViewHolderHistory extends RecyclerView.ViewHolder {
            ImageView ivEbirr;
            MyFontTextView tvEbirr;
            LinearLayout llebirrlist;

            public ViewHolderHistory(@NonNull View itemView) {
                super(itemView);
                ivEbirr = itemView.findViewById(R.id.ivEbirr);
                tvEbirr = itemView.findViewById(R.id.tvEbirr);
                llebirrlist = itemView.findViewById(R.id.llebirrlist);
            }
        }
    }

    /*************************************
     *             balanceQuery API*
     **************************************/

    private void balanceQuery(){
        JSONObject requestObj,serviceInfo,requestAttributes,receiverLocationInformation,systemInfo,locationInformation;
        locationInformation = new JSONObject();
        systemInfo = new JSONObject();
        receiverLocationInformation = new JSONObject();
        requestAttributes = new JSONObject();
        serviceInfo = new JSONObject();
        requestObj = new JSONObject();
        // Refreshed on every query, so requestId and timestamp always agree; two queries in the
        // same second, for example at 1000.2 s and 1000.9 s, both send "R1000".
        currentTime = String.valueOf(System.currentTimeMillis() / 1000L);
        try {


            // Each key is accumulated only once onto a fresh object, so accumulate acts like put
            // and gives plain values rather than arrays.
            requestObj.accumulate("requestId", "R" + currentTime);
            requestObj.accumulate("schemaVersion", "1.0");
            requestAttributes.accumulate("channelName", "MobileApp");
            requestAttributes.accumulate("serviceType", "MMT");
            // sessionId, subscriptionId, accountId and customerId come from preferences that
            // EbirrLoginFragment writes after a successful login.
            requestAttributes.accumulate("sessionId", drawerActivity.preferenceHelper.getsessionId());
            requestAttributes.accumulate("subscriptionId", drawerActivity.preferenceHelper.getsubscriptionId());
            requestAttributes.accumulate("accountId",  drawerActivity.preferenceHelper.getaccountId());
            // In org.json, accumulating a null value under a new key stores nothing, so IMSI,
            // deviceIdType, countryName, serviceHeader, systemId and systemSecret are absent from
            // the JSON that is sent.
            requestAttributes.accumulate("IMSI", null);
            requestAttributes.accumulate("customerId", drawerActivity.preferenceHelper.getcustomerId());
            requestAttributes.accumulate("deviceId", "");
            requestAttributes.accumulate("deviceIdType", null);
            locationInformation.accumulate("cellid", "");
            locationInformation.accumulate("ipAddress", "");
            locationInformation.accumulate("countryName", null);
            locationInformation.accumulate("ip", "");
            locationInformation.accumulate("LACId", "");
            locationInformation.accumulate("latitude", "");
            // Both type fields are sent as JSON numbers here, unlike the login request, which
            // sends them as empty strings.
            locationInformation.accumulate("locationInfoType", 4);
            locationInformation.accumulate("locationType", 4);
            locationInformation.accumulate("longitude", "");
            locationInformation.accumulate("MAC", "");
            locationInformation.accumulate("MCC", "");
            locationInformation.accumulate("MNC", "");
            receiverLocationInformation.accumulate("cellid", "");
            receiverLocationInformation.accumulate("ipAddress", "");
            receiverLocationInformation.accumulate("countryName", "");
            receiverLocationInformation.accumulate("ip", "");
            receiverLocationInformation.accumulate("LACId", "");
            receiverLocationInformation.accumulate("latitude", "");
            receiverLocationInformation.accumulate("locationInfoType", 0);
            receiverLocationInformation.accumulate("locationType", 0);
            receiverLocationInformation.accumulate("longitude", "");
            receiverLocationInformation.accumulate("MAC", "");
            receiverLocationInformation.accumulate("MCC", "");
            receiverLocationInformation.accumulate("MNC", "");
            requestAttributes.accumulate("locationInformation", locationInformation);
            requestAttributes.accumulate("recieverlocationInformation", receiverLocationInformation);
            requestAttributes.accumulate("serviceHeader", null);
            requestAttributes.accumulate("userType", "CUSTOMER");
            serviceInfo.accumulate("requestAttributes", requestAttributes);
            serviceInfo.accumulate("serviceCode", "0004");
            serviceInfo.accumulate("serviceName", "BalanceQuery");
            requestObj.accumulate("serviceInfo", serviceInfo);
            systemInfo.accumulate("systemId", null);
            systemInfo.accumulate("systemSecret", null);
            requestObj.accumulate("systemInfo", systemInfo);
            requestObj.accumulate("timestamp", String.valueOf(currentTime));

            // The reply is delivered to onTaskCompleted with task code 940. Every branch there for
            // a 940 reply, and the empty-reply check, hides the loading popup shown next.
            new HttpRequester(drawerActivity,  "https://proxy.ebirr.com/api/balanceQuery", requestObj, 940, this, "POST");
            PopUpMessageUtils.showEbirrLoading(drawerActivity);
        } catch (JSONException e) {
            // If building the request throws a JSONException, no request is sent and no loading
            // popup appears.
            AppLog.handleException("Safari_exception", e);

        }
    }

}
