package com.tellatra.baoswatch.view.WheelView.listener;

/**
 * Told the index a wheel settles on after the user turns it.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
