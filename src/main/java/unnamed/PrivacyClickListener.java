package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralnolix.benzomoji.R;

/**
 * Click handler that opens the privacy policy page.
 */
class PrivacyClickListener implements View.OnClickListener {
    final InfoFragment activity;

    PrivacyClickListener(InfoFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.activity.getResources().getString(R.string.privacy_url)));
        this.activity.startActivity(intent);
    }
}
