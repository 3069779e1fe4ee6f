/*
 * Handles a pick in the sport-model popup. It stores the model on the activity as selectedModel,
 * puts the model's name in the toolbar and pushes the model to each page. It then closes the
 * popup.
 */
package app.sportstatistics.listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.ViewIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.bean.SportModelItem;
import com.tellatra.baoswatch.function.sportStatistics.SportStatisticsActivity;
import com.tellatra.baoswatch.function.sportStatistics.week.WeekStatisFragment;
import com.tellatra.baoswatch.view.them.ToolbarTextView;

/** A model picked in the popup: it becomes the filter of every page and the toolbar's title. */
public final class ModelItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final SportStatisticsActivity activity;

    public ModelItemClickListener(SportStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read from the adapter's data at the clicked position, so that list must hold
        // SportModelItem objects.
        SportModelItem item = (SportModelItem) adapter.getData().get(position);
        activity.selectedModel = item.getModel();
        ((ToolbarTextView) activity.findViewById(ViewIds.tv_sport_mode)).setText(item.getName());
        // Each page is cast to WeekStatisFragment, so every fragment in the list must be one,
        // whatever period it shows; any other kind throws ClassCastException.
        for (Fragment fragment : activity.fragments) {
            ((WeekStatisFragment) fragment).setModel(item.getModel());
        }
        activity.popupWindow.dismiss();
    }
}
