/*
 * Shows the description text of a product, read from the desc field of the hosting
 * ViewProductDetailActivity when the view is built.
 */
package com.elrotia.user.mart.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.elrotia.user.R;
import com.elrotia.user.components.CustomLanguageDialog;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.ViewProductDetailActivity;
import com.elrotia.user.mart.component.CustomDialogVerification;

public class DescriptionFragment extends Fragment {
    private ViewProductDetailActivity viewProductDetailActivity;
    private MyFontTextView tvItemDescription;

    private LinearLayout llSocialLogin;
    private ImageView btnFb, btnTwitter, btnGoogle;
    private TextInputLayout tilEmail;
    private MyFontEdittextView etLoginEmail, etLoginPassword;
    private MyFontButton btnLogin;
    private CustomDialogVerification forgotPassDialog;

    private MyFontTextView tvLanguage;
    private CustomLanguageDialog customLanguageDialog;



    public DescriptionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a ViewProductDetailActivity. It runs in onCreate, which
        // comes before onCreateView, so the reference is ready when the text is set there.
        viewProductDetailActivity = (ViewProductDetailActivity) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View descriptionFragment = inflater.inflate(R.layout.fragment_description, container, false);

        tvItemDescription = descriptionFragment.findViewById(R.id.tvItemDescription);
        // The text is set only once, here, so a later change to desc on the activity does not
        // appear until the view is created again.
        tvItemDescription.setText(viewProductDetailActivity.desc);

        return descriptionFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
