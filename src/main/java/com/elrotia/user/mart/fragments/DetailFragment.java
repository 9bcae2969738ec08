/*
 * Shows the item attributes held by the host ViewProductDetailActivity in a vertical list.
 * onCreate captures the host, and onCreateView inflates the layout and builds or reattaches the
 * adapter. The activity's itemAttributes list must therefore exist before this fragment's view is
 * created.
 */
package com.elrotia.user.mart.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.elrotia.user.R;
import com.elrotia.user.components.CustomLanguageDialog;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.ViewProductDetailActivity;
import com.elrotia.user.mart.adapter.ItemDetailAdapter;
import com.elrotia.user.mart.component.CustomDialogVerification;
import com.elrotia.user.mart.models.datamodels.ItemAttributes;

import java.util.ArrayList;

public class DetailFragment extends Fragment{
    private MyFontTextView tvForgotPassword, tvLanguage;
    private MyFontEdittextView etLoginEmail, etLoginPassword;
    private MyFontButton btnLogin;
    private TextInputLayout tilEmail;

    private CustomDialogVerification forgotPassDialog;
    private CustomLanguageDialog
            customLanguageDialog;

    private ImageView btnFb, btnTwitter, btnGoogle;
    private LinearLayout llSocialLogin;
    private RecyclerView rcvDetails;
    private ItemDetailAdapter itemDetailAdapter;
    private ViewProductDetailActivity viewProductDetailActivity;
    private ArrayList<ItemAttributes> itemAttributes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemAttributes=new ArrayList<>();
        // The cast throws ClassCastException under any other host activity, and initRcvDetails
        // later reads itemAttributes through this reference.
        viewProductDetailActivity = (ViewProductDetailActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail, container, false);

        rcvDetails = (RecyclerView) view.findViewById(R.id.rcvDetails);
        // Set here so that a reattached adapter always has a layout manager; on the first build
        // initRcvDetails sets a fresh one anyway.
        rcvDetails.setLayoutManager(new LinearLayoutManager(getContext()));
        initRcvDetails();
        return view ;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds the adapter only once. Later calls attach the existing adapter to the current list
     * and tell it that its data changed.
     */
    private void initRcvDetails() {

        if (itemDetailAdapter != null) {
            // After a view is recreated the RecyclerView is new, but the adapter field lives on
            // with the fragment, so the existing adapter and its rows are bound to the new view.
            rcvDetails.setAdapter(itemDetailAdapter);
            itemDetailAdapter.notifyDataSetChanged();
        } else {
            rcvDetails.setLayoutManager(new LinearLayoutManager(getContext()));

            // The adapter wraps the activity's own list rather than a copy, so rows the activity
            // adds or removes appear after the next notifyDataSetChanged; onSelected is empty, so
            // selecting a row does nothing here.
            itemDetailAdapter = new ItemDetailAdapter(viewProductDetailActivity.itemAttributes,getContext(), 1) {
                @Override
                public void onSelected(View v, int index) {
                }
            };

            rcvDetails.setAdapter(itemDetailAdapter);
        }
    }




}
