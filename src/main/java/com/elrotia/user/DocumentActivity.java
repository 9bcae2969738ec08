/*
 * Shows the user's documents as text rows, each marked uploaded or not uploaded. onCreate reads
 * whether the screen was opened from the drawer, binds an ArrayAdapter to documentLabels and asks
 * the server for the documents under request code 41. onTaskCompleted parses the reply into
 * userDocumentList and rebuilds one label per document. Back returns to the previous screen when
 * opened from the drawer, and otherwise opens the drawer home with a cleared task. onResume
 * registers this screen as the static admin and connectivity listener.
 */
package com.elrotia.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elrotia.user.models.Document;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user's documents and whether each one is uploaded. Opened from the drawer it goes back;
 * opened after sign-in it goes on to the home screen.
 */
public class DocumentActivity extends BaseAppCompatActivity {

    private ListView lvDocuments;
    private ArrayList<Document> userDocumentList = new ArrayList<>();
    /**
     * The adapter shows this list, so it is cleared and refilled in place.
     */
    private ArrayList<String> documentLabels = new ArrayList<>();
    private ArrayAdapter<String> documentAdapter;
    /**
     * Decides where back goes; see onBackPressed.
     */
    private boolean isClickInsideDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        initToolBar();
        setTitleOnToolbar(getResources().getString(R.string.text_documents));
        // Without the extra this is false, and back then opens the drawer home.
        isClickInsideDrawer = getIntent().getBooleanExtra("is_click_inside_drawer", false);
        IsToolbarNavigationVisible(true);
        lvDocuments = (ListView) findViewById(R.id.lvDocuments);
        // Each row shows one string from documentLabels in the platform's plain one-line layout.
        documentAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, documentLabels);
        lvDocuments.setAdapter(documentAdapter);
        getDocuments();
    }

    private void getDocuments() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
            Utils.showCustomProgressDialog(this, "", false, null);
            new HttpRequester(this, "https://api.example/getuserdocument", jsonObject, 41, this, "POST");
        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // An empty reply only hides the progress dialog and keeps the rows already shown.
        if (TextUtils.isEmpty(response)) {
            Utils.hideCustomProgressDialog();
            return;
        }
        if (serviceCode == 41) {
            AppLog.Log("GET_USER_DOCUMENT", response);
            Utils.hideCustomProgressDialog();
            // Both lists are cleared before being refilled, so a repeated reply doesn't duplicate
            // rows.
            userDocumentList.clear();
            parseContent.parsDocument(response, userDocumentList);
            documentLabels.clear();
            for (Document document : userDocumentList) {
                // Example: a document named "ID" with isUploaded 1 gives "ID - " followed by the
                // text_uploaded string; any other value, 0 included, gives text_not_uploaded.
                documentLabels.add(document.getName() + " - " + getResources().getString(document.getIsUploaded() == 1
                        ? R.string.text_uploaded : R.string.text_not_uploaded));
            }
            documentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (isClickInsideDrawer) {
            // Opened from the drawer, back just closes this screen.
            super.onBackPressed();
        } else {
            // Opened any other way, back goes to the drawer home and clears the task.
            goToMainDrawerActivity();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on every resume takes the static listeners back from whichever screen set
        // them last.
        setAdminApprovedListener(this);
        setConnectivityListener(this);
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
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The receiver passes the current state, so one callback either closes or opens the same
        // dialog.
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
