package com.zalnelix.phone.android.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.analysis.common.SplashScreenImageUtil;
import com.zalnelix.phone.android.koudai.R;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stub.StubServer;

@RunWith(AppTestRunner.class)
public class SplashScreenImageTest {

    private static int width(Drawable d) {
        return ((BitmapDrawable) d).getBitmap().getWidth();
    }

    @Test
    public void theServedImageShowsFromTheNextStartUntilTheServerWithdrawsIt() {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        File saved = new File(splash.getFilesDir(), SplashScreenImageUtil.FILE_NAME);
        int icon = width(splash.getResources().getDrawable(R.drawable.icon));

        assertEquals(icon, width(SplashScreenImageUtil.getInstance(splash, R.drawable.icon).getSplashScreenImageDrawable()));
        TestUtil.await(saved::exists, 10000);
        Drawable served = SplashScreenImageUtil.getInstance(splash, R.drawable.icon).getSplashScreenImageDrawable();
        assertEquals(90, width(served));
        assertNotEquals(icon, width(served));

        List<Map<String, Object>> images = StubServer.set("splash_images");
        List<Map<String, Object>> kept = List.copyOf(images);
        images.clear();
        try {
            SplashScreenImageUtil.getInstance(splash, R.drawable.icon).getSplashScreenImageDrawable();
            TestUtil.await(() -> !saved.exists(), 10000);
            assertEquals(icon, width(SplashScreenImageUtil.getInstance(splash, R.drawable.icon).getSplashScreenImageDrawable()));
        } finally {
            images.addAll(kept);
        }
    }
}
