/*
 * Builds a cancelable dialog with no title that lists complaint titles through ComplainceAdaptor
 * and hands the tapped row to onSelect. The tapped position indexes complainceTitle, which is read
 * from the string array here. The title passed on therefore matches the row only while the adapter
 * shows that array in the same order.
 */
package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.adapter.ComplainceAdaptor;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;

/**
 * Lists the complaint titles of R.array.ComplainceTitle; a tap passes the title and its position
 * to onSelect.
 */
public abstract class CustomComplainceDialog extends Dialog {

    private RecyclerView rcvComplaince;
    private String[] complainceTitle;

    public CustomComplainceDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_complaince);
        complainceTitle = context.getResources().getStringArray(R.array.ComplainceTitle);
        rcvComplaince = findViewById(R.id.rcvComplaince);
        rcvComplaince.setLayoutManager(new LinearLayoutManager(context));
        rcvComplaince.setAdapter(new ComplainceAdaptor(context));
        rcvComplaince.addOnItemTouchListener(new RecyclerTouchListener(context, rcvComplaince, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                onSelect(complainceTitle[position], position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A back press closes the dialog without calling onSelect.
        setCancelable(true);
    }

    /**
     * Receives the title text and its index. The dialog stays open unless the subclass dismisses
     * it.
     */
    public abstract void onSelect(String issueTitle, int position);
}
