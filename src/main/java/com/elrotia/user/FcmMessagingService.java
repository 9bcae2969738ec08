/*
 * Turns Firebase Cloud Messaging pushes and token refreshes into system notifications, local
 * broadcasts and server updates. Each data message carries a status code under "message", and
 * tripStatus routes it. Order and delivery codes go to the flag-based sendNotification, ride codes
 * to sendNotification(String), the product code parses a JSON "info" payload for
 * sendNotification_ads, and any other text goes to sendNotificationNormal. Ads build up state in
 * jsonObjectData, msgs, titles and Unique_Integer_Number, so how one ad is shown depends on the
 * earlier ads this service instance received. A new token is saved to preferences and, when a
 * session token exists, sent to two server endpoints.
 */
package com.elrotia.user;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.graphics.drawable.IconCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.elrotia.user.interfaces.AsyncTaskCompleteListener;
import com.elrotia.user.mart.ItemDetailActivitynew;
import com.elrotia.user.mart.ItemsActivity;
import com.elrotia.user.mart.NotificationListActivity;
import com.elrotia.user.mart.NotificationViewActivity;
import com.elrotia.user.mart.OrderTrackActivity;
import com.elrotia.user.mart.StoresActivity;
import com.elrotia.user.mart.models.responsemodels.IsSuccessResponse;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements AsyncTaskCompleteListener because updateDeviceTokenOnServer passes this instance to
 * HttpRequester, which reports the server reply through onTaskCompleted.
 */
public class FcmMessagingService extends FirebaseMessagingService implements AsyncTaskCompleteListener {

    /**
     * Key in the push data map whose value is the status code that tripStatus switches on.
     */
    public final static String MESSAGE = "message";
    // Client
    public static final String NO_PROVIDER_FOUND = "213";
    /**
     * Each code below is compared against the pushed "message" value, and getMessage turns it into
     * the string resource name "push_message_" followed by the code.
     */
    public static final String PROVIDER_STARTED = "200";
    public static final String PROVIDER_ARRIVED = "204";
    public static final String PROVIDER_TRIP_START = "206";
    public static final String PROVIDER_TRIP_END = "209";
    public static final String TRIP_CANCEL_BY_PROVIDER = "214";
    public static final String PROVIDER_TRIP_ACCEPTED = "203";
    public static final String PROVIDER_TRIP_COMPLETE = "211";
    public static final String PROVIDER_FORWARDED = "217";
    public static final String WAITING_FOR_TIP = "240";
    public static final String CLIENT_APPROVED = "215";
    public static final String CLIENT_DECLINED = "216";
    public static final String LOG_OUT = "220";

    /**
     * Store rejection and cancellation codes share the order branch in tripStatus with the other
     * store and delivery codes.
     */
    public static final String STORE_REJECTED_YOUR_ORDER = "2004";
    public static final String STORE_CANCELLED_YOUR_ORDER = "2005";

    public static final String STORE_ACCEPTED_YOUR_ORDER = "2001";
    public static final String STORE_START_PREPARING_YOUR_ORDER = "2002";
    public static final String STORE_READY_YOUR_ORDER = "2003";

    /**
     * Delivery codes each open OrderTrackActivity through sendNotification with flag 5.
     */
    public static final String DELIVERY_MAN_ACCEPTED = "2081";
    public static final String DELIVERY_MAN_COMING = "2082";
    public static final String DELIVERY_MAN_ARRIVED = "2083";
    public static final String DELIVERY_MAN_PICKED_ORDER = "2084";
    public static final String DELIVERY_MAN_STARTED_DELIVERY = "2085";
    public static final String DELIVERY_MAN_ARRIVED_AT_DESTINATION = "2086";
    public static final String DELIVERY_MAN_COMPLETE_ORDER = "2087";

