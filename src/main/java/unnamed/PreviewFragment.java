/*
 * Shows the theme's logo image in a half-screen-wide image view inside a row, and colors the row
 * and its parent with the theme's background color. onCreateView builds the views and sets the
 * context, so it must run before refreshPreview. refreshPreview can then be called again whenever
 * the theme changes.
 */
package unnamed;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;

public class PreviewFragment extends Fragment {
    /**
     * Set in onCreateView; refreshPreview uses it to create the image loader, so it needs the
     * views built first.
     */
    private Context context;
    private ImageView previewImage;
    private LinearLayout rootLayout;
    private LinearLayout innerLayout;
    private LinearLayout buttonRow;

    public void refreshPreview() {
        AQuery il = new AQuery(this.context);
        String previewImagePath = AppState.get().theme.logoImage;
        // Paths of four characters or fewer are skipped, and the image view keeps whatever it
        // showed before.
        if (previewImagePath.length() > 4) {
            ((AQuery) il.id(this.previewImage)).image(previewImagePath, false, true, 0, 0, null, 0);
        }
        this.buttonRow.setBackgroundColor(Color.parseColor(AppState.get().theme.bgColor));
        this.innerLayout.setBackgroundColor(Color.parseColor(AppState.get().theme.bgColor));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.context = AppState.get().activity;
        this.rootLayout = new LinearLayout(this.context);
        this.rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        this.rootLayout.setPadding(0, 0, 0, 4);
        this.rootLayout.setBackgroundColor(Color.parseColor("#FFCCCCCC"));
        this.innerLayout = new LinearLayout(this.context);
        this.innerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.innerLayout.setOrientation(LinearLayout.VERTICAL);
        // This color and the row color below stay only until refreshPreview replaces both with the
        // theme's bgColor.
        this.innerLayout.setBackgroundColor(Color.parseColor("#FFFF0000"));
        this.rootLayout.addView(this.innerLayout);
        this.buttonRow = new LinearLayout(this.context);
        this.buttonRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        this.buttonRow.setBackgroundColor(Color.parseColor("#FFFF00FF"));
        this.innerLayout.addView(this.buttonRow);
        this.previewImage = new ImageView(this.context);
        // The image takes half the screen width at full row height and is shifted 10 px right.
        this.previewImage.setLayoutParams(new LinearLayout.LayoutParams(AppState.get().screenWidth / 2, LinearLayout.LayoutParams.MATCH_PARENT));
        this.previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.previewImage.setX(10.0f);
        this.buttonRow.addView(this.previewImage);
        return this.rootLayout;
    }
}
