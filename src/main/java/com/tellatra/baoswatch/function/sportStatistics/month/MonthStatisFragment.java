/*
 * Fragment that only inflates fragment_month_statis into its container without attaching it, and
 * keeps no state or logic of its own.
 */
package com.tellatra.baoswatch.function.sportStatistics.month;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tellatra.pigLollipop.R;

public final class MonthStatisFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_month_statis, container, false);
    }


}
