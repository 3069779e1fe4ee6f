/*
 * Clicks through HelpActivity. The feedback row must start FeedBackActivity. The suggestion row
 * opens GiveSuggestionActivity, whose send button shows the tip_describe toast while the message
 * is empty. Once a message is typed, the same button starts an intent that carries a mailto: email
 * holding the message under EXTRA_INTENT.
 */
package com.tellatra.baoswatch.function.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.tellatra.baoswatch.function.BoundWatch;
import com.tellatra.baoswatch.function.help.feedback.FeedBackActivity;
import com.tellatra.baoswatch.function.help.suggestion.GiveSuggestionActivity;
import com.tellatra.pigLollipop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Help opens feedback and suggestions; a suggestion needs a message and goes out as a mailto: email. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    @Test
    public void feedbackRowOpensTheFeedbackForm() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        activity.findViewById(R.id.rl_feed).performClick();
        // Only the class name of the next started intent is checked, and the feedback screen
        // itself is never built.
        assertEquals(FeedBackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void suggestionIsRefusedEmptyAndMailedOtherwise() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.rl_suggestion).performClick();
        GiveSuggestionActivity activity = BoundWatch.opened(help, GiveSuggestionActivity.class);
        // Sending while the field is still empty must be refused with a toast.
        activity.findViewById(R.id.cd_send).performClick();
        assertEquals(activity.getString(R.string.tip_describe), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_message)).setText("More colours");
        activity.findViewById(R.id.cd_send).performClick();
        // The started intent holds the mail intent under EXTRA_INTENT, so the mail is read from
        // that extra, not from the started intent itself.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The data is the bare mailto: scheme with no address, and the text is exactly what was
        // typed.
        assertEquals("mailto:", mail.getDataString());
        assertEquals("More colours", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
