package com.calrefen.bilmeceler;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import database.DatabaseHelper;

/** Starts the app as Android does and follows the intents its screens start through the manifest. */
final class Screens {

	static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).checkActivities(true);
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
	}

	static ActivityController<? extends Activity> open(Intent intent) {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertNotNull("no screen takes " + intent, info);
		try {
			return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the view and opens the screen that the tap started. */
	static Activity tap(Activity from, int id) {
		return tap(from, from.findViewById(id));
	}

	/** Taps a view of the screen, or of a popup that it shows, and opens what the tap started. */
	static Activity tap(Activity from, View view) {
		view.performClick();
		return open(shadowOf(from).getNextStartedActivity()).get();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String query(String sql, Object... args) {
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++)
			values[i] = String.valueOf(args[i]);
		try (Cursor cursor = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, values)) {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}

	static String title(int id) {
		return query("SELECT bil_adi FROM bilmece WHERE _id=?", id);
	}
}
