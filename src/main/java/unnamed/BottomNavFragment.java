/*
 * Builds the bottom navigation bar as a horizontal row of equal-width tabs, each an icon-font
 * button above a text label, and keeps one tab highlighted. buildNavButtons makes the tabs from
 * the feature flags in AppState and stores each tab's views under its numeric tag in three
 * parallel arrays. selectNav and refreshTheme color the tabs from those arrays using the current
 * theme. A tap highlights the tab and then sends a local broadcast carrying the tab's tag as
 * navId. The bar height is passed to the constructor and saved across recreation, and it sets
 * every tab's size.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;

public class BottomNavFragment extends Fragment {
    private LinearLayout rootLayout;
    /**
     * Indexed by tab tag (0 to 5), not by position in the row; a tab that is turned off leaves a
     * null slot, which is why the loops over these arrays check for null.
     */
    private Button[] navButtons;
    private LinearLayout[] navLayouts;
    private TextView[] navLabels;
    /**
     * Holds buttonRow; refreshTheme gives both of them the theme's bar color.
     */
    private LinearLayout innerLayout;
    private LinearLayout buttonRow;
    /**
     * Height in pixels sets every tab size; width is only stored and saved, and this class never
     * reads it for layout.
     */
    private int width = 0;
    private int height = 0;

    @SuppressLint("ValidFragment")
    public BottomNavFragment() {
    }

    @SuppressLint("ValidFragment")
    public BottomNavFragment(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The highlight moves before the broadcast goes out, so receivers already see the new
     * selection. The id is the tag that buildNavButtons set on the button.
     */
    private void onNavPressed(View view) {
        int id = ((Integer) view.getTag()).intValue();
        selectNav(id);
        Intent notify = new Intent("NOTIFICATION_BOTTOM_NAV_PRESSED");
        notify.putExtra("navId", id);
        LocalBroadcastManager.getInstance(AppState.get().activity).sendBroadcast(notify);
    }

    private void buildNavButtons() {
        // Clears the old tabs so that a rebuild from refreshTheme replaces them rather than adding
        // a second set.
        this.buttonRow.removeAllViews();
        // Each tab is a list of icon glyph, tag as text and label. Emoji, meme and info tabs are
        // always added, and the other three only when their flag is on, so the row holds three to
        // six tabs.
        ArrayList<ArrayList<String>> tabs = new ArrayList();
        ArrayList<String> emojiTab = new ArrayList();
        emojiTab.add("F");
        emojiTab.add("0");
        emojiTab.add("Emoji");
        tabs.add(emojiTab);
        if (AppState.get().audioEnabled) {
            ArrayList<String> audioTab = new ArrayList();
            audioTab.add("A");
            audioTab.add("1");
            audioTab.add("Audio");
            tabs.add(audioTab);
        }
        if (AppState.get().videoEnabled) {
            ArrayList<String> videoTab = new ArrayList();
            videoTab.add("V");
            videoTab.add("2");
            videoTab.add("Video");
            tabs.add(videoTab);
        }
        if (AppState.get().gifEnabled) {
            ArrayList<String> gifTab = new ArrayList();
            gifTab.add("g");
            gifTab.add("3");
            gifTab.add("GIF");
            tabs.add(gifTab);
        }
        ArrayList<String> memeTab = new ArrayList();
        memeTab.add("K");
        memeTab.add("4");
        memeTab.add("Meme");
        ArrayList<String> infoTab = new ArrayList();
        infoTab.add("i");
        infoTab.add("5");
        infoTab.add("Info");
        tabs.add(memeTab);
        tabs.add(infoTab);
        // Always sized 6 to fit the highest tag, 5, whatever number of tabs is present.
        this.navButtons = new Button[6];
        this.navLayouts = new LinearLayout[6];
        this.navLabels = new TextView[6];
        // The space left after taking 20 px off the height is split 3:1 between icon and label;
        // with height 100 that gives buttonSize 60 and labelSize 20.
        int buttonSize = (int) Math.round(((double) (this.height - 20)) * 0.75d);
        int labelSize = (int) Math.round(((double) (this.height - 20)) * 0.25d);
        for (int a = 0; a < tabs.size(); a++) {
            ArrayList<String> tab = tabs.get(a);
            String btnText = tab.get(0);
            int btnTag = Integer.parseInt(tab.get(1));
            String lblText = tab.get(2);
            LinearLayout tabView = new LinearLayout(AppState.get().activity);
            // Weight 1 on every tab shares the row width equally among the tabs present.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, this.height);
            params.weight = 1.0f;
            tabView.setOrientation(LinearLayout.VERTICAL);
            tabView.setLayoutParams(params);
            tabView.setBackgroundColor(Color.parseColor("#1100FF00"));
            RelativeLayout innerView = new RelativeLayout(AppState.get().activity);
            innerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.height));
            tabView.addView(innerView);
            Button mc = new Button(AppState.get().activity);
            mc.setBackgroundColor(Color.parseColor("#00000000"));
            mc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.height));
            mc.setText(btnText);
            mc.setTypeface(AppState.get().iconTypeface);
            mc.setTag(Integer.valueOf(btnTag));
            // Lifts the icon by the label height less 6 so it sits above the label; with labelSize
            // 20 that is y = -14.
            mc.setY((float) ((-labelSize) + 6));
            // These three glyphs get a smaller factor and K a larger one. With buttonSize 60 and
            // scale 2, the default branch gives round(60 / 2 * 0.75) = 23.
            if (btnText.equals("g") || btnText.equals("i") || btnText.equals("V")) {
                mc.setTextSize((float) ((int) Math.round(buttonSize / AppState.get().scale * 0.6d)));
            } else if (btnText.equals("K")) {
                mc.setTextSize((float) ((int) Math.round(buttonSize / AppState.get().scale * 0.8d)));
            } else {
                mc.setTextSize((float) ((int) Math.round(buttonSize / AppState.get().scale * 0.75d)));
            }
            mc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BottomNavFragment.this.onNavPressed(view);
                }
            });
            innerView.addView(mc);
            this.buttonRow.addView(tabView);
            TextView tl = new TextView(AppState.get().activity);
            tl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, labelSize));
            tl.setText(lblText);
            tl.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            tl.setGravity(Gravity.CENTER);
            // Puts the label near the bottom of the tab; with height 100 and labelSize 20, y = 100
            // - 20 - 12 = 68.
            tl.setY((float) ((this.height - labelSize) - 12));
            tl.setTextSize((float) ((int) Math.round(labelSize / AppState.get().scale * 0.75d)));
            innerView.addView(tl);
            // Stored by tag, not by loop index, so with audio off the video tab still lands in
            // slot 2 and slot 1 stays null.
            this.navButtons[btnTag] = mc;
            this.navLayouts[btnTag] = tabView;
            this.navLabels[btnTag] = tl;
        }
        // Every build, including a theme refresh, puts the selection back on tab 0.
        selectNav(0);
    }

    /**
     * Colors the bars and then rebuilds the tabs, which reselects tab 0. The loop then gives each
     * remaining tab its on or off colors from the current theme, based on its selected flag.
     */
    public void refreshTheme() {
        this.buttonRow.setBackgroundColor(Color.parseColor(AppState.get().theme.bottomBarColor));
        this.innerLayout.setBackgroundColor(Color.parseColor(AppState.get().theme.bottomBarColor));
        System.out.println("HEARD STORAGE CHANGE");
        System.out.println("AUDIO: " + AppState.get().audioEnabled);
        System.out.println("VIDEO: " + AppState.get().videoEnabled);
        System.out.println("GIF: " + AppState.get().gifEnabled);
        buildNavButtons();
        for (int a = 0; a < this.navButtons.length; a++) {
            Button mc = this.navButtons[a];
            LinearLayout lc = this.navLayouts[a];
            TextView tv = this.navLabels[a];
            if (mc != null) {
                if (mc.isSelected()) {
                    lc.setBackgroundColor(Color.parseColor(AppState.get().theme.bottomBarOnColor));
                    mc.setTextColor(Color.parseColor(AppState.get().theme.bottomIconOnColor));
                    tv.setTextColor(Color.parseColor(AppState.get().theme.bottomIconOnColor));
                } else {
                    lc.setBackgroundColor(Color.parseColor(AppState.get().theme.bottomBarColor));
                    mc.setTextColor(Color.parseColor(AppState.get().theme.bottomIconColor));
                    tv.setTextColor(Color.parseColor(AppState.get().theme.bottomIconColor));
                }
            }
        }
    }

    /**
     * Gives every present tab the plain theme colors and clears its selected flag, then marks the
     * tab with tag id using the on colors. The tabs must already be built, and id is a tag, not a
     * row position.
     */
    public void selectNav(int id) {
        for (int a = 0; a < this.navButtons.length; a++) {
            Button mc = this.navButtons[a];
            LinearLayout lc = this.navLayouts[a];
            TextView tv = this.navLabels[a];
            if (mc != null) {
                lc.setBackgroundColor(Color.parseColor(AppState.get().theme.bottomBarColor));
                mc.setTextColor(Color.parseColor(AppState.get().theme.bottomIconColor));
                tv.setTextColor(Color.parseColor(AppState.get().theme.bottomIconColor));
                mc.setSelected(false);
            }
        }
        Button mc2 = this.navButtons[id];
        LinearLayout lc2 = this.navLayouts[id];
        TextView tv2 = this.navLabels[id];
        lc2.setBackgroundColor(Color.parseColor(AppState.get().theme.bottomBarOnColor));
        mc2.setTextColor(Color.parseColor(AppState.get().theme.bottomIconOnColor));
        tv2.setTextColor(Color.parseColor(AppState.get().theme.bottomIconOnColor));
        mc2.setSelected(true);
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
     * Nests the horizontal tab row inside a white inner layout inside a grey root. The 6 px top
     * padding leaves a strip of the grey root above the row. refreshTheme later replaces the row
     * and inner colors with theme colors.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.rootLayout = new LinearLayout(AppState.get().activity);
        this.rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        this.rootLayout.setPadding(0, 6, 0, 0);
        this.rootLayout.setBackgroundColor(Color.parseColor("#FFCCCCCC"));
        this.innerLayout = new LinearLayout(AppState.get().activity);
        this.innerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.innerLayout.setOrientation(LinearLayout.VERTICAL);
        this.innerLayout.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        this.rootLayout.addView(this.innerLayout);
        this.buttonRow = new LinearLayout(AppState.get().activity);
        this.buttonRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        this.buttonRow.setBackgroundColor(Color.parseColor("#00FF00FF"));
        this.innerLayout.addView(this.buttonRow);
        // The tabs are built before the view is returned, so the arrays are filled and tab 0 is
        // selected.
        buildNavButtons();
        return this.rootLayout;
    }
}
