/*
 * Receives SMS Retriever broadcasts. On a SUCCESS status it hands the whole SMS text to the
 * registered listener, and on TIMEOUT it only logs. The listener and receiver string are static,
 * so every OtpReader instance uses whichever pair the most recent constructor stored.
 * getOtpFormMassage is a separate helper that pulls a four-digit code out of a message.
 */
package com.elrotia.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.elrotia.user.interfaces.OTPListener;
import com.elrotia.user.utils.AppLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OtpReader extends BroadcastReceiver {
    private static final String TAG = OtpReader.class.getSimpleName();
    private static OTPListener otpListener;
    private static String receiverString;
    public static final String OTP_REGEX = "[0-9]{4}";
    public static final String SMS_BUNDLE = "pdus";
    private static final String FORMAT = "format";

    /**
     * Overwrites the shared static fields, so building a new reader redirects callbacks for all
     * existing instances.
     */
    public OtpReader(OTPListener otpListener, String receiverstring) {
        OtpReader.receiverString = receiverstring;
        OtpReader.otpListener = otpListener;
    }

    @Override

    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle intentExtras = intent.getExtras();
            Log.e("intentExtras" , ""+intentExtras);
            Status smsRetrieverStatus = (Status) intentExtras.get(SmsRetriever.EXTRA_STATUS);
            switch (smsRetrieverStatus.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    if (intentExtras != null) {

                        String message = (String) intentExtras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        Log.e("message1", "=" + message);

                        // Passes the raw message on, not just the code; the listener can call
                        // getOtpFormMassage to extract it.
                        if (otpListener != null) otpListener.otpReceived(message);
                    }
                    break;
                case CommonStatusCodes.TIMEOUT:
                    AppLog.Log(TAG, "TIMEOUT");
                    break;
            }
        }
    }

    /**
     * Returns the last run of four digits that the matcher finds, or "" when there is none. For
     * "code 1234 ref 5678" it returns "5678". For "123456" the first match is "1234" and the
     * leftover "56" is too short, so it returns "1234".
     */
    public static String getOtpFormMassage(String message) {
        String otp = "";
        Matcher matcher = Pattern.compile(OTP_REGEX).matcher(message);
        while (matcher.find())otp = matcher.group();
        return otp;
    }



}
