/*
 * Loads and shows the wallet's mini statement. onCreate wires an empty list to the adapter, shows
 * the stored subscription id and posts the MiniStatement request. The reply arrives in
 * onTaskCompleted under request code 935, which either refills the list and notifies the adapter
 * or reads the error envelope and shows its message. A loading popup is shown after the request is
 * posted and hidden when the reply comes back. Connectivity, GPS and admin-approval changes are
 * forwarded to the base activity's dialogs and handlers.
 */
package com.elrotia.user.ebirr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.BaseAppCompatActivity;
import com.elrotia.user.R;
import com.elrotia.user.adapter.EbirrStatementAdapter;
import com.elrotia.user.ebirr.utils.PopUpMessageUtils;
import com.elrotia.user.ebirr.views.TextViewCustomFonts;
import com.elrotia.user.models.EbirrStatementClass;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mini statement of the wallet: the last transactions of the account, one row each; a row opens
 * its details.
 */
public class EbirrStatementActivity extends BaseAppCompatActivity {
    private TextViewCustomFonts textview_accountid, textview_noStatement;
    private RecyclerView recyclerView_statement;
    private ArrayList<EbirrStatementClass> statementClasses;
    private EbirrStatementAdapter ebirrStatementAdapter;
    /**
     * Epoch seconds, taken once when the activity object is built; every request from this
     * instance reuses the value for both requestId and timestamp.
     */
    Long tsLong = System.currentTimeMillis() / 1000;
    String currentTime = tsLong.toString();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebirr_statement);

        textview_accountid = findViewById(R.id.textview_accountid);
        textview_noStatement = findViewById(R.id.textview_noStatement);
        recyclerView_statement = findViewById(R.id.recyclerView_statement);
        recyclerView_statement.setLayoutManager(new LinearLayoutManager(this));
        // onTaskCompleted clears and refills this same list and then notifies the adapter it was
        // given to, rather than assigning a new list.
        statementClasses = new ArrayList<>();
        ebirrStatementAdapter = new EbirrStatementAdapter(this, statementClasses);
        recyclerView_statement.setAdapter(ebirrStatementAdapter);
        textview_accountid.setText(preferenceHelper.getsubscriptionId());
        initToolBar();
        miniStatement();
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume rather than onCreate repeats the registration each time the
        // screen comes back to the front.
        setAdminApprovedListener(this);
        setConnectivityListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is set after super.onBackPressed so that it applies to the closing
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        // An empty or null reply only hides the loading popup; the list and the empty-state text
        // stay as they were.
        if (TextUtils.isEmpty(response)) {
            PopUpMessageUtils.hideEbirrLoading();
            return;
        }
        // 935: mini statement
        switch (requestCode) {
            case 935:
                AppLog.Log("miniStatement", response);
                PopUpMessageUtils.getInstance();
                PopUpMessageUtils.hideEbirrLoading();
                // Clearing first drops the rows of any earlier reply before the parser adds the
                // new ones.
                statementClasses.clear();
                if (parseContent.parseEbirrStatement(response, statementClasses)) {
                    ebirrStatementAdapter.notifyDataSetChanged();
                    // The no-statement text shows only when parsing succeeded and produced zero
                    // rows.
                    textview_noStatement.setVisibility(statementClasses.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    try {
                        // When parsing fails, the reason is read from
                        // serviceInfo.responseAttributes. If that path or either field is missing,
                        // the JSONException is only logged and no message appears.
                        JSONObject responseAttributes = new JSONObject(response).getJSONObject("serviceInfo")
                                .getJSONObject("responseAttributes");
                        String resultCode = responseAttributes.getString("resultCode");
                        String replyMessage = responseAttributes.getString("replyMessage");
                        // An ended session closes this screen; the login asks for the PIN again.
                        if (resultCode.equals("4005") || resultCode.equals("4001") || resultCode.equals("7777")) {
                            // The stored session id is cleared before errorDialogFinish is shown.
                            // Any other result code keeps the session and shows the reply message
                            // through errorDialog.
                            preferenceHelper.putsessionId("");
                            PopUpMessageUtils.errorDialogFinish(EbirrStatementActivity.this, replyMessage);
                        } else {
                            PopUpMessageUtils.errorDialog(EbirrStatementActivity.this, replyMessage);
                        }
                    } catch (JSONException e) {
                        AppLog.handleException("EbirrStatementActivity", e);
                    }
                }
                break;
        }
    }

    /**
     * Builds the MiniStatement envelope for the logged-in account.
     */
    private void miniStatement() {
        // Six objects make up the envelope: the outer request, serviceInfo, its requestAttributes,
        // the sender and receiver location blocks, and an empty systemInfo.
        JSONObject requestObj = new JSONObject();
        JSONObject statement_serviceInfo = new JSONObject();
        JSONObject statement_requestAttributes = new JSONObject();
        JSONObject requestAttributes_locationInformation = new JSONObject();
        JSONObject recieverLocationInformation = new JSONObject();
        JSONObject systemInfoobj = new JSONObject();

        try {
            // accumulate acts as put here because each key is added once; adding a key a second
            // time would turn its value into a JSON array.
            requestObj.accumulate("requestId", "R" + currentTime);
            requestObj.accumulate("schemaVersion", "1.0");

            statement_requestAttributes.accumulate("channelName", "MobileApp");
            statement_requestAttributes.accumulate("serviceType", "MMT");
            // The session, subscription, account and customer ids come from preferenceHelper as
            // they are stored at the time of the call.
            statement_requestAttributes.accumulate("sessionId", preferenceHelper.getsessionId());
            statement_requestAttributes.accumulate("subscriptionId", preferenceHelper.getsubscriptionId());
            statement_requestAttributes.accumulate("accountId", preferenceHelper.getaccountId());
            statement_requestAttributes.accumulate("customerId", preferenceHelper.getcustomerId());
            statement_requestAttributes.accumulate("deviceId", "");

            requestAttributes_locationInformation.accumulate("cellid", "");
            requestAttributes_locationInformation.accumulate("ipAddress", "");
            requestAttributes_locationInformation.accumulate("ip", "");
            requestAttributes_locationInformation.accumulate("LACId", "");
            requestAttributes_locationInformation.accumulate("latitude", "");
            requestAttributes_locationInformation.accumulate("locationInfoType", 4);
            requestAttributes_locationInformation.accumulate("locationType", 4);
            requestAttributes_locationInformation.accumulate("longitude", "");
            requestAttributes_locationInformation.accumulate("MAC", "");
            requestAttributes_locationInformation.accumulate("MCC", "");
            requestAttributes_locationInformation.accumulate("MNC", "");

            recieverLocationInformation.accumulate("cellid", "");
            recieverLocationInformation.accumulate("ipAddress", "");
            recieverLocationInformation.accumulate("countryName", "");
            recieverLocationInformation.accumulate("ip", "");
            recieverLocationInformation.accumulate("LACId", "");
            recieverLocationInformation.accumulate("latitude", "");
            recieverLocationInformation.accumulate("locationInfoType", 0);
            recieverLocationInformation.accumulate("locationType", 0);
            recieverLocationInformation.accumulate("longitude", "");
            recieverLocationInformation.accumulate("MAC", "");
            recieverLocationInformation.accumulate("MCC", "");
            recieverLocationInformation.accumulate("MNC", "");

            // Both location blocks are nested inside requestAttributes, which in turn goes under
            // serviceInfo together with the service code and name.
            statement_requestAttributes.accumulate("locationInformation", requestAttributes_locationInformation);
            statement_requestAttributes.accumulate("recieverlocationInformation", recieverLocationInformation);
            statement_requestAttributes.accumulate("userType", "CUSTOMER");

            statement_serviceInfo.accumulate("requestAttributes", statement_requestAttributes);
            statement_serviceInfo.accumulate("serviceCode", "0005");
            statement_serviceInfo.accumulate("serviceName", "MiniStatement");

            requestObj.accumulate("serviceInfo", statement_serviceInfo);
            requestObj.accumulate("systemInfo", systemInfoobj);
            requestObj.accumulate("timestamp", String.valueOf(currentTime));

            // Request code 935 ties this call to the matching case in onTaskCompleted; changing
            // one without the other leaves the reply unhandled.
            new HttpRequester(this, "https://proxy.ebirr.com/api/statement", requestObj,
                    935, this, "POST");
            // The loading popup is shown after the request is started; an empty reply or a reply
            // with code 935 hides it again.
            PopUpMessageUtils.showEbirrLoading(this);

        } catch (JSONException e) {
            // A JSON failure while building the envelope skips both the request and the loading
            // popup.
            AppLog.handleException("EbirrStatementActivity", e);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Going offline opens the no-internet dialog and coming back closes it; the GPS handler
        // below follows the same pattern.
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

    @Override
    public void onAdminApproved() {
        // Approval and decline are passed straight to the base activity's handlers.
        goWithAdminApproved();
    }

    @Override
    public void onAdminDeclined() {
        goWithAdminDecline();
    }
}
