/*
 * Builds a full-screen overlay in code, with a bottom panel holding a button bar and three wheels,
 * then adds that overlay to a parent view group or removes it. The constructor wires everything
 * once. setNPicker fills or hides wheels and setSelectOptions moves the first two. show and
 * dismiss attach and detach the same overlay, so a picker can be shown again with its wheel
 * positions kept.
 */
package com.tellatra.baoswatch.view.PickerView.view;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.PickerView.builder.OptionsPickerBuilder;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;

import java.util.List;

/**
 * A picker of up to three wheels that rises from the bottom of the screen over a dimmed
 * background: cancel, title and submit above the wheels. Submit tells the builder's listener the
 * picked positions and closes it; cancel or a touch on the dimmed part just closes it.
 */
public class OptionsPickerView {

    private final ViewGroup decorView;
    private final FrameLayout root;
    private final WheelView[] wheels = new WheelView[3];

    public OptionsPickerView(OptionsPickerBuilder builder) {
        Context context = builder.context;
        // Without a decor view from the builder, the context must be an Activity, whose content
        // view then hosts the picker.
        decorView = builder.decorView != null ? builder.decorView
                : (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());

        root = new FrameLayout(context);
        // Half-transparent black dims the screen behind the panel.
        root.setBackgroundColor(0x80000000);
        root.setOnClickListener(v -> dismiss());

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(builder.bgColor);
        // Clickable so that taps on the panel are consumed there and do not reach the overlay's
        // dismiss listener.
        panel.setClickable(true);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(builder.titleBgColor);
        TextView cancel = barText(context, builder.cancelText, builder.cancelColor, padding);
        TextView title = barText(context, builder.titleText, builder.titleColor, padding);
        title.setGravity(Gravity.CENTER);
        TextView ok = barText(context, builder.submitText, builder.submitColor, padding);
        bar.addView(cancel);
        // The title takes the leftover width between cancel on the left and submit on the right.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(ok);
        panel.addView(bar);

        LinearLayout wheelRow = new LinearLayout(context);
        // All three wheels always exist; a hidden one is GONE, so the visible ones share the row
        // width evenly.
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelView(context);
            wheels[i].setTextColorCenter(builder.titleColor); // light on the picker's dark panel
            wheelRow.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        panel.addView(wheelRow);

        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        cancel.setOnClickListener(v -> dismiss());
        ok.setOnClickListener(v -> {
            if (builder.listener != null) {
                // The listener hears the positions before the picker closes.
                builder.listener.onOptionsSelect(picked(0), picked(1), picked(2), v);
            }
            dismiss();
        });
    }

    private static TextView barText(Context context, String text, int color, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /** The wheels' items; a null list hides its wheel. */
    public void setNPicker(List<?> options1, List<?> options2, List<?> options3) {
        // With options2 null and the others given, the middle wheel hides and submit reports 0 for
        // it.
        List<?>[] options = {options1, options2, options3};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setVisibility(options[i] == null ? View.GONE : View.VISIBLE);
            if (options[i] != null) {
                wheels[i].setAdapter(new ArrayWheelAdapter<>(options[i]));
            }
        }
    }

    /**
     * Only the first two wheels can be preset here.
     */
    public void setSelectOptions(int option1, int option2) {
        wheels[0].setCurrentItem(option1);
        wheels[1].setCurrentItem(option2);
    }

    public void show() {
        // Checking the parent lets show be called twice without adding the overlay twice.
        if (root.getParent() == null) {
            decorView.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (root.getParent() != null) {
            decorView.removeView(root);
        }
    }

    private int picked(int wheel) {
        // A hidden wheel reports 0, whatever its last position.
        return wheels[wheel].getVisibility() == View.VISIBLE ? wheels[wheel].getCurrentItem() : 0;
    }
}
