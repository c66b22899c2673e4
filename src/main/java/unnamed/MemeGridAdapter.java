/*
 * Fills a grid with square cells for a list of MemeItem objects, building each cell in code and
 * finding its parts again by tag when a cell is reused. Each cell's side is the parent width
 * divided by the column count. Pictures come from the local cache when it has them, otherwise from
 * the network: Glide for GIFs (type 3) and AQuery for the rest. Audio items (type 1) show an icon
 * glyph and their title instead of a picture.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralnolix.benzomoji.R;

import java.io.File;
import java.util.ArrayList;

public class MemeGridAdapter extends BaseAdapter {

    /**
     * These fields hold the views of the cell handled by the latest getView call and are
     * reassigned on every call.
     */
    private ImageView imageView;
    private Context context;
    private AQuery imageLoader;
    private ProgressBar progressBar;
    private ArrayList items;
    private int columns;
    private RelativeLayout layout;
    private TextView playLabel;
    private TextView audioIconLabel;
    private TextView titleLabel;

    public MemeGridAdapter(Context context, ArrayList items, int cols) {

        this.context = context;
        this.items = items;
        this.columns = cols;

    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new cell is a LinearLayout wrapping a RelativeLayout tagged 222; the child tags 555,
        // 777, 888 and 887 and the id layout5 are how a reused cell finds its views, so they must
        // match the lookups in the else branch.
        if (convertView == null) {

            convertView = new LinearLayout(this.context);

            layout = new RelativeLayout(this.context);

            layout.setTag(222);
            imageView = new ImageView(this.context);
            progressBar = new ProgressBar(this.context, null, android.R.attr.progressBarStyleLarge);
            playLabel = new TextView(this.context);
            audioIconLabel = new TextView(this.context);
            titleLabel = new TextView(this.context);

            imageView.setId(R.id.layout5);
            progressBar.setTag(555);
            playLabel.setTag(777);
            // The letter is drawn in AppState's icon typeface, so what it shows comes from that
            // font.
            playLabel.setText("P");
            playLabel.setTextColor(Color.parseColor("#FFFFFFFF"));
            playLabel.setTypeface(AppState.getInstance().iconTypeface);

            audioIconLabel.setTag(888);
            audioIconLabel.setText("W");
            audioIconLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            audioIconLabel.setTextColor(Color.parseColor("#FF111111"));
            audioIconLabel.setTypeface(AppState.getInstance().iconTypeface);

            titleLabel.setTag(887);
            titleLabel.setText("W");
            titleLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            titleLabel.setTextColor(Color.parseColor("#FF111111"));

            layout.addView(this.imageView);
            layout.addView(this.progressBar);
            layout.addView(playLabel);
            layout.addView(audioIconLabel);
            layout.addView(titleLabel);

            ((LinearLayout) convertView).addView(layout);

            this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.imageView.setPadding(30, 30, 30, 30);

            // One AQuery is made per new cell; on reuse, recycle points the most recent AQuery at
            // the reused cell.
            imageLoader = new AQuery(convertView);

        } else {

            layout = (RelativeLayout) convertView.findViewWithTag(222);

            imageView = (ImageView) layout.findViewById(R.id.layout5);
            progressBar = (ProgressBar) layout.findViewWithTag(555);

            playLabel = (TextView) layout.findViewWithTag(777);
            audioIconLabel = (TextView) layout.findViewWithTag(888);
            titleLabel = (TextView) layout.findViewWithTag(887);

            imageLoader.recycle(convertView);
        }

        // Overlays start hidden so a reused cell keeps no labels from the item it showed before.
        audioIconLabel.setVisibility(View.GONE);
        titleLabel.setVisibility(View.GONE);
        playLabel.setVisibility(View.GONE);

        if (position < this.items.size()) {

            MemeItem cItem = (MemeItem) this.items.get(position);

            String sPath = cItem.mediaUrl;

            this.imageView.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);

            // Videos use their thumbnail URL in place of the media URL.
            if (cItem.type == 2) {
                sPath = cItem.thumbnailUrl;
            }


            // A 1080-wide grid with 3 columns gives 360-pixel cells and a 180-square spinner
            // offset by 90 to centre it.
            int cellSize = parent.getWidth() / this.columns;

            AbsListView.LayoutParams params = new AbsListView.LayoutParams(cellSize, cellSize);

            convertView.setLayoutParams(params);

            RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(cellSize, cellSize);
            this.imageView.setLayoutParams(rparams);

            rparams = new RelativeLayout.LayoutParams((int) (cellSize / 2), (int) (cellSize / 2));
            this.progressBar.setLayoutParams(rparams);

            this.imageView.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);

            this.progressBar.setX((int) (cellSize / 4));
            this.progressBar.setY((int) (cellSize / 4));

            // Clears the previous picture so a reused cell does not show the old item while the
            // new one loads.
            this.imageView.setImageBitmap(null);
            this.imageView.setImageResource(0);

            // GIFS
            if (cItem.type == 3) {
                // A cached GIF skips Glide's memory and disk caches, so the file is decoded from
                // disk each time, and the spinner hides at once.
                File cFile = cItem.getCacheFile(0);

                if (cFile.exists()) {


                    Glide.with(this.context)
                            .load(Uri.fromFile(cFile))
                            .asGif()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(this.imageView);

                    progressBar.setVisibility(View.GONE);
                } else {

                    // With no cached file, the GIF URL loads through Glide, and
                    // ThumbnailLoadListener hides the spinner once the image is ready.
                    Glide.with(this.context)
                            .load(sPath)
                            .listener(new ThumbnailLoadListener(this, progressBar))
                            .into(this.imageView);

                }

            } else {

                Glide.clear(convertView);
                Glide.get(this.context).clearMemory();

                if (cItem.type == 2) {

                    this.playLabel.setVisibility(View.VISIBLE);
                    // The play glyph is 10% of the cell, e.g. 36 for a 360 cell, and is centred
                    // using its measured size.
                    this.playLabel.setTextSize(Math.round(cellSize * 0.1));

                    this.playLabel.measure(0, 0);

                    this.playLabel.setX((int) (cellSize / 2) - (int) (this.playLabel.getMeasuredWidth() / 2));
                    this.playLabel.setY((int) (cellSize / 2) - (int) (this.playLabel.getMeasuredHeight() / 2));

                }


                if (cItem.type == 1) {

                    this.audioIconLabel.setLayoutParams(new RelativeLayout.LayoutParams(cellSize, cellSize));

                    // An audio cell shows a glyph at 30% of the cell, spread over the whole
                    // square, and a 12sp title capped at 80% by 50% of the cell and centred; there
                    // is no picture to wait for, so the spinner is hidden.
                    this.audioIconLabel.setTextSize(Math.round(cellSize * 0.3));
                    this.audioIconLabel.setVisibility(View.VISIBLE);
                    this.titleLabel.setVisibility(View.VISIBLE);
                    this.titleLabel.setText(cItem.title);
                    this.titleLabel.setTextSize(12);
                    this.titleLabel.invalidate();
                    this.titleLabel.setMaxWidth((int) Math.round(cellSize * 0.8));
                    this.titleLabel.setMaxHeight((int) Math.round(cellSize * 0.5));

                    this.titleLabel.measure(0, 0);
                    this.progressBar.setVisibility(View.GONE);

                    this.titleLabel.setX((int) (cellSize / 2) - (int) (this.titleLabel.getMeasuredWidth() / 2));
                    this.titleLabel.setY((int) (cellSize / 2) - (int) (this.titleLabel.getMeasuredHeight() / 2));

                }

                // Everything but audio shows a cached or remotely loaded picture
                if (cItem.type != 1) {
                    // Other pictures use cache file 1, which downloadAll fills from thumbnailUrl;
                    // without it, AQuery loads sPath (mediaUrl for icons, thumbnailUrl for videos)
                    // and drives the spinner itself.
                    File cFile = cItem.getCacheFile(1);

                    if (cFile.exists()) {

                        this.imageView.setImageURI(Uri.fromFile(cFile));
                        this.progressBar.setVisibility(View.GONE);
                        this.imageView.forceLayout();
                        this.imageView.invalidate();
                    } else {

                        // The arguments ask AQuery for file caching without memory caching, with
                        // no target width and no fallback image.
                        this.imageLoader.id(this.imageView).progress((Object) this.progressBar).image(sPath, false, true, 0, 0, null, 0);
                    }
                }
            }
        }

        return convertView;
    }

}
