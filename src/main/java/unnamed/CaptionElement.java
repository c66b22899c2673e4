/*
 * Builds one caption layout entry from a JSON object: box size, position, scaled text size,
 * colors, outline flag, font and a media URL. Numeric fields that are missing or not positive keep
 * their defaults.
 */
package unnamed;

import android.graphics.Typeface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaptionElement extends ConfigReader {

    public int boxWidth;
    public int boxHeight;
    public int x;
    public int y;
    public int height = 400;
    public int width = 400;
    public float textSize;
    public String mediaUrl;
    public String textColor = "#FF111111";
    public String backgroundColor = "#00FFFFFF";
    public boolean outlineEnabled;
    public String fontName;
    public Typeface typeface;
    public float maxFontSize;

    public CaptionElement(JSONObject config) {


        // getInt gives 0 for a missing or non-numeric key, so only a positive maxf is taken.
        if (getInt("maxf", config) > 0) {
            maxFontSize = getInt("maxf", config);
        }


        if (ConfigDecoder.parseSafely("bs", config) != null) {

            JSONArray bs = ConfigDecoder.parseSafely("bs", config);
            try {
                // Entries must be JSON strings of digits, e.g. ["300","120"] gives a 300 by 120
                // box; with only one entry, boxWidth is set and boxHeight stays 0.
                boxWidth = Integer.parseInt((String) bs.get(0));
                boxHeight = Integer.parseInt((String) bs.get(1));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (getInt("x", config) > 0) {
            x = getInt("x", config);
        }

        if (getInt("y", config) > 0) {
            y = getInt("y", config);
        }

        // Scales the configured size by 55, so "0.4" becomes 22.0.
        textSize = Float.parseFloat(ConfigDecoder.getStringOrEmpty("t", config));

        if (textSize != 0)
            textSize = (float) (textSize * 55.0);


        if (getString("m", config) != null) {
            mediaUrl = getString("m", config);

            // With forceHttp on, https URLs become plain http, as in MediaManager's downloads.
            if (AppState.getInstance().forceHttp) {
                mediaUrl = mediaUrl.replace("https://", "http://");
            }
        }


        if (!getString("tc", config).isEmpty()) {

            textColor = getString("tc", config);
            // Forces full opacity: "#336699" becomes "#FF336699".
            textColor = textColor.replace("#", "");
            textColor = "#FF" + textColor;
        }


        if (getString("bcol", config) != null) {
        }

        if (getString("oc", config) != null) {
            outlineEnabled = getString("oc", config).equals("Y");
        }

        if (getString("f", config) != null) {
            fontName = getString("f", config);

            // Only this font name maps to a typeface from AppState; any other name leaves typeface
            // null.
            if (fontName.equals("KidCopy-Regular")) {
                typeface = AppState.getInstance().kidCopyTypeface;
            }
        }

    }
}
