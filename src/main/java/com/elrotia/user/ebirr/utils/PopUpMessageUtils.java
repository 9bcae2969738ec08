/*
 * Shows modal error, success and alert message dialogs, plus one shared loading dialog. Each
 * message method builds a fresh non-cancelable Dialog from a layout, writes the message, wires its
 * buttons and shows it, and it logs rather than rethrows any exception. Several methods raise the
 * static IS_SHOWN flag when their dialog appears, and their buttons lower it again.
 * loadingAnimationUtils and loadingContext hold the single loader, so showEbirrLoading and
 * hideEbirrLoading act on the same instance. Only alertDialogNew needs the singleton, because it
 * reads the listener stored through setAlertDialogListener.
 */
package com.elrotia.user.ebirr.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.TextView;

import com.elrotia.user.R;
import com.elrotia.user.utils.PreferenceHelper;

import java.lang.ref.WeakReference;
import java.util.Objects;

import timber.log.Timber;

public final class PopUpMessageUtils {

    /**
     * Raised when a dialog from errorDialog, either errorDialogFinish, successWithCallback or
     * alertDialog is shown, and lowered when its button closes it; the other dialog methods leave
     * it alone.
     */
    public static Boolean IS_SHOWN = false;
    /**
     * Created lazily by getInstance; it carries only the listener that alertDialogNew calls.
     */
    private static PopUpMessageUtils instance;
    private AlertDialogListener alertDialogListener;
    /**
     * The loader shared by showEbirrLoading and hideEbirrLoading; it stays null until the first
     * showEbirrLoading call with a non-null context.
     */
    public static LoadingAnimationUtils loadingAnimationUtils;
    /**
     * Weakly held context that the current loader was built for, compared by identity to decide
     * whether the loader can be reused.
     */
    private static WeakReference<Context> loadingContext;

    public static PopUpMessageUtils getInstance() {
        if (instance == null) {
            instance = new PopUpMessageUtils();
        }
        return instance;
    }

    public void setAlertDialogListener(AlertDialogListener listener) {
        this.alertDialogListener = listener;
    }