    /**
     * Used only by the flag-based sendNotification; the other builders post to a separate channel
     * id.
     */
    private static final String CHANNEL_ID = "channel_01";
    /**
     * Product and ad push code; its details arrive as a JSON string under the "info" key rather
     * than in "message".
     */
    public static final String mart_item_notification = "2088";
    private PreferenceHelper preferenceHelper;
    /**
     * Last parsed "info" payload; tripStatus must assign it before calling sendNotification_ads,
     * which reads title, message, image_url and notification_type from it.
     */
    JSONObject jsonObjectData;

    /**
     * Assigned in onMessageReceived; sendBroadcast(String) depends on it, so local broadcasts work
     * only on the message path.
     */
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Data map of the latest push, kept so sendNotification can forward push_data1 and tripStatus
     * can read "info".
     */
    private Map<String, String> data;
    /**
     * Count of ads shown by this service instance. Zero marks the first ad, which restarts the
     * lists and is posted on its own; later values switch to the grouped summary.
     */
    private int Unique_Integer_Number;
    private String ItemId = "";
    /**
     * Parallel lists, where index i holds the body and the title of the i-th ad received since the
     * counter was zero.
     */
    private ArrayList msgs;
    private ArrayList titles;
    /**
     * Fetched lazily by the methods that use it and reused after that.
     */
    private NotificationManager notifManager;

    /**
     * Saves the refreshed token locally first, so it is available later even when no user is
     * logged in yet.
     */
    @Override
    public void onNewToken(String deviceToken) {
        super.onNewToken(deviceToken);
        Log.e("FCM_Token_Refresh--", deviceToken);
        // Must be assigned before updateDeviceTokenOnServer, which reads this field rather than
        // fetching the helper itself.
        preferenceHelper = PreferenceHelper.getInstance(this);
        AppLog.Log("FCM_Token_Refresh", deviceToken);
        preferenceHelper.putDeviceToken(deviceToken);
        // Server updates need a logged-in session; without one only the local copy is stored.
        if (preferenceHelper.getSessionToken() != null) {
            updateDeviceTokenOnServer(deviceToken);
            upDeviceToken(deviceToken);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Obtained before dispatching so that the broadcasts sent from tripStatus have a manager
        // to use.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        if (message != null) {
            AppLog.Log("FcmMessagingService1", "From:" + message.getFrom());
            AppLog.Log("FcmMessagingService", "Data:" + message.getData());
            // Kept in a field because the notification builders and the product branch read extra
            // keys from it later.
            data = message.getData();
            String msg = data.get(MESSAGE);
            // Messages with no or empty "message" are logged at the top only and produce no
            // notification or broadcast.
            if (msg != null && !msg.isEmpty()) {
                tripStatus(msg);
                AppLog.Log("onMessageReceived", msg);
            }
        }
    }

