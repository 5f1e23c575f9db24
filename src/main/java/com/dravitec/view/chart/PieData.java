package com.dravitec.view.chart;

import android.graphics.Color;

/**
 * One slice of a PieChart: its value (the slice's share is value / sum of all values) and its
 * colour as "#rrggbb".
 */
public class PieData {

    private float value;
    private int color;

    /**
     * The colour string is parsed once here. Color.parseColor throws IllegalArgumentException for
     * a string it doesn't recognise.
     */
    public PieData(float value, String color) {
        this.value = value;
        this.color = Color.parseColor(color);
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
