package com.elrotia.user.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elrotia.user.MainDrawerActivity;
import com.elrotia.user.interfaces.AsyncTaskCompleteListener;

/**
 * Base for the fragments shown inside MainDrawerActivity. drawerActivity is set in onCreate, so it
 * can be used from onCreateView on.
 */
public abstract class BaseFragments extends Fragment implements View.OnClickListener, AsyncTaskCompleteListener {

    protected MainDrawerActivity drawerActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawerActivity = (MainDrawerActivity) getActivity();
    }
}
