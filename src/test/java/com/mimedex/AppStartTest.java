/*
 * Finds the launcher activity by asking the package manager which activity answers MAIN with
 * LAUNCHER in this package, then starts it with the same intent. The visible view tree is walked
 * into text and printed, and the test passes when that text contains the build's revision date.
 */
package com.mimedex;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the manifest's launcher activity, as the device would, and prints what its first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherShowsRevision() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.mimedex");
		// get(0) throws when no launcher activity resolves; when several do, the first one is
		// used.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, main).setup().get();
		StringBuilder screen = new StringBuilder();
		collect(activity.getWindow().getDecorView(), screen);
		System.out.println(type.getSimpleName() + " shows:\n" + screen);
		assertTrue(screen.toString().contains(Global.APKRevisionDate));
	}

	/**
	 * Walks the tree depth-first and writes one line per view: the text of a TextView that has
	 * any, otherwise the content description in brackets.
	 */
	private static void collect(View view, StringBuilder out) {
		// A view that is not visible is skipped along with its whole subtree, so hidden text never
		// reaches the output.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('\n');
		else if (view.getContentDescription() != null) out.append('[').append(view.getContentDescription()).append("]\n");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
	}
}
