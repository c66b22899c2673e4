package unnamed;

import com.ralnolix.kapps.ui.intro.AppFirstActivity;

/**
 * Receives the avatar lookup result and stores it as the app-wide profile.
 */
public class AvatarResultCallback extends AsyncCallback
{
    final AppFirstActivity activity;
    public AvatarResultCallback(AppFirstActivity inner)
    {
        activity = inner;
    }
    public void handleAvatar(String method, UserProfile result, CallbackInfo info)
    {
        System.out.println(method);
        System.out.println(result);
        System.out.println(info);
        UserProfile profile = result == null ? null : result;
        // A null result clears the stored profile.
        AppState.getInstance().setProfile(profile);
    }

    /**
     * The untyped result is cast to UserProfile, so any other type throws ClassCastException here.
     */
    @Override
    public void onResult(String method, Object result, CallbackInfo info)
    {
        handleAvatar(method, (UserProfile) result, info);
    }

}
