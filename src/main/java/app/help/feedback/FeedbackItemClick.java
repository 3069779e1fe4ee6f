/*
 * Handles a tap on a child view inside a row of the feedback media list by dropping that entry
 * from the activity's selectedMedia list and handing the list back to the adapter to redraw.
 */
package app.help.feedback;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.function.help.feedback.FeedBackActivity;

public final class FeedbackItemClick implements BaseQuickAdapter.OnItemChildClickListener {
    public final FeedBackActivity feedbackActivity;

    public FeedbackItemClick(FeedBackActivity feedbackActivity) {
        this.feedbackActivity = feedbackActivity;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The empty check skips removal when nothing is selected; a nonempty list still needs
        // position to be a valid index, or remove throws.
        if (!feedbackActivity.selectedMedia.isEmpty()) {
            feedbackActivity.selectedMedia.remove(position);
            // Gives the shortened list to the adapter so the removed row disappears from the grid.
            baseQuickAdapter.setNewData(feedbackActivity.selectedMedia);
        }
    }
}
