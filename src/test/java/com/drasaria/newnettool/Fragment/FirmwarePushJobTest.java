/*
 * Checks the firmware update offered by Weather Services. The gateway reports a name and version
 * that send the app straight to Weather Services, and the catalogue offers a newer version. After
 * the notes dialog and a second confirmation, the test waits for success and then compares the
 * gateway's recorded size, received count and CRC32 with the bytes the firmware server serves.
 */
package com.drasaria.newnettool.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.drasaria.newnettool.AppHarness;
import com.drasaria.newnettool.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.zip.CRC32;

/** The 0x43 firmware push from Weather Services to the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FirmwarePushJobTest {
	private final AppHarness h = new AppHarness();

	@After
	public void tearDown() throws Exception {
		h.stop();
	}

	/**
	 * The String parameter is the expected label of the positive button; the positive button is
	 * always the one clicked.
	 */
	private static void press(AlertDialog d, String button) {
		assertEquals(button, d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void newerFirmwareIsPushedWholeToTheGateway() throws Exception {
		// The lower-cased model serves both as the catalogue key and as the prefix of the image
		// file name.
		String v = AppHarness.model("vendor"), f = v.toLowerCase();
		String image = "http://download.vendor.example/down/filewave?n=" + f + "_user1.bin";
		// The gateway reports V4.2.8 and the catalogue 4.3.0, so an update is offered.
		h.start("station", List.of("name=" + v + "-WIFI1A2B", "version=" + v + "_V4.2.8"),
				"newver_" + f + "=4.3.0", "url_" + f + "_user1=" + image, "url_" + f + "_user2=" + image.replace("user1", "user2"),
				"url_" + f + "_notes=Faster uploads");
		AppHarness.wifi("home");
		h.open();
		// A name without WH/WS/GW opens Weather Services directly, which reads the device and offers the update
		h.openGateway();
		AppHarness.await("the update prompt", 30000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Faster uploads".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertEquals("Update Firmware to 4.3.0", ((TextView) h.page.findViewById(R.id.up_update)).getText().toString());
		AlertDialog notes = ShadowAlertDialog.getLatestAlertDialog();
		press(notes, "OK");
		AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
		// Compares references: confirming the notes must open a different, second dialog.
		assertTrue(sure != notes);
		press(sure, "OK");

		// Only the exact success text ends the wait; a failure toast runs into the 60000 ms limit.
		AppHarness.await("the update to end", 60000, () -> "Update Success".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Device List", h.title());
		CRC32 crc = new CRC32();
		byte[] served;
		try (InputStream in = new URL("http://127.0.0.1:" + h.firmware.port() + "/down/filewave?n=" + f + "_user1.bin").openStream()) {
			served = in.readAllBytes();
		}
		crc.update(served);
		// Both the announced size and the byte count received must equal the served length, so a
		// short or padded transfer fails.
		assertEquals("" + served.length, h.gateway.get("fw.size"));
		assertEquals("" + served.length, h.gateway.get("fw.received"));
		assertEquals(String.format("%08X", crc.getValue()), h.gateway.get("fw.crc32"));
	}
}
