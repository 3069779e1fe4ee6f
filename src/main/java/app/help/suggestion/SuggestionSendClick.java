/*
 * Sends a user's written suggestion by email. On click it reads the message field and refuses an
 * empty one with a hint toast. Otherwise it opens a mail app chooser addressed to the support
 * address held in remote config.
 */
package app.help.suggestion;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.function.help.suggestion.GiveSuggestionActivity;
import com.tellatra.pigLollipop.R;

import app.ViewIds;
import app.util.AppInfoHolder;
import app.util.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class SuggestionSendClick implements View.OnClickListener {

    public final GiveSuggestionActivity activity;

    public SuggestionSendClick(GiveSuggestionActivity giveSuggestionActivity) {
        this.activity = giveSuggestionActivity;
    }

    @Override
    public final void onClick(View view) {
        String message = ((EditText) activity.findViewById(ViewIds.et_message)).getText().toString();
        // Only a zero-length message is refused; a message of spaces alone passes and is sent.
        if (message.length() == 0)
            activity.showToastResource(R.string.tip_describe);
        else {
            // The mailto: data and the chooser let the user pick the mail app.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // The recipient comes from the remote config key support_email_feedback; an empty
            // value still builds the intent, just with an empty recipient.
            String email = AppApplciation.Companion.getRemoteConfig().getString("support_email_feedback");
            Intrinsics.checkNotNullExpressionValue(email, "AppApplciation.getRemoteConfig.getString(RemoteConfigKey.support_email_feedback)");
            AppLogger.Companion.info(Intrinsics.stringPlus("sendMail ", email));
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            intent.putExtra(Intent.EXTRA_TEXT, message);
            // The subject is " Android " plus the version name, leading space included, so version
            // name 3.2 gives " Android 3.2".
            intent.putExtra(Intent.EXTRA_SUBJECT, Intrinsics.stringPlus(" Android ", AppInfoHolder.instance.getVersionName(activity)));
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.choose_email)));
        }
    }
}
