package com.drasaria.newnettool.Graph;

/**
 * One chart point from DataParser: the value in the series' unit (the row or observation index
 * is passed and not kept), and the x value from DataParser.timeParser (hour*100 + minute*100/60).
 */
public class dataEntry {

    private float yPos;
    private float time;

    public dataEntry(int index, float yPos, float time) {
        this.yPos = yPos;
        this.time = time;
    }

    public float getyPos() {
        return yPos;
    }

    public float getTime() {
        return time;
    }
}
