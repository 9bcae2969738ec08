/*
 * Abstract result dialog for a shake lottery that shows one of three panels: a losing message, a
 * food reward with a picture, or a miles reward with an optional trips-to-unlock note. The
 * constructor picks the panel from iswin and rewardtype and builds the message as colored spans,
 * with the reward value in the button color and the rest in black. Every registered click calls
 * the abstract doWithClose, so closing is left to the subclass. notifyDataSetChange can later
 * overwrite the number text.
 */
package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elrotia.user.R;
import com.elrotia.user.utils.PreferenceHelper;

public abstract class CustomDialogLottery extends Dialog implements
        android.view.View.OnClickListener {
    private MyFontButton btnOk, btnOk_food, btnOK_lose, btnShare;
    private MyFontTextView tvDialogMessage_2, tvDialogMessage, tvDialogMessage_food, tvTripsUnlock;
    private MyFontTextView tvDialogNumber, tvUnlockMilesDesc;
    private LinearLayout llshake_true, llshake_false, llshake_true_food;
    private ImageView food_big;
    private PreferenceHelper preferenceHelper;

    public CustomDialogLottery(Context mContext, String strNumber, String strMsg, boolean iswin, String trips_unlock, String rewardtype, String Image_path) {

        super(mContext);
        Log.d("********************", strMsg);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_lottery);
        preferenceHelper = PreferenceHelper.getInstance(mContext);

        tvDialogMessage_2 = findViewById(R.id.tvDialogMessage_2);
        tvDialogMessage_food = findViewById(R.id.tvDialogMessage_food);
        food_big = findViewById(R.id.food_big);

        btnOk_food = findViewById(R.id.btnOk_food);
        btnOk = findViewById(R.id.btnOk);
        btnOK_lose = findViewById(R.id.btnOK_lose);
        tvDialogMessage = findViewById(R.id.tvDialogMessage);
        llshake_true_food = findViewById(R.id.llshake_true_food);

        tvDialogNumber = findViewById(R.id.tvDialogNumber);
        tvTripsUnlock = findViewById(R.id.tvTripsUnlock);

        llshake_true = findViewById(R.id.llshake_true);
        llshake_false = findViewById(R.id.llshake_false);

        llshake_true.setOnClickListener(this);
        btnOk_food.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnOK_lose.setOnClickListener(this);


        // Losing case: only the losing panel is shown, and strMsg plus a trailing space becomes
        // its black text.
        if (iswin == false) {
            SpannableStringBuilder ssBuilderd = new SpannableStringBuilder();

            String str1 = strMsg + " ";
            SpannableString ss1 = new SpannableString(str1);
            ss1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black)), 0, str1.length(), 0);
            ssBuilderd.append(ss1);

            str1 = "";
            SpannableString ss = new SpannableString(str1);
            ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_app_button)), 0, str1.length(), 0);
            ssBuilderd.append(ss);

            llshake_true.setVisibility(View.GONE);
            llshake_false.setVisibility(View.VISIBLE);
            tvDialogMessage_2.setText(ssBuilderd, TextView.BufferType.SPANNABLE);
        } else {

            // Reached only when iswin is true, so rewardtype must be non-null then or this call
            // throws NullPointerException; any value other than "Food" goes to the miles panel.
            if (rewardtype.equals("Food")) {
                llshake_true.setVisibility(View.GONE);
                llshake_true_food.setVisibility(View.VISIBLE);
                llshake_false.setVisibility(View.GONE);
                SpannableStringBuilder ssBuilderd = new SpannableStringBuilder();

                String str1 = mContext.getResources().getString(R.string.text_rewarded) + " ";
                SpannableString ss1 = new SpannableString(str1);
                ss1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black)), 0, str1.length(), 0);
                ssBuilderd.append(ss1);

                // The reward value sits between the "rewarded" text and the "in your shake" text,
                // and the space placed before the closing text keeps the words apart.
                str1 = strNumber;
                SpannableString ss = new SpannableString(str1);
                ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_app_button)), 0, str1.length(), 0);
                ssBuilderd.append(ss);

                str1 = " " + mContext.getResources().getString(R.string.text_in_your_shake);
                SpannableString ss2 = new SpannableString(str1);
                ss2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black)), 0, str1.length(), 0);
                ssBuilderd.append(ss2);

                tvDialogMessage_food.setText(ssBuilderd, TextView.BufferType.SPANNABLE);


                // Loads the food picture from the upload host plus Image_path; caching with
                // DiskCacheStrategy.ALL keeps both the source and the resized image on disk for
                // reuse.
                Glide.with(mContext)
                        .load("https://uploads.rideshare.example/" + Image_path)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(food_big);
                tvDialogNumber.setText(strNumber);

            } else {

                // The number is rewritten before use, for example "50" becomes a line break, "50",
                // a space, the miles label and a trailing space. That trailing space is why the
                // closing text below needs no leading space, and the same rewritten value goes
                // into tvDialogNumber.
                strNumber = "\n" + strNumber + " " + mContext.getResources().getString(R.string.text_feres_miles) + " ";

                llshake_true.setVisibility(View.VISIBLE);
                llshake_true_food.setVisibility(View.GONE);
                llshake_false.setVisibility(View.GONE);
                // trips_unlock must be a numeric string in this branch, or parseInt throws
                // NumberFormatException. The note is only made visible when the count is positive,
                // although its text is set in every case.
                if (Integer.parseInt(trips_unlock) > 0) {
                    tvTripsUnlock.setVisibility(View.VISIBLE);
                }

                SpannableStringBuilder ssBuilderd = new SpannableStringBuilder();

                String str1 = mContext.getResources().getString(R.string.text_rewarded) + " ";
                SpannableString ss1 = new SpannableString(str1);
                ss1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, str1.length(), 0);
                ssBuilderd.append(ss1);

                str1 = strNumber;
                SpannableString ss = new SpannableString(str1);
                ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_app_button)), 0, str1.length(), 0);
                ssBuilderd.append(ss);

                str1 = mContext.getResources().getString(R.string.text_in_your_shake);
                SpannableString ss2 = new SpannableString(str1);
                ss2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, str1.length(), 0);
                ssBuilderd.append(ss2);

                tvDialogMessage.setText(ssBuilderd, TextView.BufferType.SPANNABLE);
                tvDialogNumber.setText(strNumber);
                tvTripsUnlock.setText(mContext.getResources().getString(R.string.text_take_trips, Integer.parseInt(trips_unlock)));
            }
        }

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        this.getWindow().setAttributes(lp);

        // A dim amount of 0 leaves the screen behind the dialog undarkened.
        this.getWindow().setDimAmount(0);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only a losing dialog is made non-cancelable; a winning one can still be dismissed by
        // back press or an outside touch, which bypasses doWithClose.
        if (iswin == false) {
            this.setCancelable(false);
        }
    }

    /**
     * Replaces the number view's text, including the rewritten miles string set by the
     * constructor.
     */
    public void notifyDataSetChange(String strMsg) {
        tvDialogNumber.setText(strMsg);
    }

    /**
     * The win panel container and the three OK buttons all share this listener, so any of them
     * triggers doWithClose without checking which view was tapped.
     */
    @Override
    public void onClick(View view) {
        doWithClose();
    }


    public abstract void doWithClose();
}
