package com.drasaria.newnettool.Graph;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Locale;

/**
 * X-axis labels for the dashboard charts. x is DataParser.timeParser's hour*100 + minute*100/60,
 * so 1450 is shown as "14:30" and 6.67 as "00:04". Values outside one day are wrapped into it.
 */
public class DateXAxisValueFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        float v = value % 2400;
        if (v < 0) v += 2400;
        int h = (int) (v / 100);
        int m = Math.round((v - h * 100) * 0.6f);
        if (m == 60) {
            m = 0;
            h = (h + 1) % 24;
        }
        return String.format(Locale.US, "%02d:%02d", h, m);
    }
}
