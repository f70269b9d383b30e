package com.drasaria.newnettool.Graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.WeatherService;

/** J30: a station's readings go up to the weather service and come back as the dashboard shows them. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDashboardTest {

    private WeatherService service;

    @Before
    public void startService() throws Exception {
        service = WeatherService.start(0);
        System.setProperty(NetworkUtils.BASE_URL_PROPERTY, "http://127.0.0.1:" + service.port());
    }

    @After
    public void stopService() {
        service.stop();
        System.clearProperty(NetworkUtils.BASE_URL_PROPERTY);
    }

    /** A station's upload at today's local time hh:mm:ss. */
    private void upload(String time, String readings) throws Exception {
        String utc = LocalDate.now().atTime(java.time.LocalTime.parse(time)).atZone(ZoneId.systemDefault())
                .withZoneSameInstant(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd+HH:mm:ss"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + service.port() + WeatherService.UPLOAD_PATH
                + "?ID=KTEST1&PASSWORD=key1&dateutc=" + utc + "&" + readings).openConnection();
        assertEquals(200, c.getResponseCode());
    }

    /** What WulivedataFragment.Getnetworkweatherinfo does: both queries with tomorrow's date, then the parser. */
    private weatherData refresh(String sid) {
        LocalDate d = LocalDate.now().plusDays(1);
        String day = "" + d.getDayOfMonth(), month = "" + d.getMonthValue(), year = "" + d.getYear();
        String txt = NetworkUtils.getResponseFromHttpUrl(NetworkUtils.buildUrl(sid, day, month, year, 1));
        String raw = NetworkUtils.getResponseFromHttpUrl(NetworkUtils.buildUrl(sid, day, month, year, 0));
        return DataParser.getWeatherData_mk2(raw, txt, sid);
    }

    @Test
    public void currentValuesAndTodaysCurvesInDisplayUnits() throws Exception {
        upload("14:25:00", "tempf=68&humidity=90&windspeedmph=10&windgustmph=12&baromin=29.9");
        upload("14:30:05", "tempf=70.7&dewptf=53.78&humidity=87&baromin=29.9212&winddir=200"
                + "&windspeedmph=22.369&windgustmph=31.317&rainin=0.0472&dailyrainin=1");

        weatherData data = refresh("KTEST1");

        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy")), data.date);
        assertEquals("14:30:05", data.time);
        assertEquals("21.5/70.7/12.1", data.temperatureC + "/" + data.temperatureF + "/" + data.dewPointC);
        assertEquals("1013.25/29.92/760", data.pressureMb + "/" + data.pressureIn + "/" + data.pressureMM);
        assertEquals("SSW 36/22.4/10/19.4", data.windDir + " " + data.windSpeedKph + "/" + data.windSpeedMph
                + "/" + data.windSpeedMS + "/" + data.windSpeedKONTS);
        assertEquals("1.2/0.05 25.4/1 87 --", data.rainRateM + "/" + data.rainRateI + " " + data.rainDayM
                + "/" + data.rainDayI + " " + data.relHumidity + " " + data.solarRad);

        // One point per 5-minute summary, x labelled as the time of day; dew point only where sent.
        DateXAxisValueFormatter x = new DateXAxisValueFormatter();
        assertEquals(2, data.tempDataI.size());
        assertEquals("14:25 68.0", x.getFormattedValue(data.tempDataI.get(0).getTime(), null) + " " + data.tempDataI.get(0).getyPos());
        assertEquals("14:30", x.getFormattedValue(data.tempDataI.get(1).getTime(), null));
        assertEquals(70.7f, data.tempDataI.get(1).getyPos(), 0.01f);
        assertEquals(1, data.dewPointDataM.size());
        assertEquals(10f, data.windSpeedDataA.get(1).getyPos(), 0.01f);
        assertEquals(760f, data.pressDataA.get(1).getyPos(), 0.1f);
    }

    @Test
    public void stationWithoutDataShowsOffline() {
        weatherData data = refresh("NOSUCH1");

        // WulivedataFragment shows "Station Offline" for a date holding "--"; the graphs stay empty.
        assertTrue(data.date.contains("--"));
        assertTrue(data.tempDataM.isEmpty() && data.humidityData.isEmpty());
        assertEquals("--", data.rainDayM);
    }

    @Test
    public void unreachableServiceDropsTheRefresh() {
        service.stop();

        assertTrue(NetworkUtils.getResponseFromHttpUrl(NetworkUtils.buildUrl("KTEST1", "2", "1", "2025", 1)).contains("Error"));
        assertNull(refresh("KTEST1"));
    }
}