    /**
     * Error message with a single OK button. context must be an Activity: the cast in the show
     * check throws otherwise, the catch logs it, and no dialog appears.
     */
    public static void errorDialog(Context context, String titleMsg){

        try {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.ebirr_error_pop_dialog);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null){
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            TextView displayMsg_textView = (TextView) dialog.findViewById(R.id.displayMsg_textView);
            Button ok_button = (Button) dialog.findViewById(R.id.ok_button);

            displayMsg_textView.setText(titleMsg);


            ok_button.setOnClickListener(view -> {
                dialog.dismiss();
                IS_SHOWN = false;
            });

            // A fresh dialog is never already showing, so in practice this check only skips
            // activities that are already finishing.
            if (!((Activity) context).isFinishing() && !dialog.isShowing()){
                dialog.show();
                IS_SHOWN = true;
            }
        }
        catch (Exception e){
            Timber.e(e);
        }
    }

    /**
     * OK dismisses the dialog, finishes the activity, lowers IS_SHOWN and writes an empty session
     * id through PreferenceHelper, in that order.
     */
    public static void errorDialogFinish(final Activity activity, String titleMsg){

        try {
            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.ebirr_error_pop_dialog);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null){
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            TextView displayMsg_textView = (TextView) dialog.findViewById(R.id.displayMsg_textView);
            Button ok_button = (Button) dialog.findViewById(R.id.ok_button);

            displayMsg_textView.setText(titleMsg);
            dialog.dismiss();

            ok_button.setOnClickListener(view -> {
                dialog.dismiss();
                activity.finish();
                IS_SHOWN = false;
                PreferenceHelper.getInstance(activity).putsessionId("");
            });

            if (!activity.isFinishing() && !dialog.isShowing()){
                dialog.show();
                IS_SHOWN = true;
            }
        }
        catch (Exception e){
            Timber.e(e);
        }
    }
    /**
     * This overload hands the OK action to popClick instead of finishing the activity, and the
     * callback runs before the dismiss. popClick must be non-null: it is invoked on click, outside
     * this method's try block, so an exception there is not caught here.
     */
    public static void errorDialogFinish(final Activity activity,String titleMsg,DialogInteractionListener popClick){

        try {
            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.ebirr_error_pop_dialog);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null){
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            TextView displayMsg_textView = (TextView) dialog.findViewById(R.id.displayMsg_textView);
            Button ok_button = (Button) dialog.findViewById(R.id.ok_button);

            displayMsg_textView.setText(titleMsg);

            ok_button.setOnClickListener(view -> {
                popClick.onButtonClick();
                dialog.dismiss();
                IS_SHOWN = false;
            });

            if (!activity.isFinishing() && !dialog.isShowing()){
                dialog.show();
                IS_SHOWN = true;
            }
        }
        catch (Exception e){
            Timber.e(e);
        }
    }

    /**
     * Success message whose OK button only dismisses it; it is shown without an activity-state
     * check and does not touch IS_SHOWN.
     */
    public static void successDialog(Context context, String titleMsg){

        try {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.ebirr_success_pop_dialog);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView displayMsg_textView = (TextView) dialog.findViewById(R.id.displayMsg_textView);
            Button ok_button = (Button) dialog.findViewById(R.id.ok_button);

            displayMsg_textView.setText(titleMsg);

            ok_button.setOnClickListener(view -> dialog.dismiss());

            dialog.show();
        }
        catch (Exception e){
            Timber.e(e);
        }
    }

    /**
     * Callback for the confirming button of the three-argument errorDialogFinish and of
     * successWithCallback.
     */
    public interface DialogInteractionListener {
        void onButtonClick();
    }

    /**
     * Two controls: the dismiss text only closes the dialog, while ok_btn runs popClick first and
     * then closes it; both lower IS_SHOWN.
     */
    public static void  successWithCallback(final Activity activity, String titleMsg,DialogInteractionListener popClick){

        try {
            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.custom_success_dialog);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null){
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            TextView displayMsg_txtView = (TextView) dialog.findViewById(R.id.displayMsg_txtView);
            TextView dismissDialog_txtView = (TextView) dialog.findViewById(R.id.dismissDialog_txtView);
            Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);

            displayMsg_txtView.setText(titleMsg);

            dismissDialog_txtView.setOnClickListener(view -> {
                dialog.dismiss();
                IS_SHOWN = false;
            });

            ok_btn.setOnClickListener(view -> {
                popClick.onButtonClick();
                dialog.dismiss();
                IS_SHOWN = false;
            });

            if (!activity.isFinishing() && !dialog.isShowing()){
                dialog.show();
                IS_SHOWN = true;
            }
        }
        catch (Exception e){
            Timber.e(e);
        }
    }
    /**
     * Either control dismisses the dialog and finishes the activity, and the dialog cannot be
     * cancelled, so closing it always leaves the screen; IS_SHOWN is not touched.
     */
    public static void successAndFinishDialog(final Activity activity, String titleMsg){

        try {
            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.custom_success_dialog);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView dismissDialog_txtView = (TextView) dialog.findViewById(R.id.dismissDialog_txtView);
            TextView displayMsg_txtView = (TextView) dialog.findViewById(R.id.displayMsg_txtView);
            Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);

            displayMsg_txtView.setText(titleMsg);

            dismissDialog_txtView.setOnClickListener(view -> {
                dialog.dismiss();
                activity.finish();
            });

            ok_btn.setOnClickListener(view -> {
                dialog.dismiss();
                activity.finish();
            });

            dialog.show();
        }
        catch (Exception e){
            Timber.e(e);
        }
    }

    /**
     * Alert-styled single-button message; it is shown without an activity-state check and raises
     * IS_SHOWN, which OK lowers again.
     */
    public static void alertDialog(Context context, String titleMsg){

        try {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.ebirr_alert_pop_dialog);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView displayMsg_textView = (TextView) dialog.findViewById(R.id.displayMsg_textView);
            Button ok_button = (Button) dialog.findViewById(R.id.ok_button);

            displayMsg_textView.setText(titleMsg);

            ok_button.setOnClickListener(view -> {
                dialog.dismiss();
                IS_SHOWN = false;
            });



            dialog.show();
            IS_SHOWN = true;
        }
        catch (Exception e){
            Timber.e(e);
        }
    }
    /**
     * OK dismisses the dialog and then calls the listener held by this instance; the listener is
     * read at click time, so it must be set through setAlertDialogListener before the user presses
     * OK.
     */
    public void alertDialogNew(Context context, String titleMsg){


            try {
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.ebirr_alert_pop_dialog);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView displayMsg_textView = (TextView) dialog.findViewById(R.id.displayMsg_textView);
                Button ok_button = (Button) dialog.findViewById(R.id.ok_button);

                displayMsg_textView.setText(titleMsg);

                ok_button.setOnClickListener(view -> {
                    dialog.dismiss();
                    alertDialogListener.onAlertOk();
                });



                dialog.show();
            }

        catch (Exception e){
            Timber.e(e);
        }
    }
    public interface AlertDialogListener {
        void onAlertOk();
    }

    /**
     * Same flow as successAndFinishDialog but with the custom_alert_dialog layout: both controls
     * dismiss the dialog and finish the activity.
     */
    public static void alertAndFinishDialog(final Activity activity, String titleMsg){

        try {
            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.custom_alert_dialog);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView dismissDialog_txtView = (TextView) dialog.findViewById(R.id.dismissDialog_txtView);
            TextView displayMsg_txtView = (TextView) dialog.findViewById(R.id.displayMsg_txtView);
            Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);

            displayMsg_txtView.setText(titleMsg);

            dismissDialog_txtView.setOnClickListener(view -> {
                dialog.dismiss();
                activity.finish();
            });

            ok_btn.setOnClickListener(view -> {
                dialog.dismiss();
                activity.finish();
            });

            dialog.show();
        }
        catch (Exception e){
            Timber.e(e);
        }
    }

    /**
     * Shows the shared loader for context and reuses it when it was built for the same context
     * object. Example: a call with Activity A creates a loader; a second call with A only clears
     * its text and shows it if hidden; a call with B dismisses A's loader if visible and builds a
     * new one for B.
     */
    public static void showEbirrLoading(Context context){

        if (context == null){
            return;
        }
        try {

            // A new loader is needed when none exists, or when the weak reference no longer points
            // to this exact context, including after the old context was collected and get returns
            // null.
            if (loadingAnimationUtils == null || loadingContext == null || loadingContext.get() != context){
                if (loadingAnimationUtils != null && loadingAnimationUtils.isShowing()) {
                    try { loadingAnimationUtils.dismiss(); } catch (Exception e) { Timber.e(e); }
                }
                loadingAnimationUtils = new LoadingAnimationUtils(context, "");
                loadingContext = new WeakReference<>(context);
            }
            else {
                // Reuse keeps the same Dialog, with its text reset to empty like a freshly built
                // loader.
                loadingAnimationUtils.setText("");
            }

            // Skips show when the loader is already visible.
            if (!loadingAnimationUtils.isShowing()) {
                loadingAnimationUtils.show();
            }

        }
        catch (Exception e){
            Timber.e(e);
        }
    }

    /**
     * Dismisses the shared loader if visible. Before any showEbirrLoading call has set the field
     * it is null, so the resulting exception is caught and logged, and nothing else happens.
     */
    public static void hideEbirrLoading(){

        try {
            if (loadingAnimationUtils.isShowing()) {
                loadingAnimationUtils.dismiss();
            }
        }
        catch (Exception e){
            Timber.e(e);
        }
    }
}
