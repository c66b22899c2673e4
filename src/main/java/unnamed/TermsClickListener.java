/*
 * Opens the terms of service address, taken from the terms_url string resource, with a view intent
 * for any app that handles it.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralnolix.benzomoji.R;

/**
 * Click handler that opens the terms of service page.
 */
class TermsClickListener implements View.OnClickListener {
    final InfoFragment fragment;

    TermsClickListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The string is resolved at click time, which needs the fragment to be attached to its
        // activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.fragment.getResources().getString(R.string.terms_url)));
        this.fragment.startActivity(intent);
    }
}
