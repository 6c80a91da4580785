/*
 * Builds the push settings screen in code from three check boxes stored in
 * "pull_client_preferences", under the same keys that Notifier and GlobalUtil read. Titles and
 * summaries come from string resources looked up by name.
 */
package com.zalnelix.phone.android.analysis.common;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.zalnelix.phone.android.analysis.utils.GlobalUtil;

/**
 * The push settings: notifications on or off, and their sound and vibration, saved in
 * "pull_client_preferences" where Notifier reads them.
 */
public class NotificationSettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(string("Pull_push_setting_title"));
		// Must run before the screen is built, so the check boxes save to this file rather than to
		// the default preferences.
		getPreferenceManager().setSharedPreferencesName("pull_client_preferences");
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
		setPreferenceScreen(screen);
		CheckBoxPreference notify = addCheckBox(screen, "SETTINGS_NOTIFICATION_ENABLED", "Pull_Notifications_Enabled",
				"Pull_Receive_push_messages", "Pull_Do_not_receive_push_messages");
		// Sound and vibration depend on the notifications box, so they are disabled while that box
		// is unchecked.
		addCheckBox(screen, "SETTINGS_SOUND_ENABLED", "Pull_Sound", "Pull_Play_a_sound_for_notifications", null)
				.setDependency(notify.getKey());
		addCheckBox(screen, "SETTINGS_VIBRATE_ENABLED", "Pull_Vibrate", "Pull_Vibrate_the_phone_for_notifications", null)
				.setDependency(notify.getKey());
	}

	private CheckBoxPreference addCheckBox(PreferenceScreen screen, String key, String title, String summaryOn,
			String summaryOff) {
		CheckBoxPreference pref = new CheckBoxPreference(this);
		pref.setKey(key);
		// Defaults to true, which matches the true default that Notifier and GlobalUtil use for a
		// key that was never saved.
		pref.setDefaultValue(Boolean.TRUE);
		pref.setTitle(string(title));
		pref.setSummaryOn(string(summaryOn));
		// Sound and vibration pass null and keep the platform's unchecked summary.
		if (summaryOff != null) {
			pref.setSummaryOff(string(summaryOff));
		}
		screen.addPreference(pref);
		return pref;
	}

	private String string(String name) {
		// A name the app's R class lacks yields id 0 from getResid.
		return getString(GlobalUtil.getInstance().getResid(this, "string", name));
	}
}
