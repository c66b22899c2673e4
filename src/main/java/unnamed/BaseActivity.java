package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Makes the created activity the app's current one, for the fragments and helpers that reach it
 * through AppState.
 */
public class BaseActivity extends Activity {

    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The latest created activity wins; nothing here clears it when that activity is
        // destroyed.
        AppState.getInstance().activity = this;
        AppState.getInstance().context = this;
    }
}
