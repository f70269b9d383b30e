package com.drasaria.newnettool;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drasaria.newnettool.GW.GlobaGW;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start, a run and not a test (surefire's default includes skip the name):
 * mvn -B test -Dtest=AppRun -Drun.seconds=120 [-Drun.family=station|hub] [-Drun.gateway="live.outtemp=250 ..."]
 * It prints the title, the Device List's rows, toasts and dialogs as they change, and draws the
 * screen into target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

	/**
	 * A catalogue that gives every model (the gateway's among them) the version, and each model's
	 * first image a URL on the download host naming the field and version.
	 */
	static String[] catalogue(String version) {
		List<String> lines = new ArrayList<>();
		for (Field f : GlobaGW.class.getDeclaredFields())
			if (f.getName().startsWith("newver_"))
				lines.add(f.getName() + "=" + version);
			else if (f.getName().matches("url_\\w+_user1"))
				lines.add(f.getName() + "=http://127.0.0.1/down/filewave?n=" + f.getName() + "-" + version + ".bin");
		return lines.toArray(new String[0]);
	}

	@Test
	public void run() throws Exception {
		List<String> args = new ArrayList<>();
		for (String a : System.getProperty("run.gateway", "").trim().split("\\s+"))
			if (!a.isEmpty()) args.add(a);
		AppHarness app = new AppHarness().start(System.getProperty("run.family", "station"), args, catalogue("1.1.0"));
		MainPage page = app.open();
		String shown = "";
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("run.seconds", 60);
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the app's clock keeps pace
			StringBuilder s = new StringBuilder("[screen] title: " + app.title());
			ListView lv = page.findViewById(R.id.listView);
			for (int i = 0; lv.isShown() && i < lv.getChildCount(); i++)
				s.append("\n[screen] row: ").append(texts(lv.getChildAt(i)));
			if (ShadowToast.getTextOfLatestToast() != null)
				s.append("\n[screen] toast: ").append(ShadowToast.getTextOfLatestToast());
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			if (d != null && d.isShowing())
				s.append("\n[screen] dialog: ").append(shadowOf(d).getTitle()).append(" / ").append(shadowOf(d).getMessage());
			if (!s.toString().equals(shown)) {
				System.out.println(shown = s.toString());
				app.shot("target/screen.png");
			}
			Thread.sleep(200);
		}
		app.stop();
	}

	/** The visible texts of a row, in order. */
	static String texts(View v) {
		if (v instanceof TextView)
			return v.isShown() ? ((TextView) v).getText().toString().trim() + "  " : "";
		String t = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			t += texts(((ViewGroup) v).getChildAt(i));
		return t;
	}
}
