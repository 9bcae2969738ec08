/*
 * Callback receiving a response string with its request's integer service code.
 */
package com.elrotia.user.interfaces;

public interface AsyncTaskCompleteListener {
    void onTaskCompleted(String response, int serviceCode);
}
