package com.tellatra.baoswatch.view.PickerView.listener;

import android.view.View;

/**
 * Told the picked positions of an options picker's wheels when its submit button is pressed
 * (0 for a wheel that is not shown).
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
