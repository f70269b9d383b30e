package com.drasaria.newnettool.WH_type;

/**
 * One soil channel of a history record. 65535 means no reading.
 */
public class Data_wh51 {
    public int soiltemp = 65535;
    public int soilhumi = 65535;
}
