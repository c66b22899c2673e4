/*
 * Opens the system chooser with a send intent that has the recipient, a subject made from the app
 * name, and an HTML type already filled in.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralnolix.benzomoji.R;

class ContactEmailListener implements View.OnClickListener {
    final InfoFragment fragment;

    ContactEmailListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@company.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, this.fragment.getResources().getString(R.string.app_name) + " App - Android");
        intent.setType("text/html");
        // Wrapping the intent in a chooser makes the user pick the app that sends the mail.
        this.fragment.startActivity(Intent.createChooser(intent, "Send mail"));
    }
}
