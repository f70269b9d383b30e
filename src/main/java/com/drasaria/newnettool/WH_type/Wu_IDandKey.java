package com.drasaria.newnettool.WH_type;

/**
 * One stored weather-service station: its ID and key.
 */
public class Wu_IDandKey {
    public String Wu_sid = "";
    public String Wu_key = "";
}
