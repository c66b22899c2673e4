/*
 * Shows an info screen built in code: a logo drawable chosen by app name sits above three
 * transparent text buttons for terms, privacy and contact, all placed around the vertical middle
 * of a width by height area. The size comes from the two-argument constructor and survives
 * recreation through the saved instance state. Every view is placed with absolute X/Y offsets
 * computed from measured sizes, not with layout rules.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnolix.benzomoji.R;

public class InfoFragment extends Fragment {

    private ImageView logoView;
    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout;

    private Button termsButton;
    private Button privacyButton;
    private Button contactButton;

    /**
     * Size of the area the screen is laid out in, in pixels; it is 0 when the empty constructor
     * was used and nothing was saved.
     */
    private int width;
    private int height;


    @SuppressLint("ValidFragment")
    public InfoFragment() {


    }

    @SuppressLint("ValidFragment")
    public InfoFragment(int width, int height) {

        this.width = width;
        this.height = height;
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
        // These keys must match the ones read back in onCreate.
        outState.putInt("width", this.width);
        outState.putInt("height", this.height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // Views are built with the application-wide context held by AppState, not the fragment's
        // activity.
        rootLayout = new RelativeLayout(AppState.getInstance().context);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        rootLayout.setBackgroundColor(Color.parseColor("#FFF6F6F6"));


        contentLayout = new RelativeLayout(AppState.getInstance().context);
        rootLayout.addView(contentLayout);

        logoView = new ImageView(AppState.getInstance().context);
        // The logo is the drawable named "info_" plus the lowercased app name, so an app name
        // "Demo" looks up info_demo; if no such drawable exists, getIdentifier returns 0 and no
        // image is shown.
        String sAppName = getResources().getString(R.string.app_name);
        sAppName = "info_" + sAppName;
        sAppName = sAppName.toLowerCase();
        System.out.println("MEME INFO ===" + sAppName);
        int resId = getResources().getIdentifier(sAppName, "drawable", AppState.getInstance().context.getPackageName());
        this.logoView.setImageResource(resId);

        // The logo takes 30% of the height and ends at the vertical middle: with height 1000 it is
        // 300 tall and starts at y 200.
        int logoheight = (int) Math.round(this.height * .3);

        this.logoView.setLayoutParams(new RelativeLayout.LayoutParams(this.width, logoheight));
        this.logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        rootLayout.addView(this.logoView);

        logoView.measure(0, 0);
        this.logoView.setY((int) Math.round(this.height * .5) - logoheight);
        this.logoView.measure(0, 0);


        // Buttons stack downward from the middle; each is measured unconstrained, so its natural
        // height advances startY and its width is used to centre it.
        int startY = (int) Math.round(this.height * .5);

        termsButton = new Button(AppState.getInstance().context);
        termsButton.setText("Terms of Service");
        rootLayout.addView(termsButton);
        termsButton.setY(startY);
        termsButton.measure(0, 0);
        // For example, width 1080 and a 300-wide button give x 390.
        termsButton.setX((int) (this.width / 2) - (int) (termsButton.getMeasuredWidth() / 2));

        startY += termsButton.getMeasuredHeight();

        privacyButton = new Button(AppState.getInstance().context);
        privacyButton.setText("Privacy Policy");
        rootLayout.addView(privacyButton);
        privacyButton.setY(startY);
        privacyButton.measure(0, 0);
        privacyButton.setX((int) (this.width / 2) - (int) (privacyButton.getMeasuredWidth() / 2));

        startY += privacyButton.getMeasuredHeight();

        contactButton = new Button(AppState.getInstance().context);
        contactButton.setText("Contact");
        rootLayout.addView(contactButton);
        contactButton.setY(startY);
        contactButton.measure(0, 0);
        contactButton.setX((int) (this.width / 2) - (int) (contactButton.getMeasuredWidth() / 2));


        termsButton.setBackgroundColor(Color.TRANSPARENT);
        privacyButton.setBackgroundColor(Color.TRANSPARENT);
        contactButton.setBackgroundColor(Color.TRANSPARENT);

        termsButton.setTextColor(Color.parseColor("#FF111111"));
        privacyButton.setTextColor(Color.parseColor("#FF111111"));
        contactButton.setTextColor(Color.parseColor("#FF111111"));


        termsButton.setOnClickListener(new TermsClickListener(this));
        privacyButton.setOnClickListener(new PrivacyClickListener(this));

        contactButton.setOnClickListener(new ContactEmailListener(this));

        return rootLayout;
    }

}
