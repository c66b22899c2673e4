/*
 * Opens the privacy policy address, taken from the privacy_url string resource, in whatever app
 * handles a view of that link.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralnolix.benzomoji.R;

/**
 * Click handler that opens the privacy policy page.
 */
class PrivacyClickListener implements View.OnClickListener {
    final InfoFragment fragment;

    PrivacyClickListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The address is read on each click through the fragment's resources, so the fragment must
        // still be attached.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.fragment.getResources().getString(R.string.privacy_url)));
        this.fragment.startActivity(intent);
    }
}
