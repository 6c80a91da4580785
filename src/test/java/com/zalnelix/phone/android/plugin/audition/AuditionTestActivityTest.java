/*
 * Checks the hearing test screen from start to result. Tapping start makes the activity ask for a
 * tone service. playNext plays that request through an Mp3PlayerService the test builds itself. A
 * yes resets the playback bar before the next tone is asked for, and a no stops the service. The
 * result bar and report cells then show how many tones were heard.
 */
package com.zalnelix.phone.android.plugin.audition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.TestUtil;
import com.zalnelix.phone.android.koudai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(AppTestRunner.class)
public class AuditionTestActivityTest {

    /** The tone the screen asked the service for, played as the system would play it. */
    private static void playNext(ServiceController<Mp3PlayerService> service, Application app, int raw) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull(intent);
        assertEquals(raw, intent.getIntExtra("mp3id", 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        service.withIntent(intent).startCommand(0, 1);
    }

    @Test
    public void tonesPlayInTurnUntilOneIsNotHeard() {
        Application app = RuntimeEnvironment.getApplication();
        AuditionTestActivity activity = Robolectric.buildActivity(AuditionTestActivity.class).setup().get();
        activity.findViewById(R.id.btn_audiotest_start).performClick();

        ServiceController<Mp3PlayerService> service = Robolectric.buildService(Mp3PlayerService.class).create();
        playNext(service, app, R.raw.zaosheng0);
        ProgressBar progress = activity.findViewById(R.id.progressBar_mp3);
        // Waits up to 5 s for the playback bar to move, which shows the first tone is playing.
        TestUtil.await(() -> progress.getProgress() > 0, 5000);
        activity.findViewById(R.id.btn_hearing_yes).performClick();
        // The yes answer puts the playback bar back to zero for the next tone.
        assertEquals(0, progress.getProgress());

        playNext(service, app, R.raw.zaosheng1);
        activity.findViewById(R.id.btn_hearing_no).performClick();
        assertEquals(Mp3PlayerService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();

        ProgressBar result = activity.findViewById(R.id.progressBar_audiotest);
        // One tone heard out of 12: the yes for zaosheng0 counts, and the no for zaosheng1 ends
        // the run.
        assertEquals(12, result.getMax());
        assertEquals(1, result.getProgress());
        assertEquals(0xFF43A047, ((ColorDrawable) activity.findViewById(R.id.audiotest_report_8).getBackground()).getColor());
        assertEquals(null, activity.findViewById(R.id.audiotest_report_10).getBackground());
        assertEquals(Color.BLACK, ((TextView) activity.findViewById(R.id.audiotest_report_8)).getCurrentTextColor()); // reads on the green
    }
}
