/*
 * Callback given the entered otp string once entry is reported complete.
 */
package com.elrotia.user.interfaces;

public interface OnOtpCompletionListener {
  void onOtpCompleted(String otp);
}
