/* Stand-in for the chart library's LineChart: a View that draws its data sets as plain lines
 * (with optional circles and fill) on a bottom or top x axis and the left y axis, with grid,
 * border, a legend row and the description. No touch gestures: the scale flags are only kept. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {

    private LineData mData;
    private Description mDescription = new Description();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private boolean mScaleXEnabled = true, mScaleYEnabled = true;
    private boolean mDrawBorders;
    private int mBorderColor = Color.BLACK;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(LineData data) { mData = data; }
    public LineData getData() { return mData; }
    public void setDescription(Description desc) { mDescription = desc; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    /**
     * The right axis is only kept and never drawn here, while the library draws it, with labels
     * and grid, because it is enabled by default.
     */
    public YAxis getAxisRight() { return mAxisRight; }
    public Legend getLegend() { return mLegend; }
    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }
    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }
    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }
    public void setBorderColor(int color) { mBorderColor = color; }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(dp(12));
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        float[] b = mData.bounds();
        float[] xr = mXAxis.range(b[0], b[1]);
        // The y range is the bare data range in this stub, while the library by default leaves 10%
        // of space above and below it.
        float[] yr = mAxisLeft.range(b[2], b[3]);
        float[] xl = mXAxis.labelValues(xr[0], xr[1]);
        float[] yl = mAxisLeft.labelValues(yr[0], yr[1]);

        // Plot area: room for the y labels on the left, the x labels and the legend row.
        mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        float yLabelWidth = 0;
        if (mAxisLeft.isEnabled()) {
            for (float v : yl) yLabelWidth = Math.max(yLabelWidth, mPaint.measureText(label(mAxisLeft, v)));
        }
        float line = mPaint.getFontSpacing();
        boolean xTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float left = getPaddingLeft() + yLabelWidth + dp(6);
        float right = getWidth() - getPaddingRight() - dp(8);
        float top = getPaddingTop() + dp(8) + (xTop && mXAxis.isEnabled() ? line : 0);
        float bottom = getHeight() - getPaddingBottom() - dp(4) - (mLegend.isEnabled() ? dp(mLegend.getTextSize()) * 1.6f : 0)
                - (!xTop && mXAxis.isEnabled() ? line : 0);
        float sx = (right - left) / (xr[1] - xr[0]);
        float sy = (bottom - top) / (yr[1] - yr[0]);

        // Grid lines and labels.
        mPaint.setStrokeWidth(dp(0.7f));
        for (float v : yl) {
            float y = bottom - (v - yr[0]) * sy;
            // Grid lines are drawn here even when the axis is disabled, and no axis line is drawn,
            // while the library skips a disabled axis's grid and draws the axis line by default.
            mPaint.setColor(mAxisLeft.getGridColor());
            canvas.drawLine(left, y, right, y, mPaint);
            if (mAxisLeft.isEnabled()) {
                mPaint.setColor(mAxisLeft.getTextColor());
                mPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label(mAxisLeft, v), left - dp(4), y + line / 3, mPaint);
            }
        }
        mPaint.setTextSize(dp(mXAxis.getTextSize()));
        for (float v : xl) {
            float x = left + (v - xr[0]) * sx;
            mPaint.setColor(mXAxis.getGridColor());
            canvas.drawLine(x, top, x, bottom, mPaint);
            if (mXAxis.isEnabled()) {
                mPaint.setColor(mXAxis.getTextColor());
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label(mXAxis, v), x, xTop ? top - dp(4) : bottom + line, mPaint);
            }
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mBorderColor);
            canvas.drawRect(left, top, right, bottom, mPaint);
        }

        // The data sets, clipped to the plot area.
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = left + (e.getX() - xr[0]) * sx, y = bottom - (e.getY() - yr[0]) * sy;
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                // The fill always reaches the bottom of the plot area here, while the library's
                // default fill stops at zero when the set has values on both sides of it.
                fill.lineTo(left + (set.getEntryForIndex(set.getEntryCount() - 1).getX() - xr[0]) * sx, bottom);
                fill.lineTo(left + (set.getEntryForIndex(0).getX() - xr[0]) * sx, bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, mPaint);
            // Circles are drawn solid here, while the library by default draws each with a white
            // hole.
            if (set.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    canvas.drawCircle(left + (e.getX() - xr[0]) * sx, bottom - (e.getY() - yr[0]) * sy, dp(set.getCircleRadius()), mPaint);
                }
            }
        }
        canvas.restore();

        // Legend row under the chart, description in the lower right corner.
        mPaint.setStyle(Paint.Style.FILL);
        if (mLegend.isEnabled()) {
            float size = dp(mLegend.getTextSize());
            float x = left, y = getHeight() - getPaddingBottom() - dp(4);
            mPaint.setTextSize(size);
            mPaint.setTextAlign(Paint.Align.LEFT);
            for (ILineDataSet set : mData.getDataSets()) {
                mPaint.setColor(set.getColor());
                canvas.drawRect(x, y - size * 0.8f, x + size * 0.8f, y, mPaint);
                x += size * 1.2f;
                mPaint.setColor(mLegend.getTextColor());
                canvas.drawText(set.getLabel(), x, y, mPaint);
                x += mPaint.measureText(set.getLabel()) + size;
            }
        }
        if (mDescription != null && mDescription.isEnabled() && mDescription.getText().length() > 0) {
            mPaint.setTextSize(dp(mDescription.getTextSize()));
            mPaint.setColor(mDescription.getTextColor());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), right, bottom - dp(4), mPaint);
        }
    }

    private static String label(AxisBase axis, float v) {
        return axis.getValueFormatter().getFormattedValue(v, axis);
    }
}
