/*
 * Lists the language choices as single-choice rows, checks the row matching the stored
 * LocaleHelper.LANGUAGE tag, and on a tap stores that row's tag and calls returnToMain.
 */
package com.tellatra.baoswatch.function.language;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.watch.core.util.system.LocaleHelper;

import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.pigLollipop.R;

import java.util.Arrays;

/**
 * Picks the app's language (LocaleHelper.LANGUAGE; empty follows the phone) and restarts the main
 * screen in it.
 */
public final class LanguageSetActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Indexed by list position, so R.array.languages must list its entries in this same order.
     */
    private static final String[] TAGS = {"", "en", "zh-CN"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_language_set;
    }

    @Override
    public void initViews() {
        setupToolbar(getString(R.string.l_language), true);
        ListView list = findViewById(R.id.lv_language);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.languages)));
        // When nothing is stored, the default empty tag is read and row 0 is checked.
        String tag = PreferenceManager.getDefaultSharedPreferences(this).getString(LocaleHelper.LANGUAGE, "");
        // An unknown stored tag gives indexOf -1, which max turns into row 0.
        list.setItemChecked(Math.max(0, Arrays.asList(TAGS).indexOf(tag)), true);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // commit writes synchronously, so the new tag is stored before returnToMain runs.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(LocaleHelper.LANGUAGE, TAGS[position]).commit();
        returnToMain();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onClick(View view) {
    }
}
