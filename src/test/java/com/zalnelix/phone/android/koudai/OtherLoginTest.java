/*
 * Checks third-party sign-in, where a row of UserLogin starts OtherLogin for a result with an
 * input_url extra. OtherLogin loads that address in its WebView, and when a page finishes it reads
 * the finished address, sets a result code and finishes. signIn runs this round trip, handing the
 * result back to UserLogin by hand; the tests then check the stored login and whether UserLogin
 * finished.
 */
package com.zalnelix.phone.android.koudai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.zalnelix.phone.android.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(AppTestRunner.class)
public class OtherLoginTest {

    /** Opens OtherLogin from the given row of UserLogin and lets its web page end at the given address. */
    private static ShadowActivity.IntentForResult signIn(UserLogin login, int row, String endUrl) {
        login.findViewById(row).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        OtherLogin other = Robolectric.buildActivity(OtherLogin.class, started.intent).setup().get();
        WebView web = other.findViewById(R.id.other_login_webView);
        // The page loaded is input_url with "&channel=android" appended.
        assertEquals(started.intent.getStringExtra("input_url") + "&channel=android", shadowOf(web).getLastLoadedUrl());
        // The page end is reported directly with the given address; nothing is fetched.
        shadowOf(web).getWebViewClient().onPageFinished(web, endUrl);
        assertTrue(other.isFinishing());
        Intent result = shadowOf(other).getResultIntent();
        // Activities built separately do not pass results to each other here, so receiveResult
        // hands OtherLogin's code and intent to UserLogin.
        shadowOf(login).receiveResult(started.intent, shadowOf(other).getResultCode(), result);
        return started;
    }

    @Test
    public void aSuccessfulQqSignInLogsTheUserIn() {
        UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
        // The end address carries the user id and then a URL-encoded name after the question mark,
        // joined by an ampersand; the assertions show the id stored as login_userid and the name
        // stored decoded.
        ShadowActivity.IntentForResult started = signIn(login, R.id.qq_login_layout, "http://0/?3001&%E5%B0%8F%E7%8E%8B");

        assertTrue(started.intent.getStringExtra("input_url")
                .startsWith("http://phone.app.example/source/module/otherlogin/qq/qq_to_login.php?imie="));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("3001", prefs.getString("login_userid", ""));
        assertEquals("小王", prefs.getString("login_username", ""));
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void eachRefusalOfTheSignInServiceLeavesTheUserOnTheLoginScreen() {
        // Each pair is an end address and the result code it must give; -7 maps to -3 and -6 to
        // -4, so the codes do not simply copy the address.
        String[][] ends = {{"http://-1/", "-1"}, {"http://-2/", "-2"}, {"http://-7/", "-3"}, {"http://-6/", "-4"}};
        for (String[] end : ends) {
            UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
            login.findViewById(R.id.sina_login_layout).performClick();
            ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
            assertTrue(started.intent.getStringExtra("input_url").startsWith("http://phone.app.example/weibo_login/index.php?appid="));
            OtherLogin other = Robolectric.buildActivity(OtherLogin.class, started.intent).setup().get();
            WebView web = other.findViewById(R.id.other_login_webView);
            shadowOf(web).getWebViewClient().onPageFinished(web, end[0]);
            assertEquals(Integer.parseInt(end[1]), shadowOf(other).getResultCode());
            shadowOf(login).receiveResult(started.intent, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
            // The address is the assertion message, so a failure names the case.
            assertFalse(end[0], login.isFinishing());
        }
        // No refusal stores a user id.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("login_userid", ""));
    }
}
