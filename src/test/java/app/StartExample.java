/*
 * Launches the main activity with the backend and providers that TestEnv.setUp prepares, then
 * follows each started activity until none arrives. It prints the visible texts of the final
 * screen and renders that screen at 720 by 1280 into target/start-screen.png.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.ui.h9_Main;

/**
 * The start example (not a test): launches the app as the phone would, with the stand-ins, follows each activity
 * that is started, then prints the visible texts of the screen it ends on and writes its screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		TestEnv.setUp();
		Activity screen = Robolectric.buildActivity(h9_Main.class).setup().get();
		// Stops when no activity starts within the wait, or when the intent names no component, as
		// with an implicit view intent. Each new screen replaces the previous one.
		for (Intent next = nextStarted(); next != null && next.getComponent() != null; next = nextStarted()) {
			System.out.println("started: " + next.getComponent().getClassName());
			// The class is loaded by name and built with the received intent, so its extras reach
			// the new activity.
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
		System.out.println("== Screen: " + screen.getClass().getName());
		View root = screen.getWindow().getDecorView();
		printTexts(root);
		// The fixed 720 by 1280 size matches the bitmap, so the whole decor view lands inside the
		// image.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/start-screen.png").getAbsoluteFile();
		// Creates target if it is missing, so the PNG can be written on a clean checkout.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== Screenshot: " + file);
	}

	/** Waits up to ten seconds (the app's workers sleep one) for the next activity that is started. */
	private static Intent nextStarted() throws InterruptedException {
		// 200 rounds of 50 ms give the ten seconds. The main looper is drained each round, so
		// replies posted there can start the next activity.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static void printTexts(View view) {
		// Hidden views are skipped together with their whole subtree.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString() : "";
			// An empty field prints its hint in parentheses; a view with neither text nor hint
			// prints nothing.
			if (shown.isEmpty() && text.getHint() != null) {
				shown = "(" + text.getHint() + ")";
			}
			if (!shown.isEmpty()) {
				System.out.println(shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
