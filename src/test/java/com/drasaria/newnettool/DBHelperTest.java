package com.drasaria.newnettool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.drasaria.newnettool.Fragment.UnitFragment;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.WH_type.Wu_IDandKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	public static class Host extends Activity implements UnitFragment.OnFragmentInteractionListener {
		@Override
		public void onFragmentInteraction(Uri uri) {
		}
	}

	private DBHelper reopen() {
		return new DBHelper(RuntimeEnvironment.getApplication(), null, null, 1);
	}

	@Test
	public void unitsAndStationsSurviveANewHelper() {
		DBHelper db = reopen();
		assertArrayEquals(new int[]{0, 0, 1, 0, 0}, db.readUnit());
		GlobaGW.setGwdbhelper(db);
		Host host = Robolectric.setupActivity(Host.class);
		host.getFragmentManager().beginTransaction().add(android.R.id.content, new UnitFragment()).commitNow();
		for (int id : new int[]{R.id.unitf_f, R.id.unitf_mmhg, R.id.unitf_mph, R.id.unitf_in, R.id.unitf_wm2, R.id.unitf_save})
			host.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		db.addWusid("STATION1", "key1");
		db.addWusid("STATION2", "key2");
		db.addWusid("STATION1", "key3");

		DBHelper again = reopen();
		assertArrayEquals(new int[]{1, 2, 3, 1, 2}, again.readUnit());
		List<Wu_IDandKey> list = again.WusidList();
		assertEquals(2, list.size());
		assertEquals("STATION1", list.get(0).Wu_sid);
		assertEquals("key3", list.get(0).Wu_key);
		assertEquals("STATION2", list.get(1).Wu_sid);
	}

	@Test
	public void channelTitlesAreKeptPerDeviceWithDefaults() {
		DBHelper db = reopen();
		String[] tit = db.readCHtit("GW-A");
		assertEquals(9, tit.length);
		assertEquals("CH8", tit[8]);
		tit[3] = "Garden";
		db.writeCHtit(tit);
		String[] leak = db.readLeakCHtit("GW-A");
		leak[4] = "Cellar";
		db.writeLeakCHtit(leak);

		DBHelper again = reopen();
		assertEquals("Garden", again.readCHtit("GW-A")[3]);
		assertEquals("CH3", again.readCHtit("GW-B")[3]);
		assertEquals("Cellar", again.readLeakCHtit("GW-A")[4]);
		assertEquals("CH4", again.readOTCHtit("GW-A")[4]);
		assertEquals("CH16", again.read_soil_CHtit("GW-A")[16]);
	}
}
