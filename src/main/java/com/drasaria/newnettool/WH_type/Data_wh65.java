package com.drasaria.newnettool.WH_type;

/**
 * Outdoor array of a history record: wind (0.1 m/s), direction (°), light (0.1 lux), UVI, rain
 * (0.1 mm), temperature (0.1 °C), humidity (%). 65535 means no reading.
 */
public class Data_wh65 {
    public int windspeed = 65535;
    public int windgust = 65535;
    public int dir = 65535;
    public int light = 65535;
    public int uvi = 65535;
    public int rainrate = 65535;
    public int rainday = 65535;
    public int rainweek = 65535;
    public int rainmonth = 65535;
    public int rainyear = 65535;
    public int temp = 65535;
    public int humi = 65535;
}
