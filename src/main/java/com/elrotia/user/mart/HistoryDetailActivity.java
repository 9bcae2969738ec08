/*
 * Shows the details of one order across three swipeable tabs: other details, cart and invoice.
 * onCreate inflates a custom tab layout, wires the toolbar and views, and registers a listener
 * that restyles the tab headers. onStart then reads the order_id extra and posts it, with the user
 * id and session token, to the order-history-detail endpoint. On success the response is kept in
 * the public detailResponse field, the food flag in preferences is set from it, and the pager
 * adapter and tabs are built once.
 */
package com.elrotia.user.mart;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.mart.adapter.ViewPagerAdapter;
import com.elrotia.user.mart.fragments.CartHistoryFragment;
import com.elrotia.user.mart.fragments.HistoryDetailFragment;
import com.elrotia.user.mart.fragments.HistoryFragment;
import com.elrotia.user.mart.fragments.HistoryInvoiceFragment;
import com.elrotia.user.mart.models.responsemodels.OrderHistoryDetailResponse;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryDetailActivity extends BaseAppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Null until the detail request succeeds; public so code outside this class can read the
     * loaded order.
     */
    public OrderHistoryDetailResponse detailResponse;

    /**
     * Stays null until the first successful response; initTabLayout checks it so the pager is
     * filled only once.
     */
    public ViewPagerAdapter adapter;
    TextView tvtab1, tvtab2, tvtab3;
    LinearLayout linearLayout2, linearLayout3,linearLayoutOne;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no root, so it is not attached to the activity layout; only its three
        // containers are used, as custom tab views, in initTabLayout.
        View view = inflater.inflate(R.layout.customtablayout, null, false);

        linearLayoutOne = (LinearLayout) view.findViewById(R.id.ll);
        linearLayout2 = (LinearLayout) view.findViewById(R.id.ll2);
        linearLayout3 = (LinearLayout) view.findViewById(R.id.ll3);

        tvtab1 = (TextView) view.findViewById(R.id.tvtab1);
        tvtab2 = (TextView) view.findViewById(R.id.tvtab2);
        tvtab3 = (TextView) view.findViewById(R.id.tvtab3);

        tvtab1.setText(getString(R.string.text_other_detail));
        tvtab2.setText(getString(R.string.text_cart));
        tvtab3.setText(getString(R.string.text_invoice));

        initToolBar();
        tvToolbarSearch.setVisibility(View.GONE);
        tvTitleToolbar.setVisibility(View.VISIBLE);
        initViewById();
        preferenceHelper.putIsFood(false);
        setViewListener();
        setTitleOnToolBar1("Order Details");

        // Positions 0 to 2 match the order in which fragments are added in initTabLayout. The
        // selected tab gets the green background and white text, and the other two get the
        // rounded_corner_eb background and black text. Any other position changes nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Highlight the selected custom tab and reset the others
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        linearLayoutOne.setBackground(getResources().getDrawable(R.drawable.round_green_food));
                        linearLayout2.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout3.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        tvtab1.setTextColor(getResources().getColor(R.color.whiteColor));
                        tvtab2.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab3.setTextColor(getResources().getColor(R.color.blackColor));
                        break;
                    case 1:
                        linearLayoutOne.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout2.setBackground(getResources().getDrawable(R.drawable.round_green_food));
                        linearLayout3.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        tvtab1.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab2.setTextColor(getResources().getColor(R.color.whiteColor));
                        tvtab3.setTextColor(getResources().getColor(R.color.blackColor));
                        break;
                    case 2:
                        linearLayoutOne.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout2.setBackground(getResources().getDrawable(R.drawable.rounded_corner_eb));
                        linearLayout3.setBackground(getResources().getDrawable(R.drawable.round_green_food));
                        tvtab1.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab2.setTextColor(getResources().getColor(R.color.blackColor));
                        tvtab3.setTextColor(getResources().getColor(R.color.whiteColor));
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the screen returns to the foreground, so the request is
        // re-sent each time; the adapter guard in initTabLayout keeps the tabs from being rebuilt.
        loadExtraData();
    }

    @Override
    protected void initViewById() {
        tabLayout = (TabLayout) findViewById(R.id.historyTabsLayout);
        viewPager = (ViewPager) findViewById(R.id.historyViewpager);
        // View.setElevation exists only from API 21, so older devices keep the default toolbar
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            toolbar.setElevation(getResources().getDimensionPixelSize(R.dimen.dimen_app_tab_elevation));
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    protected void setViewListener() {

    }

    @Override
    public void onClick(View v) {

    }

    private void loadExtraData() {
        // With no extras, no request is made and the pager stays empty.
        if (getIntent().getExtras() != null) {
            // If the extra is missing, getString yields null, and JSONObject.put with a null value
            // leaves order_id out of the body.
            getOrderHistoryDetail(getIntent().getExtras().getString("order_id"));
        }
    }



    private void getOrderHistoryDetail(String orderId) {
        Utils.showCustomProgressDialog(this, false);
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", orderId);
            object.put("user_id", preferenceHelper.getMartUserId());
            object.put("server_token", preferenceHelper.getSessionToken());
            Log.d("getOrderHistoryDetail", String.valueOf(orderId));
        } catch (JSONException e) {
            AppLog.handleException(HistoryFragment.class.getName(), e);
        }
        // The auth token goes as a separate call argument, while server_token travels inside the
        // JSON body.
        Call<OrderHistoryDetailResponse> call = ApiClient.getClient().create(ApiInterface.class).getOrderHistoryDetail(
                preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(object));
        call.enqueue(new Callback<OrderHistoryDetailResponse>() {
            @Override
            public void onResponse(Call<OrderHistoryDetailResponse> call, Response<OrderHistoryDetailResponse> response) {
                // Two checks apply: the HTTP-level check via parseContent, then the success flag
                // in the body. A body-level failure shows a toast chosen by its error code.
                if (parseContent.isSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        detailResponse = response.body();
                        Log.d("getOrderHistoryDetailxv", new Gson().toJson(detailResponse));
                        // The food flag comes from the first store in the order's cart only.
                        preferenceHelper.putIsFood(response.body().getOrderHistoryDetail().getCartDetail().getStores().get(0).Is_food_store());
                        new Gson();
                        initTabLayout(viewPager);
                        tvToolbarSearch.setVisibility(View.GONE);
                        tvTitleToolbar.setVisibility(View.GONE);

                    } else {
                        Utils.showErrorToast(response.body().getErrorCode(), HistoryDetailActivity.this);
                    }
                    // Reached after both body-level success and failure; the dialog is hidden only
                    // inside the isSuccessful branch.
                    Utils.hideCustomProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<OrderHistoryDetailResponse> call, Throwable t) {
                // A transport failure hides the dialog and logs the throwable; nothing is retried
                // and the tabs stay empty.
                Utils.hideCustomProgressDialog();
                AppLog.handleThrowable(HistoryFragment.class.getName(), t);
                Log.d("getOrderHistoryDetailx", String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    protected boolean isValidate() {
        // Always false; this screen has no input to validate.
        return false;
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the activity finishes, replacing the default exit animation with a slide to
        // the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Builds the three fragments, attaches them to the pager and swaps in the custom tab views.
     * This happens only on the first call, because later successful responses find adapter already
     * set.
     */
    private void initTabLayout(ViewPager viewPager) {
        if (adapter == null) {
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new HistoryDetailFragment(), getString(R.string.text_other_detail));
            adapter.addFragment(new CartHistoryFragment(), getString(R.string.text_cart));
            adapter.addFragment(new HistoryInvoiceFragment(), getString(R.string.text_invoice));
            viewPager.setAdapter(adapter);
            // setupWithViewPager recreates the tabs from the adapter's titles. The custom views
            // must therefore be set afterwards, and tabs 0 to 2 exist because exactly three
            // fragments were added.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.getTabAt(0).setCustomView(linearLayoutOne);
            tabLayout.getTabAt(1).setCustomView(linearLayout2);
            tabLayout.getTabAt(2).setCustomView(linearLayout3);
        }
    }



    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Loss of network opens the same GPS dialog that onGpsConnectionChanged uses, and
        // regaining it closes that dialog.
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isConnected) {
        // Mirrors the network handler: the dialog shows while GPS is off and closes when it comes
        // back.
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

}