    /**
     * Picks the activity to open from flag, then posts it under the fixed id 2017, so each new
     * order update replaces the previous one. In the shown code tripStatus only passes flag 5.
     */
    private void sendNotification(String message, int flag) {
        Intent intent = null;
        switch (flag) {
            case 200:
                intent = new Intent(this, ItemDetailActivitynew.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("itemId", ItemId);
                intent.putExtra("isItemNotification", true);
                break;
            case 201:
                intent = new Intent(this, ItemsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("product_id", ItemId);
                intent.putExtra("isProductNotification", true);
                break;
            case 202:
                intent = new Intent(this, StoresActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isFoodNotification", true);
                intent.putExtra("from", "Food");
                break;
            case 203:
                intent = new Intent(this, NotificationListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case 2:
                // Flag 2 reopens the app's launcher entry point, resetting its task if needed,
                // instead of a specific screen.
                intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                break;
            case 5:
                intent = new Intent(this, OrderTrackActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // Forwards the push_data1 value of the current push to OrderTrackActivity.
                intent.putExtra("push_data1", data.get("push_data1"));
                break;
        }

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; creating one again with the same id is
        // accepted and does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            nm.createNotificationChannel(mChannel);
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Puts OrderTrackActivity's declared parent activities under the target, so Back from a
        // tapped notification lands inside the app.
        stackBuilder.addParentStack(OrderTrackActivity.class);
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with the newest ones. From Android S the mutability flag must be given explicitly.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message).setBigContentTitle(getResources().getString(R.string.app_name)))
                .setContentTitle(getResources().getString(R.string.app_name)).setContentText(message)
                .setAutoCancel(true).setSmallIcon(getNotificationIcon())
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                .setContentIntent(resultPendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID);
        }

        // setDefaults replaces the earlier vibrate and lights defaults; DEFAULT_ALL also adds the
        // default sound when the user has push sound enabled.
        if (PreferenceHelper.getInstance(this).getIsPushNotificationSoundOn()) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }
        nm.notify(2017, builder.build());
    }

    /**
     * Records the current ad in msgs and titles, builds a single ad notification, and posts it or,
     * from the second ad on, a grouped summary. The text comes from message; title and the tap
     * extras come from jsonObjectData.
     */
    private void sendNotification_ads(String message, int flag) {
        Log.d("123456****", "" + message);
        try {
            // On the first ad the lists are created afresh; after that each call appends, so both
            // lists always have Unique_Integer_Number + 1 entries once the add succeeds.
            if (Unique_Integer_Number == 0) {
                msgs = new ArrayList();
                titles = new ArrayList();
                msgs.add(jsonObjectData.getString("message").toString());
                titles.add(jsonObjectData.getString("title").toString());
            } else {
                msgs.add(jsonObjectData.getString("message").toString());
                titles.add(jsonObjectData.getString("title").toString());
            }
        } catch (JSONException e) {
            // A payload without "message" or "title" aborts the whole call with an unchecked
            // exception before anything is shown.
            throw new RuntimeException(e);
        }
        Intent intent = null;
        switch (flag) {
            case 200:
                break;
            case 203:
                intent = new Intent(this, NotificationViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case 204:
                break;
        }
        if (this.notifManager == null) {
            this.notifManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        }
        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "feres_channel_1";
            String channelName = "feres_chanel";

            // The channel is created only when absent, so its description stays the text of the
            // first ad that created it.
            NotificationChannel notificationChannel = this.notifManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
            if (notificationChannel == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
                notificationChannel.setDescription(message);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                this.notifManager.createNotificationChannel(notificationChannel);
            }

            builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            AppLog.Log("onMessageReceived11", new Gson().toJson(jsonObjectData));

            // Tapping a single ad opens NotificationViewActivity with the ad's fields as extras.
            Intent resultIntent = new Intent(this, NotificationViewActivity.class);
            try {
                resultIntent.putExtra("title", jsonObjectData.getString("title").toString());
                resultIntent.putExtra("message", jsonObjectData.getString("message").toString());
                // product_id is optional (type 3 ads carry none), so the extras after it are still
                // added.
                resultIntent.putExtra("product_id", jsonObjectData.optString("product_id"));
                // getString throws when image_url or notification_type is missing; the catch below
                // then skips the remaining extras but the notification is still posted.
                resultIntent.putExtra("image_url", jsonObjectData.getString("image_url").toString());
                resultIntent.putExtra("notification_type", jsonObjectData.getString("notification_type").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = null;
            // Every ad uses request code 0 with an equal intent, so all ad notifications share one
            // PendingIntent, and tapping an older ad opens the extras of the newest one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // Auto-cancel is off, so a tapped ad stays in the shade; the "ads" group lets the
            // system bundle it with the summary.
            try {
                builder.setContentTitle(jsonObjectData.getString("title")).setSmallIcon(getNotificationIcon()).setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL).setColor(Color.rgb(10, 178, 71)).setColorized(true).setContentText(message).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(false).setContentIntent(pendingIntent).setGroup("ads").setTicker(message).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        } else {
            // Before Android O there are no channels, so importance comes from the PRIORITY_HIGH
            // setting at the end of the chain.
            builder = new NotificationCompat.Builder(this);
            Intent resultIntent = new Intent(this, NotificationViewActivity.class);
            try {
                resultIntent.putExtra("title", jsonObjectData.getString("title").toString());
                resultIntent.putExtra("message", jsonObjectData.getString("message").toString());
                resultIntent.putExtra("product_id", jsonObjectData.optString("product_id"));
                resultIntent.putExtra("image_url", jsonObjectData.getString("image_url").toString());
                resultIntent.putExtra("notification_type", jsonObjectData.getString("notification_type").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                builder.setContentTitle(jsonObjectData.getString("title")).setSmallIcon(getNotificationIcon()).setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL).setColor(Color.rgb(10, 178, 71)).setColorized(true).setContentText(message).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(false).setGroup("ads").setContentIntent(resultPendingIntent).setTicker(message).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400}).setPriority(NotificationCompat.PRIORITY_HIGH);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        // From the second ad on, all collected ads are shown as one conversation-style summary
        if (Unique_Integer_Number > 0) {
            // The conversation is rebuilt from the full lists on every later ad rather than added
            // to incrementally.
            androidx.core.app.NotificationCompat.MessagingStyle messagingStyle = null;
            messagingStyle = new NotificationCompat.MessagingStyle("Rilkaab");
            int i = 0;
            for (i = 0; i < msgs.size(); i++) {
                Log.d("aaaaaaaaaaaaaaaa", "454644554654654");
                // Each ad becomes a Person named by its title, keyed by its index so ads with
                // equal titles stay separate senders.
                Person person = new Person.Builder().setName((CharSequence) titles.get(i)).setIcon(IconCompat.createWithResource(this, getNotificationIcon())).setKey("" + i).build();

                // Example: on the third ad the counter is 2 and msgs holds 3 entries, so three
                // messages are shown under "3 New Messages".
                messagingStyle.addMessage(new NotificationCompat.MessagingStyle.Message((CharSequence) msgs.get(i), getDateTime(), person)).setGroupConversation(true).setConversationTitle(msgs.size() + " New Messages");
            }
            // Tapping the summary opens the full notification list instead of one ad.
            Intent intentgroup = new Intent(this, NotificationListActivity.class);
            PendingIntent pendingIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, 0, intentgroup, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0, intentgroup, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // Posted on the same channel id as the single ads; on Android O and later that channel
            // was ensured earlier in this call.
            Notification notificationg = new NotificationCompat.Builder(this, "feres_channel_1")
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(getNotificationIcon())
                    .setStyle(messagingStyle)
                    .setColor(Color.rgb(10, 178, 71))
                    .setColorized(true)
                    .setGroup("ads")
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(pendingIntent)
                    .setTicker("Elrotia").build();
            // Example: the first ad is posted with id 0 while the counter is 0, and the second ad
            // posts this summary under id 0, so the summary replaces that first notification in
            // place.
            notifManager.notify(0, notificationg);
        } else {
            Log.d("456456456", "test----------------");
            Notification notification = builder.build();
            // Reached only for the first ad, where the counter is 0, giving it id 0.
            notifManager.notify(Unique_Integer_Number, notification);
        }
        // Incremented after every ad; nothing in this class resets it, so grouping continues for
        // as long as this service instance lives.
        Unique_Integer_Number++;
    }

    /**
     * Shows ride-status text and opens MainDrawerActivity when tapped. It uses id 2016, the same
     * as sendNotificationNormal, so either one replaces the other's notification.
     */
    public void sendNotification(String message) {
        if (this.notifManager == null) {
            this.notifManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        }

        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "feres_channel_1";
            String channelName = "feres_chanel";
            // Shares the channel with the ad notifications; whichever method runs first creates it
            // with its own message as description.
            NotificationChannel notificationChannel = this.notifManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
            if (notificationChannel == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
                notificationChannel.setDescription(message);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                this.notifManager.createNotificationChannel(notificationChannel);
            }
            builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            // CLEAR_TOP with SINGLE_TOP reuses a running MainDrawerActivity at the top instead of
            // stacking a new copy.
            Intent resultIntent = new Intent(this, MainDrawerActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent resultPendingIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            builder.setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(getNotificationIcon())
                    .setContentText(message)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true).setContentIntent(resultPendingIntent).setTicker(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        } else {
            // Pre-O branch: same content, with priority set explicitly because there is no channel
            // importance.
            builder = new NotificationCompat.Builder(this);
            Intent resultIntent = new Intent(this, MainDrawerActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentTitle(getString(R.string.app_name)).setSmallIcon(getNotificationIcon()).setContentText(message).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true).setContentIntent(resultPendingIntent).setTicker(message).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400}).setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        Notification notification = builder.build();
        notifManager.notify(2016, notification);
    }

    /**
     * Fallback for unknown codes, where the raw pushed text is both shown and passed to the
     * Notifications screen under "message".
     */
    public void sendNotificationNormal(String message) {
        if (this.notifManager == null) {
            this.notifManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        }

        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "feres_channel_1";
            String channelName = "feres_chanel";
            NotificationChannel notificationChannel = this.notifManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
            if (notificationChannel == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
                notificationChannel.setDescription(message);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                this.notifManager.createNotificationChannel(notificationChannel);
            }

            builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            // The message extra lets the opened screen show the text; with FLAG_UPDATE_CURRENT a
            // later push overwrites it.
            Intent resultIntent = new Intent(this, Notifications.class);
            resultIntent.putExtra("message", message);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent resultPendingIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            builder.setContentTitle(getString(R.string.app_name)).setSmallIcon(getNotificationIcon()).setContentText(message).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true).setContentIntent(resultPendingIntent).setTicker(message).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        } else {
            builder = new NotificationCompat.Builder(this);
            Intent resultIntent = new Intent(this, Notifications.class);
            resultIntent.putExtra("message", message);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentTitle(getString(R.string.app_name)).setSmallIcon(getNotificationIcon()).setContentText(message).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true).setContentIntent(resultPendingIntent).setTicker(message).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400}).setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        Notification notification = builder.build();
        // Same id as sendNotification(String), so the newest of the two stays visible.
        notifManager.notify(2016, notification);
    }

    /**
     * Returns the launcher mipmap when Utils.isDhaweeye() is true, otherwise R.drawable.test;
     * every notification here uses it as the small icon.
     */
    private int getNotificationIcon() {
        int useWhiteIcon = R.drawable.test;
        if (Utils.isDhaweeye()) {
            useWhiteIcon = R.mipmap.ic_launcher_dhaweeye;
        }
        return useWhiteIcon;
    }

    /**
     * Routes a status code to its notification and broadcast. Order and delivery codes use flag 5,
     * ride codes use the plain notification, two codes broadcast only, logout also clears the
     * session, the product code goes to the ad path, and anything else is shown as raw text.
     */
    private void tripStatus(String message) {
        Log.d("trip_status_log", message + "");
        switch (message) {

            case STORE_ACCEPTED_YOUR_ORDER:
            case STORE_START_PREPARING_YOUR_ORDER:
            case STORE_READY_YOUR_ORDER:
            case STORE_REJECTED_YOUR_ORDER:
            case STORE_CANCELLED_YOUR_ORDER:
            case DELIVERY_MAN_ACCEPTED:
            case DELIVERY_MAN_COMING:
            case DELIVERY_MAN_ARRIVED:
            case DELIVERY_MAN_PICKED_ORDER:
            case DELIVERY_MAN_STARTED_DELIVERY:
            case DELIVERY_MAN_ARRIVED_AT_DESTINATION:
            case DELIVERY_MAN_COMPLETE_ORDER:
                // Example: "2001" shows the resource push_message_2001 and opens
                // OrderTrackActivity, then tells in-app listeners the order status changed.
                sendNotification(getMessage(message), 5);
                sendBroadcast("edelivery.ACTION_ORDER_STATUS");
                break;
            case PROVIDER_TRIP_ACCEPTED:
            case PROVIDER_STARTED:
                sendNotification(getMessage(message));
                sendBroadcast("eber.client.ACCEPTED");
                break;

            case PROVIDER_ARRIVED:
                sendNotification(getMessage(message));
                sendBroadcast("eber.client.PROVIDER_ARRIVED");
                break;

            case PROVIDER_TRIP_START:
                sendNotification(getMessage(message));
                sendBroadcast("eber.client.TRIP_START");
                break;

            case PROVIDER_TRIP_END:
                sendNotification(getMessage(message));
                sendBroadcast("eber.client.TRIP_END");
                break;

            case PROVIDER_TRIP_COMPLETE:
                sendNotification(getMessage(message));
                sendBroadcast("eber.client.TRIP_COMPLETE");
                break;

            // Here the broadcast is sent before the notification, the reverse of the neighbouring
            // cases.
            case NO_PROVIDER_FOUND:
                sendBroadcast("eber.client.NO_PROVIDER_FOUND");
                sendNotification(getMessage(message));
                break;

            case TRIP_CANCEL_BY_PROVIDER:
                sendNotification(getMessage(message));
                sendBroadcast("eber.client.TRIP_CANCEL_BY_PROVIDER");
                break;

            case CLIENT_APPROVED:
                sendNotification(getMessage(message));
                // Sent through the Context rather than the local manager, so only receivers
                // registered with the system see these approval results.
                sendGlobalBroadcast("eber.client.CLIENT_APPROVED");
                break;

            case CLIENT_DECLINED:
                sendNotification(getMessage(message));
                sendGlobalBroadcast("eber.client.CLIENT_DECLINE");
                break;

            // Forwarded and tip-waiting states update in-app listeners only and show no
            // notification.
            case PROVIDER_FORWARDED:
                sendBroadcast("eber.client.PROVIDER_FORWARDED");
                break;

            case WAITING_FOR_TIP:
                sendBroadcast("eber.client.WAITING_FOR_TIP");
                break;
            case LOG_OUT:
                sendNotification(getMessage(message));
                // Shows the logout text first, then clears the session and sends the user to
                // registration.
                goToMainActivity();
                break;
            case mart_item_notification:
                try {
                    // requireNonNull makes a push without "info" fail with NullPointerException,
                    // which the JSONException catch below does not handle.
                    JSONObject jsonObject = new JSONObject(Objects.requireNonNull(data.get("info")));
                    // Type 3 ads carry no product_id, so ItemId keeps whatever an earlier push
                    // set.
                    if (jsonObject.getInt("notification_type") == 3) {

                    } else {
                        ItemId = jsonObject.getString("product_id");
                    }
                    // Set before any branch because sendNotification_ads reads everything except
                    // the body text from this field.
                    jsonObjectData = jsonObject;
                    // Types 3, 2 and any other value each show the ad notification with flag 203
                    // and broadcast the product-notification action.
                    if (jsonObject.getInt("notification_type") == 3) {
                        jsonObjectData = jsonObject;
                        sendNotification_ads(jsonObject.getString("message"), 203);
                        sendBroadcast("edelivery.PRODUCT_NOTIFICATIONS");
                    } else if (jsonObject.getInt("notification_type") == 2) {
                        jsonObjectData = jsonObject;
                        sendNotification_ads(jsonObject.getString("message"), 203);
                        sendBroadcast("edelivery.PRODUCT_NOTIFICATIONS");
                    } else {
                        jsonObjectData = jsonObject;
                        sendNotification_ads(jsonObject.getString("message"), 203);
                        sendBroadcast("edelivery.PRODUCT_NOTIFICATIONS");
                    }
                } catch (JSONException e) {
                    // Bad JSON or a missing notification_type only prints the stack trace; no
                    // notification is shown.
                    e.printStackTrace();
                }
                break;
            default:
                // Unknown codes are treated as free text, so a server can push a plain message
                // under the same key.
                sendNotificationNormal(message);
        }
    }

    /**
     * Looks the resource up by name, for example "214" gives push_message_214; getIdentifier
     * returns 0 when no such resource exists, and getString(0) then throws.
     */
    private String getMessage(String status) {
        return getResources().getString(getResources().getIdentifier("push_message_" + status, "string", getPackageName()));
    }

    /**
     * Uses the Context broadcast so receivers outside the local manager can see it.
     */
    private void sendGlobalBroadcast(String action) {
        sendBroadcast(new Intent(action));
    }

    /**
     * Reaches only receivers registered with LocalBroadcastManager and needs the manager set in
     * onMessageReceived.
     */
    private void sendBroadcast(String action) {
        Intent intent = new Intent(action);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Clears the session token and mart user id, then starts RegisterActivity as the only screen.
     * NEW_TASK is needed because a Service has no activity task, and CLEAR_TASK drops every
     * existing screen.
     */
    public void goToMainActivity() {
        PreferenceHelper.getInstance(this).putSessionToken(null);
        PreferenceHelper.getInstance(this).putMartUserId(null);
        Intent i = new Intent(this, RegisterActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * Posts the session token, user id and new device token to the server with service code 35;
     * HttpRequester returns the reply to onTaskCompleted on this instance.
     */
    private void updateDeviceTokenOnServer(String deviceToken) {
        JSONObject jsonObject = new JSONObject();
        try {
            // accumulate on a fresh object stores each key once, like put.
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
            jsonObject.accumulate("provider_id", preferenceHelper.getUserId());
            jsonObject.accumulate("device_token", deviceToken);

            new HttpRequester(this, "https://tma.service.example/updateuserdevicetoken", jsonObject, 35, this, "POST");

        } catch (JSONException e) {
            AppLog.handleException("FCM Token Refresh", e);
        }


    }

    /**
     * Handles the HttpRequester reply without checking serviceCode. An empty reply is ignored,
     * success shows the server's message, and failure shows an error toast for error_code.
     */
    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                Utils.showMessageToast(jsonObject.getString("message"), this);
            } else {
                Utils.showErrorToast(jsonObject.getString("error_code"), this);
            }

        } catch (JSONException e) {
            AppLog.handleException("FCM Token Refresh", e);
        }
    }

    /**
     * Sends the token a second time through the Retrofit client with the session token, device
     * type, mart user id and phone.
     */
    private void upDeviceToken(String deviceToken) {
        JSONObject sendObj = new JSONObject();

        try {

            sendObj.put("server_token", PreferenceHelper.getInstance(this).getSessionToken());
            sendObj.put("device_token", deviceToken);
            sendObj.put("device_type", "android");
            sendObj.put("user_id", PreferenceHelper.getInstance(this).getMartUserId());
            sendObj.put("phone", PreferenceHelper.getInstance(this).getContact());

        } catch (JSONException e) {
            // A failed put is only logged; the request is still sent with whichever fields were
            // added before it.
            AppLog.handleThrowable("FcmMessagingService", e);
        }
        Call<IsSuccessResponse> responseCall;
        ApiInterface monitoringRegistry = ApiClient.getClient().create(ApiInterface.class);
        responseCall = monitoringRegistry.updateDeviceToken(ApiClient.makeJSONRequestBody(sendObj));
        responseCall.enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                // Logs the server error code only when the response passes ParseContent's check
                // but its body reports failure; network failures are logged in onFailure.
                if (ParseContent.getInstance().isSuccessful(response) && !response.body().isSuccess()) {
                    AppLog.Log("FcmMessagingService", String.valueOf(response.body().getErrorCode()));
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                AppLog.handleThrowable("FcmMessagingService", t);

            }
        });
    }

    /**
     * Returns the current time in epoch milliseconds, used as each message's timestamp in the
     * grouped ad summary.
     */
    private Long getDateTime() {
        long time = new Date().getTime();
        Log.d("aaaaa", "" + time);
        return time;
    }

}
