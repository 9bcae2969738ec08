/*
 * Callback that receives an otp value delivered as a string.
 */
package com.elrotia.user.interfaces;

public interface OTPListener {
    void otpReceived(String otp);
}
