package com.zalnelix.phone.android;

import com.zalnelix.phone.android.koudai.YdApp;

/**
 * The app's YdApp for the tests. Robolectric ends every test with Application.onTerminate(), which in YdApp
 * exits the process (on a device it is never called); here it tears the app's state down as YdApp does and
 * leaves the test JVM running.
 */
public class TestYdApp extends YdApp {
    @Override
    public void onTerminate() {
        destroyApp();
    }
}
