package com.drasaria.newnettool.WH_type;

/**
 * One indoor history reading: temperature (0.1 °C), pressure (0.1 hPa), humidity (%). 65535 means
 * no reading.
 */
public class Data_indoor {
    public int temp = 65535;
    public int baro = 65535;
    public int humi = 65535;
}
