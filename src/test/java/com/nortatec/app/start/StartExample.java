package com.nortatec.app.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.nortatec.R;
import com.nortatec.app.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: boots the manifest's application and its LAUNCHER activity against the server stand-in,
 * follows where the launcher leads, logs a made-up user in, and saves each screen as a PNG in target/screens/.
 * Run it with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	private int shot;

	@Test
	public void start() throws Exception {
		StandIn.start();
		// The first activity the package manager lists for MAIN and LAUNCHER; an empty list
		// throws.
		Activity launcher = Robolectric.buildActivity(launcherClass()).setup().get();
		save(launcher);
		Activity screen = open(StandIn.next(launcher));
		save(screen);
		if (screen.findViewById(R.id.navigetion) != null || screen.findViewById(R.id.viewPager) != null) {
			// first start: the guide, then its last page leads to the login screen
			screen = open(new Intent(screen, com.nortatec.app.login.LoginActivity.class));
			save(screen);
		}
		((EditText) screen.findViewById(R.id.et_account)).setText("13800000001");
		((EditText) screen.findViewById(R.id.et_password)).setText("123456");
		screen.findViewById(R.id.btn_login).performClick();
		// The login click must start the company screen, followed here.
		Activity companies = open(StandIn.next(screen));
		save(companies);
		Activity frame = open(StandIn.next(companies));
		if (frame.findViewById(R.id.img_employee) != null) {
			// a boss first chooses the boss or employee
			save(frame);
			frame.findViewById(R.id.img_employee).performClick();
			frame = open(StandIn.next(frame));
		}
		// Lets the frame's loads finish before the last shot.
		StandIn.settle();
		save(frame);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> launcherClass() throws ClassNotFoundException {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
		String name = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0).activityInfo.name;
		return (Class<? extends Activity>) Class.forName(name);
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws ClassNotFoundException {
		// The intent needs an explicit component, otherwise getComponent gives null.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private void save(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Measured and laid out at exactly 480 by 800 to match the bitmap.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// With native graphics mode, draw paints real pixels into the bitmap.
		root.draw(new Canvas(bitmap));
		// Relative to the working directory, which under Maven is the project's.
		File dir = new File("target/screens");
		dir.mkdirs();
		// Shots are numbered from 1 in the order the screens are visited, so the files sort that
		// way.
		File file = new File(dir, (++shot) + "-" + activity.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved " + file);
	}
}
