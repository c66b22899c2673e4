/*
 * Base class that gives JSON readers two lookups which swallow JSONException and fall back to 0 or
 * an empty string instead of throwing.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigReader {

    /**
     * A null config, a missing key or a value that JSONObject.getInt cannot turn into an int all
     * give 0, so callers cannot tell a stored 0 from an absent key.
     */
    protected int getInt(String key, JSONObject config) {
        int result = 0;
        if (config != null) {
            try {
                result = config.getInt(key);
            } catch (JSONException e) {

            }
        }
        return result;
    }



    // Returns an empty string for a missing config, a missing key or a "null" value
    protected String getString(String key, JSONObject config) {
        String result = "";

        if (config == null) {
            return result;
        }

        try {
            String sAttempt = config.getString(key);

            if (!sAttempt.equals("null") && !sAttempt.isEmpty() && !sAttempt.equals("")) {
                result = config.getString(key);
            }

        } catch (JSONException e) {

        }
        return result;
    }


}
