package com.drasaria.newnettool.Graph;

import java.util.ArrayList;
import java.util.List;

/**
 * One refresh of a weather-service station, as DataParser fills it and WulivedataFragment shows
 * it. The parser leaves fields unset on its partial paths (current reading only, or series only),
 * so every text starts as "--" and every series empty; date "--" shows "Station Offline".
 * Suffixes: C/F, Mb/In/MM (hPa, inHg, mmHg), Kph/Mph/MS/KONTS (km/h, mph, m/s, knots), M/I (mm,
 * in). Series: M metric, I imperial, A m/s or mmHg, K knots.
 */
public class weatherData {

    public boolean errorResult = true;
    public String stationId = "--";
    public String date = "--";
    public String time = "--";

    public String temperatureC = "--";
    public String temperatureF = "--";
    public String dewPointC = "--";
    public String dewPointF = "--";
    public String relHumidity = "--";
    public String pressureMb = "--";
    public String pressureIn = "--";
    public String pressureMM = "--";
    public String windDir = "--";
    public String windSpeedKph = "--";
    public String windSpeedMph = "--";
    public String windSpeedMS = "--";
    public String windSpeedKONTS = "--";
    public String windGustKph = "--";
    public String windGustMph = "--";
    public String windGustMS = "--";
    public String windGustKONTS = "--";
    public String UVI = "--";
    public String solarRad = "--";
    public String rainRateM = "--";
    public String rainRateI = "--";
    public String rainDayM = "--";
    public String rainDayI = "--";

    public List<dataEntry> tempDataM = new ArrayList<>();
    public List<dataEntry> tempDataI = new ArrayList<>();
    public List<dataEntry> dewPointDataM = new ArrayList<>();
    public List<dataEntry> dewPointDataI = new ArrayList<>();
    public List<dataEntry> humidityData = new ArrayList<>();
    public List<dataEntry> pressDataM = new ArrayList<>();
    public List<dataEntry> pressDataI = new ArrayList<>();
    public List<dataEntry> pressDataA = new ArrayList<>();
    public List<dataEntry> windDirData = new ArrayList<>();
    public List<dataEntry> windSpeedDataM = new ArrayList<>();
    public List<dataEntry> windSpeedDataI = new ArrayList<>();
    public List<dataEntry> windSpeedDataA = new ArrayList<>();
    public List<dataEntry> windSpeedDataK = new ArrayList<>();
    public List<dataEntry> windGustDataM = new ArrayList<>();
    public List<dataEntry> windGustDataI = new ArrayList<>();
    public List<dataEntry> windGustDataA = new ArrayList<>();
    public List<dataEntry> windGustDataK = new ArrayList<>();
    public List<dataEntry> rainRateDataM = new ArrayList<>();
    public List<dataEntry> rainRateDataI = new ArrayList<>();
    public List<dataEntry> totalRainDataM = new ArrayList<>();
    public List<dataEntry> totalRainDataI = new ArrayList<>();
    public List<dataEntry> solarRadData = new ArrayList<>();
    public List<dataEntry> UVIData = new ArrayList<>();
}
