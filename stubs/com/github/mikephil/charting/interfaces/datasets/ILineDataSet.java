/* Stand-in for the chart library's ILineDataSet: what the line chart reads from a data set. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    int getEntryCount();
    Entry getEntryForIndex(int index);
    String getLabel();
    int getColor();
    float getLineWidth();
    boolean isDrawCirclesEnabled();
    int getCircleColor();
    float getCircleRadius();
    boolean isDrawFilledEnabled();
    int getFillColor();
    int getFillAlpha();
}
