/*
 * Lets the user type a caption over a meme template image, shrinks the caption to fit the
 * template's text box, and shares the result as a PNG. buildMemeButtons makes one numbered button
 * per template in AppState content. selectMeme loads the image, places and styles the EditText
 * through applyMemeStyle, and fits the font. Text changes come back as local broadcasts carrying a
 * ticket, and onTicketChanged acts only when that ticket equals ticketCounter. The receiver is
 * registered in onCreateView and removed in onDestroyView, while the text watcher is attached in
 * onResume, so these callbacks assume that order.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import android.support.v4.content.LocalBroadcastManager;

import com.androidquery.AQuery;
import com.ralnolix.benzomoji.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MemeEditorFragment extends Fragment {
    /**
     * Made in onResume; onTicketChanged detaches it and attaches it again around its own edits to
     * the text.
     */
    TextWatcher textWatcher;
    private Button shareButton;
    private EditText memeText;
    private ImageView memeImage;
    private RelativeLayout rootLayout;
    /**
     * Null until selectMeme runs; applyMemeStyle does nothing while it is null.
     */
    CaptionElement currentItem;
    private AQuery imageLoader;
    private RelativeLayout memeContainer;
    private RelativeLayout buttonBar;
    private Boolean isPending = false;
    /**
     * Caption box size in screen pixels, set by applyMemeStyle; onTicketChanged uses it as the
     * width and as the height limit when fitting.
     */
    private int textWidth = 0;
    private int textHeight = 0;
    /**
     * selectMeme raises it; a broadcast whose ticket differs from it is ignored.
     */
    int ticketCounter = 0;
    /**
     * Passes the ticket to onTicketChanged; a broadcast without the extra counts as ticket 0.
     */
    private BroadcastReceiver ticketReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("NOTIFICATION_MEME_TEXT_CHANGED")) {
                onTicketChanged(intent.getIntExtra("myTicket", 0));
            }
        }
    };
    private int width = 0;
    private int height = 0;

    @SuppressLint("ValidFragment")
    public MemeEditorFragment() {
    }

    @SuppressLint("ValidFragment")
    public MemeEditorFragment(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Acts only on the newest ticket, so a broadcast with any other number does nothing.
     */
    final void onTicketChanged(int ticket) {
        System.out.println("ticket ______ " + ticket + "________VS ______" + this.ticketCounter);
        if (ticket != this.ticketCounter) {
            System.out.println("BLOCKED");
            return;
        }
        // Without this, the uppercase rewrite and the size changes below would reach the watcher
        // as new user edits.
        this.memeText.removeTextChangedListener(this.textWatcher);
        if (this.currentItem.outlineEnabled) {
            String s = this.memeText.getText().toString();
            if (s.length() > 0) {
                // setText moves the cursor, so its position is saved first and put back after.
                int cursorPos = this.memeText.getSelectionStart();
                this.memeText.setText(s.toUpperCase());
                this.memeText.setSelection(cursorPos);
            }
        }
        // Starting size before shrinking: with scale 2, round(200 / 2 * 0.26) = 26 pt.
        int newPt = (int) Math.round(200.0f / AppState.get().scale * 0.26d);
        this.memeText.setTextSize((float) newPt);
        this.memeText.setWidth(this.textWidth);
        // measure(0, 0) passes unspecified specs, so the measured height is what the text needs at
        // the fixed width.
        this.memeText.measure(0, 0);
        System.out.println("resizeFont (" + newPt + ")" + this.memeText.getMeasuredWidth() + " ||| " + this.memeText.getMeasuredHeight());
        // If even a small size never fits, newPt stops at 1 pt.
        while (this.memeText.getMeasuredHeight() > this.textHeight && newPt > 1) {
            newPt--;
            this.memeText.setTextSize((float) newPt);
            this.memeText.setWidth(this.textWidth);
            this.memeText.measure(0, 0);
        }
        this.memeText.addTextChangedListener(this.textWatcher);
    }

    /**
     * Shows template index and rebuilds the caption box for it. It highlights the matching button,
     * then raises ticketCounter and refits the text at once with the new ticket.
     */
    final void selectMeme(int index) {
        this.currentItem = (CaptionElement) AppState.get().content.memes.get(index);
        ((AQuery) this.imageLoader.id(this.memeImage)).image(this.currentItem.mediaUrl, false, true, 0, 0, null, 0);
        // applyMemeStyle may replace the text, so the cursor is saved and restored around it.
        int cursorPos = this.memeText.getSelectionStart();
        applyMemeStyle();
        this.memeText.setSelection(cursorPos);
        for (int a = 0; a < this.buttonBar.getChildCount(); a++) {
            View mc = this.buttonBar.getChildAt(a);
            // Only template buttons carry a tag, so the share button keeps its look; the tag equal
            // to index turns white.
            if ((mc instanceof Button) && mc.getTag() != null) {
                if (((Integer) mc.getTag()).intValue() == index) {
                    ((Button) mc).setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    ((Button) mc).setTextColor(Color.parseColor("#FF666666"));
                } else {
                    ((Button) mc).setBackgroundColor(Color.parseColor("#FF666666"));
                    ((Button) mc).setTextColor(Color.parseColor("#FFFFFFFF"));
                }
            }
        }
        onTicketChanged(++this.ticketCounter);
    }

    /**
     * Draws the container, with the image and caption, into a bitmap of the container's current
     * size. It writes the bitmap to the same file in the external cache each time, overwriting the
     * last one, and offers that file to a share chooser. Editing stays off after a successful
     * start, and onResume turns it back on.
     */
    final void shareMeme() {
        this.memeText.clearFocus();
        this.memeText.setEnabled(false);
        Bitmap bitmap = Bitmap.createBitmap(this.memeContainer.getWidth(), this.memeContainer.getHeight(), Bitmap.Config.ARGB_8888);
        this.memeContainer.draw(new Canvas(bitmap));
        File folder = AppState.get().activity.getExternalCacheDir();
        File path = new File(folder, "STUDIO/" + AppState.get().activity.getResources().getString(R.string.app_name) + "/" + AppState.get().activity.getResources().getString(R.string.app_name) + "_meme.png");
        // Creates the folders under the cache directory when they are missing.
        path.getParentFile().mkdirs();
        try {
            // An exception here skips close(), and the toast is the only feedback; editing is
            // turned back on since no share screen opens.
            FileOutputStream out = new FileOutputStream(path);
            // PNG is lossless, so the quality value 85 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
            out.flush();
            out.close();
            Uri uri = Uri.fromFile(path);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, "Share to"));
            // The event is logged with the caption text only after the chooser has been started.
            AppState.get().logEvent("MEME", "MEME_CREATED", this.memeText.getText().toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(AppState.get().activity, "Failed To Copy, please try again.", Toast.LENGTH_LONG).show();
            this.memeText.setEnabled(true);
        } catch (IOException e2) {
            e2.printStackTrace();
            Toast.makeText(AppState.get().activity, "Failed To Copy, please try again.", Toast.LENGTH_LONG).show();
            this.memeText.setEnabled(true);
        }
    }

    /**
     * Maps the template's text box from the template's own pixel space onto the on-screen
     * container and applies its colors, typeface and rotation.
     */
    private void applyMemeStyle() {
        if (this.currentItem == null) {
            return;
        }
        if (this.currentItem.outlineEnabled) {
            String s = this.memeText.getText().toString();
            if (s.length() > 0) {
                this.memeText.setText(s.toUpperCase());
            }
        }
        this.memeText.setRotation((float) this.currentItem.textSize);
        int dx = this.currentItem.width;
        int dy = this.currentItem.height;
        // The container is height * 0.4 tall, so diff scales template pixels to screen pixels.
        // With height 1000 and a template 800 high, diff is 0.5, and a box 600 wide becomes
        // textWidth 300.
        float diff = (float) ((((double) this.height) * 0.4d) / dy);
        this.textWidth = Math.round(((float) this.currentItem.boxWidth) * diff);
        this.textHeight = Math.round(((float) this.currentItem.boxHeight) * diff);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.textWidth, this.textHeight);
        // This starting size is the same as in onTicketChanged; fitting to the box happens only
        // there.
        this.memeText.setTextSize(Math.round((200.0f / AppState.get().scale) * 0.26d));
        this.memeText.setLayoutParams(params);
        this.memeText.setTextColor(Color.parseColor(this.currentItem.textColor));
        this.memeText.setX((float) Math.round(((float) this.currentItem.x) * diff));
        this.memeText.setY((float) Math.round(((float) this.currentItem.y) * diff));
        this.memeText.setBackgroundColor(Color.parseColor(this.currentItem.backgroundColor));
        // Falls back to sans-serif when the template names no typeface.
        if (this.currentItem.typeface != null) {
            this.memeText.setTypeface(this.currentItem.typeface);
        } else {
            this.memeText.setTypeface(Typeface.SANS_SERIF);
        }
        this.memeText.setRotation((float) this.currentItem.textSize);
    }

    public void applyStyle() {
        applyMemeStyle();
    }

    /**
     * removeAllViews also drops the share button, so it is added back first. Numbered buttons go
     * from right to left, starting 8 px from the screen edge. With three templates the rightmost
     * is "#3" with tag 2 and the leftmost is "#1" with tag 0, so each label is its tag plus one.
     */
    public void buildMemeButtons() {
        this.buttonBar.removeAllViews();
        this.buttonBar.addView(this.shareButton);
        int posX = AppState.get().screenWidth - 8;
        for (int i = 0; i < AppState.get().content.memes.size(); i++) {
            Button mc = new Button(AppState.get().activity);
            mc.setText("#" + (AppState.get().content.memes.size() - i));
            mc.measure(0, 0);
            mc.setX((float) (posX - mc.getMeasuredWidth()));
            mc.setY(10.0f);
            mc.setBackgroundColor(Color.parseColor("#FFFF6666"));
            // Buttons are laid out right to left, so the index counts down
            final int parentIndex = AppState.get().content.memes.size() - 1 - i;
            mc.setTag(Integer.valueOf(parentIndex));
            mc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MemeEditorFragment.this.selectMeme(parentIndex);
                }
            });
            posX -= mc.getMeasuredWidth();
            this.buttonBar.addView(mc);
            // With a single template there is nothing to pick, so its button is hidden but still
            // built.
            if (AppState.get().content.memes.size() == 1) {
                mc.setVisibility(View.GONE);
            }
        }
        // Selects template 0, the "#1" button, when any templates exist.
        if (AppState.get().content.memes.size() > 0) {
            selectMeme(0);
        }
    }

    /**
     * Reached through the focus listener. Any exception from focusing, styling or the input
     * service is ignored, so the keyboard may just not appear.
     */
    public void showKeyboard() {
        try {
            System.out.println("_______isNowInView");
            this.memeText.setFocusable(true);
            this.memeText.requestFocus();
            applyStyle();
            ((InputMethodManager) AppState.get().activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.memeText, 0);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates gets the empty constructor, so its size is restored here.
        if (savedInstanceState != null) {
            this.width = savedInstanceState.getInt("width");
            this.height = savedInstanceState.getInt("height");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("width", this.width);
        outState.putInt("height", this.height);
    }

    /**
     * Lays out a button bar of 10% of the height, with a square container of 40% of the height
     * centered under it. With height 1000 and width 600, the bar is 100 tall and the container is
     * 400 square at x = 100, y = 100.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Registered here and unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(AppState.get().activity).registerReceiver(this.ticketReceiver, new IntentFilter("NOTIFICATION_MEME_TEXT_CHANGED"));
        this.imageLoader = new AQuery(AppState.get().activity);
        this.rootLayout = new RelativeLayout(AppState.get().activity);
        this.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.rootLayout.setBackgroundColor(Color.parseColor("#FFF6F6F6"));
        this.memeContainer = new RelativeLayout(AppState.get().activity);
        this.rootLayout.addView(this.memeContainer);
        this.memeImage = new ImageView(AppState.get().activity);
        this.memeContainer.addView(this.memeImage);
        this.buttonBar = new RelativeLayout(AppState.get().activity);
        this.buttonBar.setBackgroundColor(Color.parseColor("#55333333"));
        this.buttonBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) Math.round(((double) this.height) * 0.1d)));
        this.rootLayout.addView(this.buttonBar);
        int size = (int) Math.round(((double) this.height) * 0.4d);
        this.memeContainer.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        this.memeContainer.setBackgroundColor(Color.parseColor("#AAFF00FF"));
        this.memeImage.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        this.memeImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.memeImage.setBackgroundColor(Color.parseColor("#FFF6F6F6"));
        this.memeContainer.setX((float) ((this.width / 2) - (size / 2)));
        this.memeContainer.setY((float) ((int) Math.round(((double) this.height) * 0.1d)));
        this.memeText = new EditText(AppState.get().activity);
        this.memeText.setText("");
        this.memeText.setSingleLine(false);
        // Lets the text wrap over several lines without the keyboard showing an enter action.
        this.memeText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        this.memeText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        this.memeText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        this.memeText.setBackgroundColor(Color.parseColor("#00000000"));
        this.memeContainer.addView(this.memeText);
        // Gaining focus brings up the keyboard through showKeyboard.
        this.memeText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MemeEditorFragment.this.showKeyboard();
                }
            }
        });
        this.shareButton = new Button(AppState.get().activity);
        this.shareButton.setText("Share");
        this.shareButton.setX(10.0f);
        this.shareButton.setY(10.0f);
        this.shareButton.setBackgroundColor(Color.parseColor("#FF666666"));
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MemeEditorFragment.this.shareMeme();
            }
        });
        this.buttonBar.addView(this.shareButton);
        // currentItem is still null on a first build, so this styling does nothing until
        // buildMemeButtons selects a template.
        applyStyle();
        return this.rootLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(AppState.get().activity).unregisterReceiver(this.ticketReceiver);
    }

    /**
     * Turns editing back on after a share, and swaps in a new watcher so only one is attached at a
     * time.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.memeText.setEnabled(true);
        if (this.textWatcher != null) {
            this.memeText.removeTextChangedListener(this.textWatcher);
            this.textWatcher = null;
        }
        this.textWatcher = new MemeTextWatcher(this);
        this.memeText.addTextChangedListener(this.textWatcher);
    }
}
