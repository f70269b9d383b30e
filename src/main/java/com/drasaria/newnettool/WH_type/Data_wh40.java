package com.drasaria.newnettool.WH_type;

/**
 * Rain gauge values of a history record, in 0.1 mm. 65535 means no reading.
 */
public class Data_wh40 {
    public int rainrate = 65535;
    public int rainday = 65535;
    public int rainweek = 65535;
    public int rainmonth = 65535;
    public int rainyear = 65535;
}
