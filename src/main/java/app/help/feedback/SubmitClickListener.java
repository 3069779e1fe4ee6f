/*
 * Reads the form, stores its content and subject on the activity, and opens an email chooser. With
 * no pictures it sends a SENDTO mailto intent, so only email apps answer. With pictures it sends a
 * multiple-image SEND intent that carries a file URI for each one. The recipients come from the
 * activity's supportEmails.
 */
package app.help.feedback;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.luck.picture.lib.entity.LocalMedia;
import com.tellatra.baoswatch.function.help.feedback.FeedBackActivity;
import com.tellatra.pigLollipop.R;

import java.io.File;
import java.util.ArrayList;

import app.ViewIds;
import app.util.AppInfoHolder;

/**
 * The feedback form's submit: an email to the support address with the description, the watch's
 * firmware and the picked pictures attached.
 */
public final class SubmitClickListener implements View.OnClickListener {

    public final FeedBackActivity activity;

    public SubmitClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.feedbackContent = ((EditText) activity.findViewById(R.id.et_content)).getText().toString();
        // The subject is " Android " followed by the app's version name.
        activity.feedbackSubject = " Android " + AppInfoHolder.instance.getVersionName(activity);
        // Body: the description, a blank line, then the text of the et_model field.
        String text = activity.feedbackContent + "\n\n" + ((EditText) activity.findViewById(ViewIds.et_model)).getText();
        Intent intent;
        if (activity.selectedMedia.isEmpty()) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        } else {
            ArrayList<Uri> pictures = new ArrayList<>();
            for (LocalMedia media : activity.selectedMedia) {
                // Builds a file URI for each picked picture's path, in the order they were picked.
                pictures.add(Uri.fromFile(new File(media.getPath())));
            }
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, pictures);
        }
        // These extras are added after the branch, so both intent kinds carry recipients, subject
        // and body.
        intent.putExtra(Intent.EXTRA_EMAIL, activity.supportEmails);
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.feedbackSubject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.choose_email)));
    }
}
