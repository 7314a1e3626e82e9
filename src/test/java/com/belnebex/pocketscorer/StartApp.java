/*
 * Finds the launcher activity from the package's launch intent instead of naming a class, builds
 * and shows it, reads the six score fields and draws the decor view into a bitmap encoded as PNG.
 */
package com.belnebex.pocketscorer;

import static com.belnebex.pocketscorer.MainActivityTest.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does, through the manifest's launcher activity, with Robolectric as
 * the host; prints the scoring screen's card and saves a picture of it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the intent's component, so the activity the manifest marks as
		// launcher is the one started.
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
		System.out.println("Runs: " + text(activity, R.id.runs) + "  Wickets: " + text(activity, R.id.wickets)
				+ "  Overs: " + text(activity, R.id.overs) + "  Extras: " + text(activity, R.id.extras)
				+ "  Run rate: " + text(activity, R.id.crr) + "  This over: " + text(activity, R.id.currentover));
		View screen = activity.getWindow().getDecorView();
		// The sizes come from the layout done by setup and visible; the bitmap matches the decor
		// view pixel for pixel.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory and its target folder must already exist;
		// the quality 100 is ignored for PNG.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the screen: target/screen.png");
	}
}
