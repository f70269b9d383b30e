/* Stand-in for the chart library's AxisBase: label formatter, fixed or data-driven range,
 * granularity, label count and grid colour of an axis. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {

    private IAxisValueFormatter mFormatter;
    private boolean mCustomMin, mCustomMax;
    private float mAxisMinimum, mAxisMaximum;
    private float mGranularity = 1f;
    private int mLabelCount = 6;
    private boolean mForceLabels;
    private int mGridColor = Color.GRAY;

    public void setValueFormatter(IAxisValueFormatter f) {
        mFormatter = f;
    }

    public IAxisValueFormatter getValueFormatter() {
        if (mFormatter == null) {
            // This default formatter always shows at most one decimal, while the library picks the
            // number of decimals from the label step.
            final DecimalFormat df = new DecimalFormat("#.#");
            mFormatter = new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return df.format(value);
                }
            };
        }
        return mFormatter;
    }

    public void setAxisMinimum(float min) {
        mCustomMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomMax = true;
        mAxisMaximum = max;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = force;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    /** The axis range: the set minimum/maximum, else the data's. */
    public float[] range(float dataMin, float dataMax) {
        float min = mCustomMin ? mAxisMinimum : dataMin;
        float max = mCustomMax ? mAxisMaximum : dataMax;
        // An empty range grows by 1 upward only here, while the library widens it by 1 on both
        // sides.
        if (max <= min) {
            max = min + 1;
        }
        return new float[]{min, max};
    }

    /**
     * Label positions in min..max: with force, labelCount evenly spaced values; otherwise a
     * round step (1, 2 or 5 times a power of ten, at least the granularity) for about labelCount.
     */
    public float[] labelValues(float min, float max) {
        if (mForceLabels) {
            float[] v = new float[mLabelCount];
            for (int i = 0; i < mLabelCount; i++) {
                v[i] = min + (max - min) * i / (mLabelCount - 1);
            }
            return v;
        }
        double raw = (max - min) / (mLabelCount - 1);
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = raw / mag > 5 ? 10 * mag : raw / mag > 2 ? 5 * mag : raw / mag > 1 ? 2 * mag : mag;
        // The granularity is 1 unless set, and it always limits how small the step can be here,
        // while the library applies it only once it has been set.
        step = Math.max(step, mGranularity);
        double first = Math.ceil(min / step) * step;
        int n = (int) Math.floor((max - first) / step) + 1;
        float[] v = new float[Math.max(0, n)];
        for (int i = 0; i < v.length; i++) {
            v[i] = (float) (first + i * step);
        }
        return v;
    }
}
