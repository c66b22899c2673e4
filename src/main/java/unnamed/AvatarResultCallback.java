/*
 * Network callback that prints the method, result and status to standard output and stores the
 * result as the profile in the shared AppState instance.
 */
package unnamed;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.ralnolix.kapps.ui.intro.AppFirstActivity;

import org.json.JSONObject;

public class AvatarResultCallback extends AjaxCallback
{
    final AppFirstActivity activity;
    public AvatarResultCallback(AppFirstActivity inner)
    {
        activity = inner;
    }
    public void handleAvatar(String method, JSONObject result, AjaxStatus info)
    {
        System.out.println(method);
        System.out.println(result);
        System.out.println(info);
        // A null result is stored as well, since no status check comes before the store.
        AppState.getInstance().setProfile(result);
    }

    /**
     * The untyped result is cast to JSONObject, so any other type throws ClassCastException here.
     */
    @Override
    public void callback(String method, Object result, AjaxStatus info)
    {
        handleAvatar(method, (JSONObject) result, info);
    }

}
