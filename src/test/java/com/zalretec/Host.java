/*
 * Shared helpers for the Robolectric tests. startSite runs a Python script that serves the site on
 * port 80, only once per JVM. idleUntil runs the main looper while background threads post to it.
 * launch calls startSite itself, builds the launcher activity and waits for its list. rows and
 * text turn the screen into strings that tests can compare.
 */
package com.zalretec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests and Start need around the app: the site stand-in running, and the main looper run. */
final class Host {
	/**
	 * Set only when this JVM started the script. It stays null when another server already
	 * answers, so no shutdown hook is added then.
	 */
	private static Process site;

	/** Starts stubs/site.py unless something already answers on 127.0.0.1 port 80. */
	static synchronized void startSite() throws Exception {
		// The null check under synchronized keeps two callers from starting the script twice.
		if (site != null || answers()) return;
		// The script's stdout and stderr both go to target/site.log.
		site = new ProcessBuilder("python3", "stubs/site.py").redirectErrorStream(true)
				.redirectOutput(new File("target/site.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(site::destroy));
		// Waits at most 100 × 100 ms = 10 s and then returns even if nothing answers, so the
		// failure shows up later, in the first request.
		for (int i = 0; i < 100 && !answers(); i++) Thread.sleep(100);
	}

	private static boolean answers() {
		// Any accepted connection counts; the socket is closed at once.
		try (Socket s = new Socket("127.0.0.1", 80)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Runs what background threads post to the main looper until done holds, for at most 20 s. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds × 50 ms = 20 s. Each round sleeps first, so threads can post, then
		// runs what is queued. On timeout it returns quietly and the caller's own checks fail.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Starts the manifest's launcher activity as the phone would, with class_id when it is given,
	 * and returns it once it has switched to the list.
	 */
	static Activity launch(Integer classId) throws Exception {
		startSite();
		Context app = RuntimeEnvironment.getApplication();
		// The package manager's launch intent names the manifest's launcher activity, and that
		// class is then loaded by name.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (classId != null) intent.putExtra("class_id", classId);
		// setup takes the activity through create, start and resume before its data has arrived.
		Activity screen = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		// The list view exists only once the activity has switched layouts after its data came
		// back.
		idleUntil(() -> screen.findViewById(R.id.ListView01) != null);
		return screen;
	}

	/** Each row of the list as it binds: title, description, introduction, star drawable, picture. */
	static List<String> rows(Activity screen) {
		ListView list = screen.findViewById(R.id.ListView01);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build and bind a fresh row for every position.
			View row = list.getAdapter().getView(i, null, list);
			Drawable star = ((ImageView) row.findViewById(R.id.star)).getDrawable();
			Drawable img = ((ImageView) row.findViewById(R.id.img)).getDrawable();
			// For example "八卦镜 | 挂于门外，挡煞。 | 铜质八卦镜，化解门冲。 | star fivestar | picture 64x48". The star
			// is the name of the drawable's resource, and the picture size is given only for a
			// BitmapDrawable.
			rows.add(text(row, R.id.titlet) + " | " + text(row, R.id.info) + " | " + text(row, R.id.picjieshao)
					+ " | star " + (star == null ? "none" : screen.getResources().getResourceEntryName(
							shadowOf(star).getCreatedFromResId()))
					+ " | picture " + (img instanceof BitmapDrawable ? ((BitmapDrawable) img).getBitmap().getWidth()
							+ "x" + ((BitmapDrawable) img).getBitmap().getHeight() : "none"));
		}
		return rows;
	}

	static String text(View root, int id) {
		// Assumes the view with this id is a TextView; any other view type throws
		// ClassCastException.
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
