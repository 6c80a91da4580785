/*
 * Stand-in for the Kaixin open-platform SDK's sign-in callback (com.kaixin.connect.listener.KaixinAuthListener),
 * which no registry serves (README, "Stand-ins").
 */
package com.kaixin.connect.listener;

import android.os.Bundle;

import com.kaixin.connect.exception.KaixinAuthError;

public interface KaixinAuthListener {

    void onAuthComplete(Bundle values);

    void onAuthError(KaixinAuthError kaixinAuthError);

    void onAuthCancel(Bundle values);

    void onAuthCancelLogin();
}
