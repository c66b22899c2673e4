/*
 * Static helpers for JSON configuration. decodeConfig turns an encoded string into a JSONObject
 * through repeated Base64 decoding and character removal. The other methods read fields from such
 * an object and return null or an empty string instead of throwing.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigDecoder
{
    /**
     * Any failure returns null without logging, including a missing key, a value that is not an
     * array or a null config.
     */
    public static JSONArray parseSafely(String key, JSONObject config)
    {
        try
        {
            return config.getJSONArray(key);
        }
        catch (Exception localException)
        {
        }
        return null;
    }
    public static JSONObject decodeConfig(String input)
    {
        JSONObject config = null;
        int[] chopIndexes = getIndexTable();
        // Malformed Base64 throws IllegalArgumentException, which is not caught here and reaches
        // the caller.
        byte[] decoded = Base64.decode(input, Base64.DEFAULT);
        try
        {
            String result = new String(decoded, "UTF-8");
            decoded = Base64.decode(result, Base64.DEFAULT);
            result = new String(decoded, "UTF-8");
            // Removal runs from the last index to the first so each lower index still points at
            // the same character. For example, dropping index 2 and then index 0 from "abcd"
            // leaves "bd".
            for (int i = chopIndexes.length - 1; i >= 0; i--)
            {
                String part1 = result.substring(0, chopIndexes[i]);
                String part2 = result.substring(chopIndexes[i] + 1);
                result =  part1 + part2;
            }
            decoded = Base64.decode(result, Base64.DEFAULT);
            result = new String(decoded, "UTF-8");
            decoded = Base64.decode(result, Base64.DEFAULT);
            result = new String(decoded, "UTF-8");
            config = new JSONObject(result);
        }
        catch (UnsupportedEncodingException usee)
        {
            usee.printStackTrace();
        }
        catch (JSONException pe)
        {
            pe.printStackTrace();
        }
        // Null is returned when the UTF-8 conversion or the JSON parsing fails.
        return config;
    }
    public static JSONObject tryFetch(String key, JSONObject config)
    {
        try
        {
            return config.getJSONObject(key);
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        return null;
    }
    public static String getStringOrEmpty(String key, JSONObject config)
    {
        if (config == null) {
            return "";
        }
        try
        {
            String result = config.getString(key);
            // A JSON null reads back as the text "null", so it maps to "" just like an empty
            // value. For example, {"k":null} gives "".
            result = !result.equals("null") && !result.isEmpty() && !result.equals("") ? config.getString(key) : "";
            return result;
        }
        catch (JSONException localJSONException) {}
        return "";
    }
    public static int[] getIndexTable()
    {
        int[] ordering = {5, 7, 10, 12, 14, 19, 22, 24};
        return ordering;
    }
}
