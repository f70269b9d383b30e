package com.drasaria.newnettool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.drasaria.newnettool.GW.GlobaGW;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The left drawer's Configure Units and dashboard items, through MainPage. */
@RunWith(RobolectricTestRunner.class)
public class MainPageMenuTest {
	private final AppHarness app = new AppHarness();

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	@Test
	public void unitsChosenAreReadBackAndFormatTheScreens() throws Exception {
		app.start("station", Arrays.asList("live.outtemp=250"));
		app.open();
		app.menu(R.id.m_muen_list, 5);
		assertEquals("Configure Units", app.title());
		app.page.findViewById(R.id.unitf_f).performClick();
		app.page.findViewById(R.id.unitf_save).performClick();
		assertEquals("Success", ShadowToast.getTextOfLatestToast());

		// the app ends (its discovery with it) and starts again, with the default in the statics
		GlobaGW.getGloudpsock().endsock();
		GlobaGW.setM_nTempUnit(0);
		app.open();
		app.openGateway();
		TextView out = app.page.findViewById(R.id.tv_gw_curot);
		AppHarness.await("the outdoor temperature in °F", 20000, () -> out.getText().toString().equals("77.0 °F"));
	}

	@Test
	public void dashboardItemStartsTheAppOrItsStorePage() throws Exception {
		app.start("station", Collections.emptyList());
		app.open();
		app.menu(R.id.m_muen_list, 2);
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		String pkg = store.getData().getQueryParameter("id");

		// once that app is installed, the same item starts it
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.page.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app.page.getPackageManager()).addIntentFilterForActivity(main, launcher);
		app.menu(R.id.m_muen_list, 2);
		assertEquals(main, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
	}
}
