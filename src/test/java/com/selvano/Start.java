/*
 * Runs the app's launch once outside a normal test run: main runs the nested Run test with
 * JUnitCore, prints each failure's trace and exits 0 on success or 1 otherwise. Run starts the
 * manifest's launcher activity and waits until it starts the next one, then builds that one and
 * settles it. It then prints the visible text of its views and draws its window into
 * target/start.png. Native graphics mode is needed so the Canvas draw yields real pixels.
 */
package com.selvano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: the stand-in server with the proxy setting pointed at it, the manifest's
 * launcher in Robolectric, the screen its start-up reaches printed and saved as target/start.png.
 */
public class Start {
	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(Run.class);
		r.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Run extends AppTestCase {
		@Test
		public void launch() throws Exception {
			Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
			Activity welcome = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			// A one-element array lets the lambda keep the intent it finds, since a lambda may
			// only capture effectively final locals.
			Intent[] next = new Intent[1];
			// getNextStartedActivity takes the intent off the queue, so the assignment keeps the
			// first non-null one for the next step.
			waitFor("the start-up", () -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
			Activity shown = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
					.asSubclass(Activity.class), next[0]).setup().get();
			// Settling first gives the decor view its laid-out size; with a width or height of 0,
			// Bitmap.createBitmap throws.
			settle();
			System.out.println("screen: " + shown.getClass().getName());
			View root = shown.getWindow().getDecorView();
			print(root);
			Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			// The path is relative to the working directory, and the target folder must already
			// exist or FileOutputStream throws.
			try (FileOutputStream out = new FileOutputStream("target/start.png")) {
				// PNG is lossless, so the quality value 100 has no effect.
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}

		/**
		 * Depth-first in child order, prints each TextView that is shown and has a non-empty
		 * visible area on screen, indented by two spaces.
		 */
		static void print(View v) {
			if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) System.out.println("  " + ((TextView) v).getText());
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
