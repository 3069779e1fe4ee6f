/*
 * Click handler for the help screen that asks the owning HelpActivity to open the feedback screen
 * through its navigateTo method; each click navigates again.
 */
package app.help;

import android.view.View;

import com.tellatra.baoswatch.function.help.HelpActivity;
import com.tellatra.baoswatch.function.help.feedback.FeedBackActivity;

public final class HelpFeedbackClick implements View.OnClickListener {

    public final HelpActivity activity;

    public HelpFeedbackClick(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.navigateTo(FeedBackActivity.class);
    }
}
