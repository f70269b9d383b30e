package com.drasaria.newnettool.Fragment;

import static com.drasaria.newnettool.AppHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drasaria.newnettool.AppHarness;
import com.drasaria.newnettool.DBHelper;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.Graph.WeatherDashboardTest;
import com.drasaria.newnettool.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The weather-service dashboard and its stored stations, reached from MainPage's drawers. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    private final AppHarness app = new AppHarness();

    @Before
    public void startStandins() throws Exception {
        // GlobaGW holds this value statically across tests, so it is cleared first, so that a
        // station picked in an earlier test cannot decide what this test's dashboard shows.
        GlobaGW.setLive_stationid("");
        app.start("station", Collections.<String>emptyList());
    }

    @After
    public void stopStandins() throws Exception {
        app.stop();
    }

    private void upload(String sid, String time, String readings) throws Exception {
        WeatherDashboardTest.upload(app.weather.port(), sid, time, readings);
    }


    /** The dashboard's time line once a refresh has shown the day's observation taken at time. */
    private void awaitObservation(String time) throws InterruptedException {
        // An upload carries only a time of day, so the expected line pairs it with today's local
        // date as MM/dd/yyyy, e.g. "MM/dd/yyyy 14:30:05".
        String shown = LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy")) + " " + time;
        // The progress bar must also be gone, so the refresh has finished before any field is
        // read.
        await("the observation of " + time, 20000, () -> app.text(R.id.live_time).equals(shown)
                && app.page.findViewById(R.id.live_progressBar).getVisibility() == View.GONE);
    }

    /** The station IDs the right-hand drawer offers, after the user opens it. */
    private List<String> rightDrawer() {
        // The drawer is opened as a user would, then its entries are read through each item's
        // toString.
        app.page.findViewById(R.id.m_muenright_button).performClick();
        ListView lv = app.page.findViewById(R.id.m_muen_listright);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++)
            ids.add(lv.getItemAtPosition(i).toString());
        return ids;
    }

    @Test
    public void dashboardShowsTheUploadedObservations() throws Exception {
        // This earlier observation supplies the first point of each curve.
        upload("KTEST1", "14:25:00", "tempf=68&dewptf=50&humidity=90&windspeedmph=10&windgustmph=12&baromin=29.9");
        upload("KTEST1", "14:30:05", "tempf=70.7&dewptf=53.78&humidity=87&baromin=29.9212&winddir=200"
                + "&windspeedmph=22.369&windgustmph=31.317&rainin=0.0472&dailyrainin=1");
        // A stored station, and units chosen earlier: °F, inHg, knots, in.
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication(), null, null, 1);
        // Writing through DBHelper before open() gives the app a stored station and units without
        // going through its screens.
        db.addWusid("KTEST1", "key1");
        db.writeUnit(new int[]{1, 1, 2, 1, 0});
        app.open();

        app.page.findViewById(R.id.m_muen_button).performClick();
        // Item 3 of the left drawer is the dashboard.
        app.menu(R.id.m_muen_list, 3);
        assertEquals("WU Dashboard", app.title());
        awaitObservation("14:30:05");

        // Fields are rounded for display: 53.78 shows as 53.8, 29.9212 as 29.92, and direction 200
        // as SSW.
        assertEquals("KTEST1 70.7°F 53.8°F 87% 29.92inHg SSW", app.text(R.id.live_sid) + " " + app.text(R.id.live_temp) + " "
                + app.text(R.id.live_dp) + " " + app.text(R.id.live_humi) + " " + app.text(R.id.live_press) + " " + app.text(R.id.live_wdir));
        // 22.369 mph is 19.44 knots, shown as 19.4, and 31.317 mph is 27.2; a rain rate of 0.0472
        // shows as 0.05 and a daily total of 1 as 1in.
        assertEquals("19.4knots 27.2knots 0.05in/hr 1in", app.text(R.id.live_ws) + " " + app.text(R.id.live_wg) + " "
                + app.text(R.id.live_rr) + " " + app.text(R.id.live_rd));
        // Today's curves: temperature and dew point at their times of day, on an x axis of times.
        assertEquals(View.VISIBLE, app.page.findViewById(R.id.livetempll).getVisibility());
        assertEquals(View.VISIBLE, app.page.findViewById(R.id.livewsgsll).getVisibility());
        LineChart chart = app.page.findViewById(R.id.livetempgraph);
        String curves = "";
        for (ILineDataSet set : chart.getData().getDataSets())
            for (int i = 0; i < set.getEntryCount(); i++)
                curves += set.getLabel() + " " + set.getEntryForIndex(i).getY() + "; ";
        // Curve points keep the uploaded values unrounded, in time order, with the temperature set
        // before dew point.
        assertEquals("Temperature 68.0; Temperature 70.7; Dew Point 50.0; Dew Point 53.78; ", curves);
        // The axis formatter is checked on a bare x value, so only the mapping of 1450 to "14:30"
        // is pinned.
        assertEquals("14:30", chart.getXAxis().getValueFormatter().getFormattedValue(1450f, chart.getXAxis()));
        assertEquals("70.7°F", chart.getAxisLeft().getValueFormatter().getFormattedValue(70.7f, chart.getAxisLeft()));
    }

    @Test
    public void choosingAnotherStationShowsItsData() throws Exception {
        upload("KTEST1", "14:30:05", "tempf=70.7&dewptf=53.78&humidity=87");
        upload("KTEST2", "09:15:00", "tempf=50.9&dewptf=41&humidity=100");
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication(), null, null, 1);
        db.addWusid("KTEST1", "key1");
        db.addWusid("KTEST2", "key2");
        app.open();
        app.page.findViewById(R.id.m_muen_button).performClick();
        app.menu(R.id.m_muen_list, 3);
        awaitObservation("14:30:05");

        // Stations are listed in the order they were added, and the dashboard opened on the first
        // of them.
        assertEquals("[KTEST1, KTEST2]", rightDrawer().toString());
        // Item 1 picks KTEST2.
        app.menu(R.id.m_muen_listright, 1);

        awaitObservation("09:15:00");
        // No units are written in this test, so temperature shows in °C: 50.9 °F is 10.5 °C.
        assertEquals("WU Dashboard KTEST2 10.5°C 100%", app.title() + " " + app.text(R.id.live_sid) + " " + app.text(R.id.live_temp)
                + " " + app.text(R.id.live_humi));
    }

    @Test
    public void stationsAddedAndDeletedShowInTheRightDrawerAndANewOneIsOffline() throws Exception {
        app.open();
        app.page.findViewById(R.id.m_muen_button).performClick();
        // Item 4 of the left drawer is the station manager.
        app.menu(R.id.m_muen_list, 4);
        assertEquals("Manage WU Stations", app.title());
        TextView id = app.page.findViewById(R.id.mwu_id), key = app.page.findViewById(R.id.mwu_key);

        key.setText("key3");
        app.page.findViewById(R.id.mwu_add).performClick();
        // A key without an ID is refused and nothing is stored, so the drawer stays empty.
        assertEquals("Please enter Station ID and Key.", ShadowToast.getTextOfLatestToast());
        assertTrue(rightDrawer().isEmpty());

        id.setText("KTEST3");
        app.page.findViewById(R.id.mwu_add).performClick();
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertEquals("[KTEST3]", rightDrawer().toString());

        // The new station has uploaded nothing yet, so the dashboard shows it offline, without curves.
        app.page.findViewById(R.id.m_muen_button).performClick();
        app.menu(R.id.m_muen_list, 3);
        // KTEST3 has uploaded nothing, so the time line reads Station Offline and the temperature
        // curves stay hidden.
        await("the offline station", 20000, () -> app.text(R.id.live_time).equals("Station Offline"));
        assertEquals("KTEST3", app.text(R.id.live_sid));
        assertEquals(View.GONE, app.view(R.id.livetempll).getVisibility());
        app.page.findViewById(R.id.m_muen_button).performClick();
        app.menu(R.id.m_muen_list, 4);

        // Tapping a stored station asks before deleting; idling the main looper lets the deletion
        // set off by the confirm button finish before the drawer is read.
        shadowOf((ListView) app.page.findViewById(R.id.mwu_list)).performItemClick(0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rightDrawer().isEmpty());
    }
}
