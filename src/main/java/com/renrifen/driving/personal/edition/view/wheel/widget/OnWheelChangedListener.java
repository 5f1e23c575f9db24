package com.renrifen.driving.personal.edition.view.wheel.widget;

/**
 * Told each time the current item of a WheelView changes.
 */
public interface OnWheelChangedListener {

    /**
     * @param wheel    the wheel whose item changed
     * @param oldValue the previous current item
     * @param newValue the new current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
