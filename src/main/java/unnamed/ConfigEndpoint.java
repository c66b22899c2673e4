package unnamed;

import com.ralnolix.benzomoji.R;

public class ConfigEndpoint {

    // The address of the config download, from the config_url setting
    public static String getUrl() {
        // Needs AppState.init first; appContext is null until then.
        return AppState.getInstance().appContext.getResources().getString(R.string.config_url);
    }
}
