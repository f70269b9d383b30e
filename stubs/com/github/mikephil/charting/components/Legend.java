/* Stand-in for the chart library's Legend: one coloured mark and label per data set. Only a
 * horizontal row below the chart is drawn; the other settings are kept. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendForm mForm = LegendForm.SQUARE;
    private LegendVerticalAlignment mVertical = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment mHorizontal = LegendHorizontalAlignment.LEFT;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private boolean mDrawInside;

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public LegendForm getForm() {
        return mForm;
    }

    public void setVerticalAlignment(LegendVerticalAlignment a) {
        mVertical = a;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment a) {
        mHorizontal = a;
    }

    public void setOrientation(LegendOrientation o) {
        mOrientation = o;
    }

    public void setDrawInside(boolean inside) {
        mDrawInside = inside;
    }
}
