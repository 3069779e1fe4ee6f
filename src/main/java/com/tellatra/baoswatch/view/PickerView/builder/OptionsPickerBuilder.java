/*
 * Holds the settings of an options picker in public fields that OptionsPickerView reads when it is
 * built. Each setter stores one value and returns the builder for chaining. The constructor fills
 * the texts and colours from app resources, so only what differs needs setting.
 */
package com.tellatra.baoswatch.view.PickerView.builder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.tellatra.baoswatch.view.PickerView.listener.OnOptionsSelectListener;
import com.tellatra.baoswatch.view.PickerView.view.OptionsPickerView;
import com.tellatra.pigLollipop.R;

/**
 * Collects the texts and colours of an options picker, then builds it.
 */
public class OptionsPickerBuilder {

    public final Context context;
    /**
     * Told the picked positions on submit; fixed at construction.
     */
    public final OnOptionsSelectListener listener;
    /** Where the picker is shown; null for the activity's content view. */
    public ViewGroup decorView;
    /**
     * The title is empty by default, so the bar shows only cancel and submit.
     */
    public String titleText = "";
    public String submitText;
    public String cancelText;
    public int titleColor;
    public int submitColor;
    public int cancelColor;
    public int titleBgColor;
    public int bgColor;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
        submitText = context.getString(R.string.common_dialog_ok);
        cancelText = context.getString(R.string.common_dialog_cancel);
        titleColor = ContextCompat.getColor(context, R.color.view_text);
        submitColor = ContextCompat.getColor(context, R.color.view_accent);
        // By default cancel matches submit and the panel matches the title bar, until their
        // setters change them.
        cancelColor = submitColor;
        titleBgColor = ContextCompat.getColor(context, R.color.view_dialog_bg);
        bgColor = titleBgColor;
    }

    public OptionsPickerBuilder setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public OptionsPickerBuilder setSubmitText(String submitText) {
        this.submitText = submitText;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int titleBgColor) {
        this.titleBgColor = titleBgColor;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    /**
     * Each call makes a new picker from the values set so far; setters called after it do not
     * change a picker already built, because its constructor has already applied them.
     */
    public OptionsPickerView build() {
        return new OptionsPickerView(this);
    }
}
