/*
 * Static helpers for an Android client: network and location checks, toasts and dialogs keyed by
 * string-resource codes, number and text formatting, bitmap conversion, distance maths, and a
 * store opening-hours check. Message helpers build a resource name from a prefix plus a code and
 * resolve it through getIdentifier against the app package, so the string names must follow that
 * pattern. All progress-dialog methods share the static dialog and ivProgressBar: a show call does
 * nothing while a dialog is already showing, and hideCustomProgressDialog dismisses that same
 * instance. The error dialog is tracked separately in customDialogNotification, so a second error
 * updates the open dialog instead of stacking a new one.
 */
package com.elrotia.user.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.adapter.CircularProgressViewAdapter;
import com.elrotia.user.components.CustomCircularProgressView;
import com.elrotia.user.components.CustomDialogNotification;
import com.elrotia.user.interfaces.OnProgressCancelListener;
import com.elrotia.user.mart.models.datamodels.DayTime;
import com.elrotia.user.mart.models.datamodels.StoreClosedResult;
import com.elrotia.user.mart.models.datamodels.StoreTime;
import com.elrotia.user.parse.ParseContent;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    public static final String TAG = "Utils";
    /**
     * Holds the one error dialog currently on screen; set by showErrorDialog and cleared to null
     * by closedStatusNotifyDialog when the user closes it.
     */
    public static CustomDialogNotification customDialogNotification;
    /**
     * Progress view inside the current dialog; its non-null value also tells
     * hideCustomProgressDialog that a progress dialog was built.
     */
    private static CustomCircularProgressView ivProgressBar;
    /**
     * The single progress dialog shared by every show and hide method, so at most one is tracked
     * at a time.
     */
    private static Dialog dialog;

    /**
     * Returns true while the active network is connected or still connecting, so a link that is
     * still coming up already counts as online; isNetworkConnected below accepts only a connected
     * one.
     */
    public static boolean isInternetConnected(Context ctx) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Checks for Wifi and Mobile connection
        NetworkInfo netInfo = connectivityMgr.getActiveNetworkInfo();

        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Keeps at most one decimal with DecimalFormat's default half-even rounding and drops trailing
     * zeros, e.g. 3.25 gives "3.2" and 3.0 gives "3".
     */
    public static String fixValueAfterPoint(double value) {
        DecimalFormat df = new DecimalFormat("#.#");
        return df.format(value);
    }

    /**
     * Keeps at most two decimals with half-even rounding, e.g. 4.125 gives "4.12" and 4.10 gives
     * "4.1".
     */
    public static String fixValueOneAfterPoint(double value) {
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(value);
    }

    /**
     * Rounds to a whole number with half-even rounding, so 2.5 gives "2" and 3.5 gives "4".
     */
    public static String fixValueToTheNearest(double value) {
        DecimalFormat df = new DecimalFormat("#");
        return df.format(value);
    }


    /**
     * Reports whether device location is switched on at all, not which provider is used; API 28+
     * asks LocationManager directly, while older versions read the secure LOCATION_MODE setting,
     * where a missing value falls back to OFF.
     */
    public static boolean isGpsEnable(Context context) {
        boolean gps_enabled = false;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            gps_enabled = lm.isLocationEnabled();
        } else {
            int mode = Settings.Secure.getInt(
                    context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                    Settings.Secure.LOCATION_MODE_OFF);
            gps_enabled = (mode != Settings.Secure.LOCATION_MODE_OFF);
        }
        return gps_enabled;
    }

    public static boolean eMailValidation(String emailstring) {
        if (null == emailstring || emailstring.length() == 0) {
            return false;
        }
        Pattern emailPattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        Matcher emailMatcher = emailPattern.matcher(emailstring);
        return emailMatcher.matches();
    }

    /**
     * Accepts only Latin letters and spaces; null or empty returns false first, because the "*"
     * pattern would otherwise match an empty string.
     */
    public static boolean userNameValidation(String emailstring) {
        if (emailstring == null || emailstring.length() == 0) {
            return false;
        }
        Pattern emailPattern = Pattern.compile("[a-zA-Z ]*");
        Matcher emailMatcher = emailPattern.matcher(emailstring);
        return emailMatcher.matches();
    }

    /**
     * getIdentifier yields 0 when no "error_code_<code>" string exists, getString(0) then throws
     * NotFoundException, and the catch shows the raw key name as the toast text instead.
     */
    public static void showErrorToast(String errorCode, Context context) {

        String error_code_name = "error_code_" + errorCode;
        try {
            Toast.makeText(context, context.getResources().getString(context.getResources().getIdentifier(error_code_name, "string", context.getPackageName())), Toast.LENGTH_SHORT).show();
        } catch (Resources.NotFoundException e) {
            showToast(error_code_name, context);
            AppLog.Log(TAG, error_code_name);
        }

    }

    /**
     * No NotFoundException is caught here, so a code with no matching string resource throws to
     * the caller before any dialog is touched.
     */
    public static void showErrorDialog(String errorCode, Context context) {

        String error_code_name = "error_code_" + errorCode;
        String closeError = context.getResources().getString(context.getResources().getIdentifier(error_code_name, "string", context.getPackageName()));
        // If an error dialog is already visible its text is swapped in place, so a burst of errors
        // yields one dialog.
        if (customDialogNotification != null && customDialogNotification.isShowing()) {
            customDialogNotification.notifyDataSetChange(closeError);
        } else {
            customDialogNotification = new CustomDialogNotification(context, closeError) {
                @Override
                public void doWithClose() {
                    closedStatusNotifyDialog();
                }
            };
            // Showing the error also dismisses any progress dialog so the spinner does not stay
            // above the message.
            if (!customDialogNotification.isShowing()) {
                customDialogNotification.show();
                Utils.hideCustomProgressDialog();
            }
        }

    }

    /**
     * Clearing the field after dismiss lets the next showErrorDialog build a fresh dialog instead
     * of updating a closed one.
     */
    private static void closedStatusNotifyDialog() {
        if (customDialogNotification != null && customDialogNotification.isShowing()) {
            customDialogNotification.dismiss();
            customDialogNotification = null;
        }
    }


    /**
     * When no "message_code_<code>" string exists, nothing is shown; only a generic error text is
     * logged.
     */
    public static void showMessageToast(String messageCode, Context context) {

        String message_code = "message_code_" + messageCode;
        try {
            Toast.makeText(context, context.getResources().getString(context.getResources().getIdentifier(message_code, "string", context.getPackageName())), Toast.LENGTH_SHORT).show();
        } catch (Resources.NotFoundException e) {
            AppLog.Log(TAG, context.getResources().getString(R.string.text_error));
        }

    }

    public static void showToast(String message, Context context) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }


    /**
     * Dismisses without nulling the fields; the show methods check isShowing, so a dismissed
     * dialog no longer blocks a new one.
     */
    public static void hideCustomProgressDialog() {
        try {
            if (dialog != null && ivProgressBar != null) {
                dialog.dismiss();
            }
        } catch (Exception ex) {
            AppLog.handleException(TAG, ex);
        }
    }

    /**
     * The context is cast to Activity for the isFinishing check, so it must be an Activity and not
     * an application context. Unlike the two-argument overload, this one shows even when offline
     * and attaches a listener that only logs the progress view's callbacks.
     */
    public static void showCustomProgressDialog(Context context, String androidId, boolean isCancel, OnProgressCancelListener listener) {
        if (dialog != null && dialog.isShowing()) return;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.circuler_progerss_bar_two);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ivProgressBar = dialog.findViewById(R.id.ivProgressBarTwo);
        ivProgressBar.addListener(new CircularProgressViewAdapter() {
            @Override
            public void onProgressUpdate(float currentProgress) {
                Log.d("CPV", "onProgressUpdate: " + currentProgress);
            }

            @Override
            public void onProgressUpdateEnd(float currentProgress) {
                Log.d("CPV", "onProgressUpdateEnd: " + currentProgress);
            }

            @Override
            public void onAnimationReset() {
                Log.d("CPV", "onAnimationReset");
            }

            @Override
            public void onModeChanged(boolean isDeterminate) {
                Log.d("CPV", "onModeChanged: " + (isDeterminate ? "indeterminate" : "determinate"));
            }
        });

        ivProgressBar.startAnimation();

        dialog.setCancelable(isCancel);

        // Full-height window with zero dim makes the transparent dialog cover the screen without
        // darkening it.
        LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setDimAmount(0);
        if (!((Activity) context).isFinishing())
            dialog.show();
    }


    /**
     * Returns the device's default zone ID in region form, e.g. "Asia/Kolkata", and logs it.
     */
    public static String getTimeZoneName() {
        String timeZone = java.util.TimeZone.getDefault().getID();
        AppLog.Log("TimeZoneName", timeZone);
        return timeZone;
    }


    /**
     * Renders a drawable resource at its intrinsic size; createBitmap throws if that width or
     * height is zero or less, so the resource needs a fixed size, as vector drawables have.
     */
    public static Bitmap vectorToBitmap(Context mContext, @DrawableRes int id) {
        Drawable vectorDrawable = AppCompatDrawableManager.get().getDrawable(mContext, id);
        Bitmap bitmap = Bitmap.createBitmap(
                vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * A BitmapDrawable with a bitmap is returned as is, without copying. Any other drawable is
     * drawn onto a new ARGB bitmap of its intrinsic size; when that size is unknown (e.g. a
     * ColorDrawable reports -1), a 1x1 bitmap holds its single colour.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * This method is used as a convert the Image Base64 type string
     *
     * @param bitmap
     * @return String - Base64 type string
     */
    public static String convertImageToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Compresses to JPEG at quality 100, so any transparency is lost. URL_SAFE swaps "+" and
        // "/" for "-" and "_", and without NO_WRAP the output still contains line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.URL_SAFE);
    }

    /**
     * Shortens a comma-separated address to its leading part. If the first character is a digit,
     * two parts are kept together with the number, e.g. "12, Main St, City" gives "12, Main St".
     * Otherwise two parts give only the first, e.g. "Main St, City" gives "Main St", and three or
     * more give the first two. The input must be non-null; an empty one returns "".
     */
    public static String trimString(String str) {
        String[] str_temp;
        String place_name = "";
        if (!str.isEmpty()) {
            str_temp = str.split(",");
            boolean isLetterOrDigit = false;

            String first_letter = str.substring(0, 1);
            try {
                // Integer.valueOf on the first character serves as the digit test: "1" parses, "M"
                // throws and marks the string as not starting with a digit.
                Integer.valueOf(first_letter);
                isLetterOrDigit = true;
            } catch (NumberFormatException e) {
                isLetterOrDigit = false;
            }

            AppLog.Log("StringLenth", "" + str_temp.length);
            int size = str_temp.length;
            if (isLetterOrDigit) {
                if (size == 1 || size == 2) {
                    place_name = str;
                } else {
                    place_name = str_temp[0] + "," + str_temp[1];
                }
            } else {
                if (size == 1) {
                    place_name = str;
                } else if (size == 2) {
                    place_name = str_temp[0];
                } else {
                    place_name = str_temp[0] + "," + str_temp[1];
                }
            }
        }
        return place_name.trim();
    }

    /**
     * Resolves "unit_code_<unit>"; with no such string getString throws, since nothing is caught
     * here.
     */
    public static String showUnit(Context context, int unit) {
        String error_code_name = "unit_code_" + unit;
        return context.getResources().getString(context.getResources().getIdentifier(error_code_name, "string", context.getPackageName()));
    }

    /**
     * Counts of 1 or less give "/" plus the suffix, e.g. (1, "km") gives "/km"; larger counts put
     * the number in, e.g. (5, "km") gives "/5km".
     */
    public static String validSuffix(int validCount, String suffix) {
        String toTalSffix = "";
        if (validCount <= 1) {
            toTalSffix = "/" + suffix;
        } else {
            toTalSffix = "/" + validCount + suffix;
        }
        return toTalSffix;
    }

    /**
     * Counts below 1 give an empty suffix; 1 gives " <text_for_first> km"; larger counts pluralise
     * with "s", e.g. 3 gives " <text_for_first> 3kms".
     */
    public static String validBasePriceSuffix(Context context, int validCount, String suffix) {
        String toTalSffix = "";
        if (validCount < 1) {
            toTalSffix = "";
        } else if (validCount == 1) {
            toTalSffix = " " + context.getResources().getString(R.string.text_for_first) + " " + suffix;
        } else {
            toTalSffix = " " + context.getResources().getString(R.string.text_for_first) + " " + validCount + suffix + "s";
        }
        return toTalSffix;
    }

    /**
     * time must be an integer string or Integer.valueOf throws NumberFormatException; 1 gives
     * "1\n<min>" and 5 gives "5\n<min>s", with a line break between number and unit.
     */
    public static String validateTimeUnit(Context context, String time) {
        String totalTime = "";
        if (Integer.valueOf(time) < 2) {
            totalTime = time + "\n" + context.getResources().getString(R.string.text_unit_min);
        } else {
            totalTime = time + "\n" + context.getResources().getString(R.string.text_unit_min) + "s";
        }
        return totalTime;
    }

    /**
     * 11 to 13 always take "th"; otherwise the last digit decides, e.g. 1 "st", 22 "nd", 23 "rd",
     * 24 "th". Suffix texts come from resources so they can be localised.
     */
    public static String getDayOfMonthSuffix(Context context, final int n) {
        if (n >= 11 && n <= 13) {
            return n + context.getResources().getString(R.string.th);
        }
        switch (n % 10) {
            case 1:
                return n + context.getResources().getString(R.string.st);
            case 2:
                return n + context.getResources().getString(R.string.nd);
            case 3:
                return n + context.getResources().getString(R.string.rd);
            default:
                return n + context.getResources().getString(R.string.th);
        }
    }

    /**
     * A null string returns false; with no prefixes passed the loop never runs and the result is
     * also false.
     */
    public static boolean hasAnyPrefix(String str, String... strings) {
        if (str == null) return false;
        for (String string : strings) {
            if (str.startsWith(string)) {
                return true;
            }
        }
        return false;
    }


    /**
     * This method is used as a agvanced version if TextUtils.isEmpty(String str).
     *
     * @param str -
     * @return boolean - true if String is null or contains only whitespace, else false
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }


    /**
     * Uses form encoding, so a space becomes "+" rather than "%20"; the result is null only if the
     * charset is refused.
     */
    public static String UrlEncoding(String str) {
        String restrictedUrl = null;
        try {
            restrictedUrl = URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            AppLog.handleException("URI ENCODE", e);
        }
        return restrictedUrl;
    }

    /**
     * SDK greater than M means API 24 or later.
     */
    public static boolean isNougat() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.M;
    }

    /**
     * Buckets the local hour: 0-11 morning, 12-15 afternoon, 16-20 evening, 21-23 night.
     */
    public static String greating(Context context) {
        String greatingMsg = "Welcome,";
        Calendar c = Calendar.getInstance();
        int time = c.get(Calendar.HOUR_OF_DAY);

        if (time >= 0 && time < 12) {
            greatingMsg = context.getResources().getString(R.string.text_good_morning);
        } else if (time >= 12 && time < 16) {
            greatingMsg = context.getResources().getString(R.string.text_good_afternoon);
        } else if (time >= 16 && time < 21) {
            greatingMsg = context.getResources().getString(R.string.text_good_evening);
        } else if (time >= 21 && time < 24) {
            greatingMsg = context.getResources().getString(R.string.text_good_night);
        }
        return greatingMsg;
    }

    /**
     * "$" prints two fixed decimals after the symbol, e.g. 5 gives "$5.00" and 0.5 gives "$.50",
     * because "#" allows no integer digit. Any other currency text is rounded half-even to a whole
     * number, e.g. ("Rs", 2.5) gives "Rs2".
     */
    public static String GrabroundSH(String text, double value) {
        DecimalFormat df = text.equals("$") ? new DecimalFormat("#.00") : new DecimalFormat("#");
        return text + df.format(value);
    }

    /**
     * Same rounding rule as GrabroundSH, but the currency text only picks the pattern and is not
     * added to the output.
     */
    public static String GrabroundSHNew(String text, double value) {
        DecimalFormat df = text.equals("$") ? new DecimalFormat("#.00") : new DecimalFormat("#");
        return df.format(value);
    }


    /**
     * Right-to-left layouts get the mirrored drawable so the tag shape points the other way.
     */
    public static void setTagBackgroundRtlView(Context context, View view) {
        if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            view.setBackground(AppCompatResources.getDrawable(context, R.drawable.selector_round_rect_shape_red_mirror));
        } else {
            view.setBackground(AppCompatResources.getDrawable(context, R.drawable.selector_round_rect_shape_green));
        }
    }

    /**
     * Decides whether a store is closed at a given moment from its weekly StoreTime list, and
     * fills StoreClosedResult with the closed flag and a reopen text. Without a matching weekday
     * entry, or if storeTime fails to parse, the result stays open with the default "open" text.
     */
    public static StoreClosedResult checkStoreOpenAndClosed(Context context, List<StoreTime> storeTimeList, String storeTime, String timeZone, boolean isScheduleOrder, Calendar cal) {
        StoreClosedResult result = new StoreClosedResult();
        result.setReOpenAt(context.getResources().getString(R.string.text_open));

        boolean isStoreClosed = false;
        try {
            Calendar c = Calendar.getInstance();
            // A scheduled order takes its day, month, hour and minute from cal. An immediate order
            // parses storeTime as UTC with the shared webFormat, which also changes that
            // formatter's zone for every other caller.
            if (isScheduleOrder) {
                c.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
                c.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR));
                c.set(Calendar.MONTH, cal.get(Calendar.MONTH));
                c.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
                c.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
                c.set(Calendar.SECOND, 0);
            } else {
                ParseContent.getInstance().webFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date dateValues = ParseContent.getInstance().webFormat.parse(storeTime);
                ParseContent.getInstance().timeFormat_am.setTimeZone(TimeZone.getTimeZone(timeZone));
                ParseContent.getInstance().timeFormat_am.getTimeZone();
                c.setTimeInMillis(dateValues.getTime());
            }
            String reOpenTime = "";
            // DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting one yields 0-6, the index compared
            // with StoreTime.getDay().
            int d = c.get(Calendar.DAY_OF_WEEK) - 1;
            // The labelled block lets every branch leave at once after the first entry for that
            // weekday, so later entries for the same day are ignored.
            from:
            {
                for (StoreTime time : storeTimeList) {
                    if (time.getDay() == d) {
                        if (time.isStoreOpenFullTime()) {
                            isStoreClosed = false;
                        } else {
                            if (time.isStoreOpen()) {
                                if (!time.getDayTime().isEmpty()) {
                                    try {
                                        Log.d("sss88-", new Gson().toJson(time.getDayTime()));
                                        for (DayTime dayTime : time.getDayTime()) {
                                            // Slot times are "HH:mm" strings placed on the same
                                            // date as c. Bounds are strict: a moment equal to a
                                            // slot's start or end counts as closed for that slot.
                                            String[] start_time_24_hours = dayTime.getStoreOpenTime().split(":");
                                            String[] end_time_24_hours = dayTime.getStoreCloseTime().split(":");
                                            Calendar startTime = Calendar.getInstance();
                                            startTime.setTimeInMillis(c.getTimeInMillis());
                                            startTime.set(Calendar.HOUR_OF_DAY, Integer.valueOf(start_time_24_hours[0]));
                                            startTime.set(Calendar.MINUTE, Integer.valueOf(start_time_24_hours[1]));
                                            startTime.set(Calendar.SECOND, 0);
                                            Calendar endTime = Calendar.getInstance();
                                            endTime.setTimeInMillis(c.getTimeInMillis());
                                            endTime.set(Calendar.HOUR_OF_DAY, Integer.valueOf(end_time_24_hours[0]));
                                            endTime.set(Calendar.MINUTE, Integer.valueOf(end_time_24_hours[1]));
                                            endTime.set(Calendar.SECOND, 0);
                                            // Slots are tried in list order. Example with
                                            // 09:00-13:00 and 17:00-22:00: at 15:30 the first slot
                                            // marks closed and the loop goes on, then the second
                                            // is still ahead, so the reopen time becomes 17:00
                                            // formatted by timeFormat2. At 23:00 both are past,
                                            // leaving closed with no reopen time.
                                            if (c.after(startTime) && c.before(endTime)) {
                                                isStoreClosed = false;
                                                break from;
                                            } else if (c.before(startTime) && TextUtils.isEmpty(reOpenTime)) {
                                                // Closed until the next opening slot of the day
                                                isStoreClosed = true;
                                                reOpenTime = ParseContent.getInstance().timeFormat2.format(startTime.getTimeInMillis());
                                                break from;
                                            }
                                            isStoreClosed = true;
                                        }
                                    } catch (Exception ex) {

                                    }
                                    break from;
                                } else {
                                    isStoreClosed = true;
                                    break from;
                                }
                            } else {
                                isStoreClosed = true;
                                break from;
                            }
                        }
                        break from;
                    }
                }
            }
            result.setStoreClosed(isStoreClosed);
            // Closed with no later slot today yields "closed on today" when c falls on the current
            // date by dateFormat, otherwise "closed on" plus the weekday name of c in the default
            // locale.
            if (isStoreClosed) {
                if (TextUtils.isEmpty(reOpenTime)) {
                    String currentDate = ParseContent.getInstance().dateFormat.format(new Date());
                    String openDate = ParseContent.getInstance().dateFormat.format(c.getTime());
                    if (currentDate.equals(openDate)) {
                        result.setReOpenAt(context.getResources().getString(R.string.text_store_closed_on) + " " + context.getResources().getString(R.string.text_today));
                    } else {
                        result.setReOpenAt(context.getResources().getString(R.string.text_store_closed_on) + " " + c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
                    }
                } else {
                    result.setReOpenAt(context.getResources().getString(R.string.text_reopen_at) + " " + reOpenTime);
                }
            }
            return result;
        } catch (ParseException e) {
        }

        return result;
    }


    /**
     * Shows the spinner only while online and only for an AppCompatActivity that is not finishing;
     * the cast fails for other contexts.
     */
    public static void showCustomProgressDialog(Context context, boolean isCancel) {
        if (dialog != null && dialog.isShowing()) return;
        if (Utils.isInternetConnected(context)) {
            if (!((AppCompatActivity) context).isFinishing()) {
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.circuler_progerss_bar_two);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ivProgressBar = dialog.findViewById(R.id.ivProgressBarTwo);

                ivProgressBar.startAnimation();
                dialog.setCancelable(isCancel);

                LayoutParams layoutParams = dialog.getWindow().getAttributes();
                layoutParams.height = LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(layoutParams);
                dialog.getWindow().setDimAmount(0);
                dialog.show();
            }
        }
    }

    /**
     * A missing "error_code_<code>" string makes getString(0) throw; the catch logs it, and the
     * raw key name still goes out as the toast text.
     */
    public static void showErrorToast(int errorCode, Context context) {

        String error_code_name = "error_code_" + errorCode;
        try {
            error_code_name = context.getResources().getString(context.getResources().getIdentifier(error_code_name, "string", context.getPackageName()));
        } catch (Resources.NotFoundException e) {
            AppLog.Log(TAG, error_code_name);
            AppLog.handleException(TAG, e);
        }
        showToast(error_code_name, context);
    }

    /**
     * Same suffix rule as the resource-based overload, but with fixed English suffixes.
     */
    public static String getDayOfMonthSuffix(final int n) {
        if (n >= 11 && n <= 13) {
            return n + "th";
        }
        switch (n % 10) {
            case 1:
                return n + "st";
            case 2:
                return n + "nd";
            case 3:
                return n + "rd";
            default:
                return n + "th";
        }
    }

    /**
     * On a missing string the raw "message_code_<code>" key is shown, unlike the String overload,
     * which shows nothing.
     */
    public static void showMessageToast(int messageCode, Context context) {

        String message_code = "message_code_" + messageCode;
        try {
            message_code = context.getResources().getString(context.getResources().getIdentifier(message_code, "string", context.getPackageName()));
        } catch (Resources.NotFoundException e) {
            AppLog.Log(TAG, message_code);
            AppLog.handleException(TAG, e);
        }
        showToast(message_code, context);
    }

    /**
     * @param min - Minute.
     * @return - Hours = Seconds / 3600 AND Minutes = Seconds % 3600 / 60
     */
    public static String minuteToHoursMinutesSeconds(double min) {
        // Minutes become whole seconds, and leftover seconds are dropped from the output, e.g.
        // 90.5 gives 5430 s, then 1 hour and 30 minutes, so "1 : 30".
        long second = ((long) (min * 60));
        long hours = second / 3600;
        long minutes = second % 3600 / 60;
        return hours + " : " + minutes;
    }

    /**
     * Screen width in dp divided by column width, rounded to the nearest whole; e.g. 1080 px at
     * density 3 is 360 dp, and with 100 dp columns 3.6 + 0.5 gives 4.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;

        return (int) ((screenWidthDp / columnWidthDp) + 0.5);

    }

    /**
     * FLOOR cuts toward negative infinity at two decimals, e.g. 2.679 gives "2.67" and -2.671
     * gives "-2.68".
     */
    public static String Grabround(double Distanceval) {
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.FLOOR);
        return df.format(Distanceval);

    }

    /**
     * UP rounds away from zero at two decimals, e.g. 2.671 gives "2.68" and -2.671 gives "-2.68".
     */
    public static String GrabroundUp(double Distanceval) {
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.UP);
        return df.format(Distanceval);

    }

    /**
     * Repeats tag tap times, then adds each string after " • ", e.g. (["Pizza", "Pasta"], 3, "$")
     * gives "$$$ • Pizza • Pasta".
     */
    public static String getStringPriceAndTag(ArrayList<String> strings, int tap, String tag) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < tap; i++) {
            text.append(tag);
        }

        for (String str : strings) {
            text.append(" • ").append(str);
        }
        return text.toString();
    }

    public static String fixValueTime(double value) {
        DecimalFormat df = new DecimalFormat("#");
        return df.format(value);
    }

    /**
     * Three decimals rounded toward negative infinity, e.g. 1.23456 gives "1.234".
     */
    public static String Grabround3(double Distanceval) {
        DecimalFormat df = new DecimalFormat("#.###");
        df.setRoundingMode(RoundingMode.FLOOR);
        return df.format(Distanceval);

    }

    /**
     * Five decimals rounded toward negative infinity, e.g. 12.3456789 gives "12.34567".
     */
    public static String Grabround33(double Distanceval) {
        DecimalFormat df = new DecimalFormat("#.#####");
        df.setRoundingMode(RoundingMode.FLOOR);
        return df.format(Distanceval);

    }

    /**
     * Picks 20 characters, with repeats allowed, from the 62 letters and digits using
     * java.util.Random.
     */
    public static String generateRandomString() {
        String capitalCaseLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String smallCaseLetters = "abcdefghijklmnopqrstuvwxyz";
        String numbers = "0123456789";
        String combinedChars = smallCaseLetters + capitalCaseLetters + numbers;
        Random rand = new Random();
        int length = 20;
        List<Character> pwdChars = new ArrayList<>();

        while (pwdChars.size() < length) {
            pwdChars.add(combinedChars.charAt(rand.nextInt(combinedChars.length())));
        }

        StringBuilder sb = new StringBuilder();
        for (Character c : pwdChars) {
            sb.append(c);
        }

        return sb.toString();
    }

    /**
     * True only for strings that parse as a double above zero, e.g. "0.5" passes while "0" and
     * "abc" fail; null is not caught and throws from Double.valueOf.
     */
    public static boolean isDecimalAndGraterThenZero(String value) {
        double result = 0;
        try {
            result = Double.valueOf(value);
        } catch (NumberFormatException e) {
            return false;
        }
        if (result <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Get the user distance between the two location
     *
     * @param pickUpLatlng   -
     * @param dropOffLatlng  -
     * @param isShowInMetric - If TRUE then it convert unit in Miles else it convert unit in KM
     * @return mDistanceTemp - User distance( KM or Miles )
     */
    public static double getDistance(LatLng pickUpLatlng, LatLng dropOffLatlng, boolean isShowInMetric) {
        Location pickUpLocation = new Location("Start");
        Location dropOffLocation = new Location("End");

        pickUpLocation.setLatitude(pickUpLatlng.latitude);
        pickUpLocation.setLongitude(pickUpLatlng.longitude);

        dropOffLocation.setLatitude(dropOffLatlng.latitude);
        dropOffLocation.setLongitude(dropOffLatlng.longitude);

        // distanceTo gives metres, e.g. 10000 m becomes about 6.21 with the flag set and 10.0
        // without.
        float mDistanceTemp = pickUpLocation.distanceTo(dropOffLocation);
        return isShowInMetric ? (mDistanceTemp * 0.000621371) : (mDistanceTemp * 0.001);
    }

    /**
     * Unlike the other error toasts, a missing "http_error_<code>" string shows no toast at all;
     * only the log records it.
     */
    public static void showHttpErrorToast(int errorCode, Context context) {

        String error_code_name = "http_error_" + errorCode;
        try {
            error_code_name = context.getResources().getString(context.getResources().getIdentifier(error_code_name, "string", context.getPackageName()));
            showToast(error_code_name, context);
        } catch (Resources.NotFoundException e) {
            AppLog.Log(TAG, error_code_name);
            AppLog.handleException(TAG, e);
        }


    }

    public static void openWebPage(Context context, String url) {
        Intent openIntent = new Intent(Intent.ACTION_VIEW,
                URLUtil.isValidUrl(url) ? Uri.parse(url) : Uri.parse("http://" + url));
        if (openIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(openIntent);
        }
    }

    /**
     * API 24+ needs an explicit mode; FROM_HTML_MODE_LEGACY keeps the older line-break behaviour
     * of the one-argument call used below that level.
     */
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * The cast truncates, e.g. 10 dp at density 2.625 is 26.25 px, which becomes 26.
     */
    public static int dipToPx(final Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Without a focused view there is no window token to hide the keyboard from, so the call is
     * skipped.
     */
    public static void hideSoftKeyboard(AppCompatActivity activity) {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Formats with the default locale and half-up rounding, e.g. 2.25 gives "2.3", or "2,3" in
     * locales that use a decimal comma.
     */
    public static String fixFalueTotheNearestPoint(double value) {
        return String.format("%.1f", value);
    }

    /**
     * Glide target that wraps each loaded bitmap in a RoundedBitmapDrawable with the given corner
     * radius before placing it in the view.
     */
    public static BitmapImageViewTarget getRoundedImageTarget(Context context, ImageView imageView, float radius) {
        return new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCornerRadius(radius);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        };
    }

    /**
     * Stricter than isInternetConnected: a network that is still connecting returns false.
     */
    public static boolean isNetworkConnected(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }


    /**
     * Always returns true.
     */
    public static boolean isDhaweeye() {
        return true;
    }

    /**
     * Same flow as the two-argument showCustomProgressDialog, but it inflates the "suuq" layout,
     * which must also contain a view with the id ivProgressBarTwo.
     */
    public static void showCustomProgressDialogSuuq(Context context, boolean isCancel) {
        if (dialog != null && dialog.isShowing()) return;
        if (Utils.isInternetConnected(context)) {
            if (!((AppCompatActivity) context).isFinishing()) {
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.circuler_progerss_bar_two_suuq);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ivProgressBar = dialog.findViewById(R.id.ivProgressBarTwo);

                ivProgressBar.startAnimation();
                dialog.setCancelable(isCancel);

                LayoutParams layoutParams = dialog.getWindow().getAttributes();
                layoutParams.height = LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(layoutParams);
                dialog.getWindow().setDimAmount(0);
                dialog.show();
            }
        }
    }




}
