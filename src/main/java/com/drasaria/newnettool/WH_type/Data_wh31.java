package com.drasaria.newnettool.WH_type;

/**
 * One thermo-hygro channel of a history record: temperature (0.1 °C), humidity (%). 65535 means
 * no reading.
 */
public class Data_wh31 {
    public int temp = 65535;
    public int humi = 65535;
}
