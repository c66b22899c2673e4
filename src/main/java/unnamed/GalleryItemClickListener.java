/*
 * Handles taps on gallery items by looking up the tapped entry in the content list for the current
 * content type and passing it to the activity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralnolix.kapps.ui.intro.AppFirstActivity;

public class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final AppFirstActivity activity;

    public GalleryItemClickListener(AppFirstActivity activity) {
        this.activity = activity;
    }

    /**
     * position indexes the list chosen by the type, so it must come from an adapter built on that
     * same list.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        System.out.println("GFRIP CLICKED " + position);
        switch (AppState.get().currentContentType) {
            // Types 0 and 3 set the preview item and share at once; types 1 and 2 open a preview
            // instead. Any other type ignores the tap.
            case 0:
                AppFirstActivity.setPreviewItem(this.activity, (MemeItem) AppState.get().content.icons.get(position));
                AppFirstActivity.invokeShare(this.activity);
                return;
            case 1:
                AppFirstActivity.invokeShowPreview(this.activity, (MemeItem) AppState.get().content.audios.get(position));
                return;
            case 2:
                AppFirstActivity.invokeShowPreview(this.activity, (MemeItem) AppState.get().content.videos.get(position));
                return;
            case 3:
                AppFirstActivity.setPreviewItem(this.activity, (MemeItem) AppState.get().content.gifs.get(position));
                AppFirstActivity.invokeShare(this.activity);
                return;
            default:
                return;
        }
    }
}
