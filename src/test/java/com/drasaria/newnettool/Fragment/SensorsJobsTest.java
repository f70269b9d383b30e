package com.drasaria.newnettool.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasaria.newnettool.AppHarness;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.WH2350ALL.Alldefine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sensors ID, reached as a user does: Device List, the gateway, Live Data, "More",
 * item 5; and the version gate in front of it.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorsJobsTest {
	private static final String REFUSED = "Please enter the correct hexadecimal ID.";
	private final AppHarness app = new AppHarness();

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	/** A view of a sensor slot's row; its id name is made from the slot's constant in Alldefine. */
	private <T extends View> T slot(int slot, String part) throws Exception {
		for (Field f : Alldefine.class.getFields()) {
			Matcher m = Pattern.compile("e(\\w+)_SENSOR(CH\\d+)?").matcher(f.getName());
			if (m.matches() && f.getInt(null) == slot) {
				String name = "sens_" + m.group(1) + (m.group(2) == null ? "" : m.group(2).toLowerCase()) + "_" + part;
				return app.page.findViewById(app.page.getResources().getIdentifier(name, "id", app.page.getPackageName()));
			}
		}
		throw new AssertionError("no slot " + slot);
	}

	private static int icon(ImageView v) {
		return v.getVisibility() == View.VISIBLE ? shadowOf(v.getDrawable()).getCreatedFromResId() : 0;
	}

	/** Live Data until its first readings, then "More" and the drawer's item pos. */
	private void liveDataThenMore(int pos) throws Exception {
		AppHarness.await("the live readings", 20000, () -> GlobaGW.getIsreadtcpok() == 0);
		app.page.findViewById(R.id.m_muenright_button).performClick();
		app.menu(R.id.m_muen_listright, pos);
	}

	/** Waits until a slot's ID reads text. */
	private void awaitId(int s, String text) throws Exception {
		TextView id = slot(s, "id");
		AppHarness.await("slot " + s + " reading " + text, 20000, () -> id.getText().toString().equals(text));
	}

	/** Taps a slot's edit icon; the dialog it opens. */
	private AlertDialog edit(int s) throws Exception {
		slot(s, "wr").performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void toast(String text) throws Exception {
		AppHarness.await("the toast " + text, 2000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	@Test
	public void sensorsListedReRegisteredSetAndDisabled() throws Exception {
		// the station's version text (1.0.6) opens the screen whatever its number
		app.start("station", Arrays.asList("sensor.0.id=0000A1B2", "sensor.0.batt=0", "sensor.0.signal=4",
				"sensor.2.id=00C0FFEE", "sensor.2.batt=150", "sensor.2.signal=2"));
		AppHarness.wifi("\"home\"");
		app.open();
		app.openGateway();
		liveDataThenMore(5);
		assertEquals("Sensors ID", app.title());

		// Every slot's ID in hex, "Learning..." where none is held, with signal and battery icons
		awaitId(0, "a1b2");
		awaitId(2, "c0ffee");
		awaitId(3, "Learning...");
		assertEquals(R.drawable.rf5, icon(slot(0, "sign")));
		assertEquals(R.drawable.rf3, icon(slot(2, "sign")));
		assertEquals(0, icon(slot(0, "batt")));
		assertEquals(R.drawable.battmk2_4, icon(slot(2, "batt")));
		assertEquals(0, icon(slot(3, "batt")));

		// Re-register slot 0 after confirming; the device learns anew and the row says so
		slot(0, "reg").performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("Success");
		awaitId(0, "Learning...");
		assertEquals("FFFFFFFF", app.gateway.get("sensor.0.id"));

		// A typed hex ID is set, Off disables the slot, and a field with no hex is refused
		AlertDialog d = edit(2);
		((EditText) d.findViewById(R.id.alert_dialog_edit)).setText("1a2b3c");
		d.findViewById(R.id.alert_btn_comfirm).performClick();
		toast("Success");
		awaitId(2, "1a2b3c");
		assertEquals("001A2B3C", app.gateway.get("sensor.2.id"));

		d = edit(2);
		d.findViewById(R.id.alert_off).performClick();
		d.findViewById(R.id.alert_btn_comfirm).performClick();
		toast("Success");
		awaitId(2, "Disable");
		assertEquals("FFFFFFFE", app.gateway.get("sensor.2.id"));

		d = edit(3);
		EditText field = d.findViewById(R.id.alert_dialog_edit);
		field.setText("1a2b3c");
		field.setSelection(2);
		field.getText().insert(2, "d");                       // a seventh digit typed mid-field is cut at six
		assertEquals("1ad2b3", field.getText().toString());
		field.setText("");
		for (char c : "zq".toCharArray())
			field.append("" + c);
		assertEquals("", field.getText().toString());
		d.findViewById(R.id.alert_btn_comfirm).performClick();
		toast(REFUSED);
		assertEquals("", app.gateway.get("sensor.3.id"));
	}

	/**
	 * The gate: below version 146 item 5 only shows the toast; from 146 the screen opens, and below
	 * 159 it reads with the older command, which reports the first 32 slots only.
	 */
	@Test
	public void versionGateAndOlderRead() throws Exception {
		// a version text without the two model marks, which pass the gate whatever their number
		app.start("hub", Arrays.asList("version=V1.4.5", "sensor.0.id=0000A1B2", "sensor.40.id=00001234", "sensor.40.signal=4"));
		AppHarness.wifi("\"home\"");
		app.open();
		app.openGateway();
		liveDataThenMore(5);
		toast("This version does not support this feature.");
		assertEquals("Live Data", app.title());

		// the device now runs 1.4.6: Back to the Device List, the gateway again
		app.gateway.set("version", "V1.4.6");
		app.page.findViewById(R.id.m_muen_button).performClick();
		assertEquals("Device List", app.title());
		app.openGateway();
		liveDataThenMore(5);
		assertEquals("Sensors ID", app.title());
		awaitId(0, "a1b2");
		awaitId(40, "Learning...");
	}
}
