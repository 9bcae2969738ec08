/*
 * Binds a shake history list whose rows are JsonObjects from the first JsonArray in the given
 * list; that first array alone supplies both the row count and the row data. Each row shows a
 * coloured "Win" or "Lose" label decided by the "value" and "category" fields, plus a date built
 * from "created_at". Tapping a row turns the same fields into a message code, subject, kind label
 * and picture and passes them to openStatusNotifyDialog. covertTimeToText separately turns a
 * timestamp into a relative "ago" phrase.
 */
package com.elrotia.user.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.ActivityShakeHistory;
import com.elrotia.user.R;
import com.elrotia.user.components.CustomDialogLottery;
import com.elrotia.user.mart.parser.ParseContent;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ShakehistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "NotificationAdaptor";


    /**
     * SimpleDateFormat.parse(String) stops after a leading yyyy-MM-dd match and ignores the rest,
     * which lets the full created_at value be read as a plain date.
     */
    public static final SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
    private ActivityShakeHistory activityShakeHistory;
    private ParseContent parseContent;
    /**
     * The trailing 'Z' is matched as a literal, so the formatter's time zone is set to UTC
     * explicitly below.
     */
    private static SimpleDateFormat timestampformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    static {
        timestampformat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * No time zone is set here, so it formats in the device's default zone; after the UTC parse, a
     * stored UTC time shows as local clock time.
     */
    private static SimpleDateFormat sdftimeformat = new SimpleDateFormat("hh:mm a");
    public SimpleDateFormat dateTimeFormat;

    private CustomDialogLottery customDialogLottery;
    /**
     * Only index 0 is read, so the list must hold at least one JsonArray or getItemCount throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<JsonArray> notificationlist;


    public ShakehistoryAdapter(ActivityShakeHistory activityShakeHistory, ArrayList<JsonArray> notificationlist) {
        this.activityShakeHistory = activityShakeHistory;
        this.notificationlist = notificationlist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolderHistory(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shake_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolderHistory) {
            ViewHolderHistory viewHolderHistory = (ViewHolderHistory) holder;

            JsonArray jsonArray = notificationlist.get(0);

            final JsonObject item_offer_cat_all = jsonArray.get(position).getAsJsonObject();

            // A row is a loss only when "value" is the string "0" and there is no "category" key.
            // A "0" value with a category, or any other value, counts as a win.
            if (item_offer_cat_all.get("value").getAsString().equals("0") && item_offer_cat_all.has("category") == false) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString red = new SpannableString("Lose");
                red.setSpan(new ForegroundColorSpan(Color.RED), 0, "Lose".length(), 0);
                builder.append(red);

                viewHolderHistory.tvTitle.setText(builder, TextView.BufferType.SPANNABLE);
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString green = new SpannableString("Win");
                green.setSpan(new ForegroundColorSpan(Color.GREEN), 0, "Win".length(), 0);
                builder.append(green);
                viewHolderHistory.tvTitle.setText(builder, TextView.BufferType.SPANNABLE);
            }

            // created_at is parsed twice. The full timestamp gives the clock time and the
            // "MMM dd yyyy" part. When it cannot be parsed, the date-only parse gives the date
            // and the clock time is left out.
            String time=item_offer_cat_all.get("created_at").getAsString();
            Date date = null;
            try {
                date = timestampformat.parse(item_offer_cat_all.get("created_at").getAsString());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // If this date-only parse fails, the whole block is skipped and tvDate is not set in
            // this bind, even when the full timestamp parsed.
            try {
                Date date1 = inputFormat.parse(time);
                Format formatter = new SimpleDateFormat("MMM dd yyyy");
                String dateTime = formatter.format(date != null ? date : date1);
                // When only the date-only parse worked, the date is followed by two spaces;
                // otherwise it reads as "MMM dd yyyy hh:mm a " with a trailing space.
                viewHolderHistory.tvDate.setText(dateTime.toString() + " " + (date != null ? sdftimeformat.format(date) : "") + " ");

            } catch (ParseException e) {
                e.printStackTrace();
            }

            viewHolderHistory.llNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String Msg = "";
                    String strdate = "";
                    String subject = "";
                    String pic = "";

                    Boolean have = true;

                    // A loss sends have=false with an empty subject and picture. A win with value
                    // "0" reads "category" and "pic", both of which must exist, as a "Food" win.
                    // Any other value becomes the subject of a "Trip" win.
                    if (item_offer_cat_all.get("value").getAsString().equals("0") && item_offer_cat_all.has("category") == false) {
                        Msg = "1796";
                        have = false;
                        subject = "";
                        pic = "";

                    } else {
                        if (item_offer_cat_all.get("value").getAsString().equals("0")) {
                            Msg = "1797";
                            subject = item_offer_cat_all.get("category").getAsString();
                            pic = item_offer_cat_all.get("pic").getAsString();

                            strdate = "Food";
                        } else {
                            Msg = "1797";
                            subject = item_offer_cat_all.get("value").getAsString();

                            strdate = "Trip";
                        }

                    }
                    openStatusNotifyDialog(subject, Msg, have, strdate, pic);
                }
            });


        }


    }

    /**
     * Returns null when the text does not begin with yyyy-MM-dd'T'HH:mm:ss, parsed in the default
     * zone. Otherwise it uses seconds under 60 s, minutes under 60 min, hours under 24 h and days
     * under 7 days. From 7 days on it divides with truncation by 7, 30 or 360, so 10 days gives "1
     * week ago", 45 days "1 months ago" and 400 days "1 years ago".
     */
    public String covertTimeToText(String dataDdate) {

        String convTime = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date pasTime = null;
        try {
            pasTime = sdf.parse(dataDdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date nowTime = new Date();

        if (pasTime != null) {
            long dateDiff = nowTime.getTime() - pasTime.getTime();

            long second = TimeUnit.MILLISECONDS.toSeconds(dateDiff);
            long minute = TimeUnit.MILLISECONDS.toMinutes(dateDiff);
            long hour = TimeUnit.MILLISECONDS.toHours(dateDiff);
            long day = TimeUnit.MILLISECONDS.toDays(dateDiff);

            if (second < 60) {
                convTime = second + " " + "seconds ago";
            } else if (minute < 60) {
                convTime = minute + " " + "minutes ago";
            } else if (hour < 24) {
                convTime = hour + " " + "hours ago";
            } else if (day >= 7) {
                if (day > 360) {
                    convTime = (day / 360) + " " + "years ago";
                } else if (day > 30) {
                    convTime = (day / 30) + " " + "months ago";
                } else {
                    convTime = (day / 7) + " " + "week ago";
                }
            } else if (day < 7) {
                convTime = day + " " + "days ago";
            }

        }

        return convTime;
    }

    @Override
    public int getItemCount() {

        return this.notificationlist.get(0).size();
    }

    /**
     * Dismisses the dialog only while it is showing, then clears the reference so a second call
     * does nothing.
     */
    private void closedStatusNotifyDialog() {
        if (customDialogLottery != null && customDialogLottery.isShowing()) {
            customDialogLottery.dismiss();
            customDialogLottery = null;

        }

    }

    private void openStatusNotifyDialog(String SSName, String status_message, boolean have, String all, String pic) {
    }

    private class ViewHolderHistory extends RecyclerView.ViewHolder {

        TextView tvTitle, tvDate;
        ImageView ivIcon;
        CardView llNotification;
        View vwDivider;


        public ViewHolderHistory(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDate = itemView.findViewById(R.id.tvDate);
            llNotification = itemView.findViewById(R.id.llNotification);

        }

    }


}
