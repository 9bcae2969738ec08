/*
 * Base for history fragments whose host must be a HistoryDetailActivity: onCreate casts the host
 * into activity for subclasses to use, and each subclass supplies onClick.
 */
package com.elrotia.user.mart.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elrotia.user.mart.HistoryDetailActivity;

public abstract class BaseHistoryFragments extends Fragment implements View.OnClickListener {

    protected HistoryDetailActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (HistoryDetailActivity) getActivity();
    }

}
