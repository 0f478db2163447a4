/*
 * Runs the real launch as a JUnit test so the screen can be looked at without a device. It prints
 * the title, introduction and rows, then draws the whole window into a bitmap and writes it as a
 * PNG.
 */
package com.zalretec;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, the phone here: mvn test -Dtest=Start [-Dclass_id=N]. Prints what
 * the screen shows and saves a picture of the window as target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {
	@Test
	public void start() throws Exception {
		// Read from -Dclass_id; a value that is not a number makes Integer.valueOf throw before
		// launch.
		String classId = System.getProperty("class_id");
		Activity screen = Host.launch(classId == null ? null : Integer.valueOf(classId));
		View window = screen.getWindow().getDecorView();
		System.out.println("title: " + Host.text(window, R.id.title));
		System.out.println("intro: " + Host.text(window, R.id.content));
		for (String row : Host.rows(screen)) System.out.println("row: " + row);
		// The window size comes from the w360dp-h640dp qualifier, and NATIVE graphics mode makes
		// draw produce real pixels.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// With no class_id the file is named screen-1.png, matching the class shown by default.
		String file = "target/screen-" + (classId == null ? "1" : classId) + ".png";
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window saved as " + file);
	}
}
