/*
 * Holds the app's theme as ARGB hex color strings, image references and a button corner radius,
 * starting from built-in defaults. applyConfig overwrites a value only when the matching config
 * entry is longer than a set length. Colors arrive as "#RRGGBB,percent" and pass through toArgb,
 * while images are stored as given.
 */
package unnamed;

import org.json.JSONObject;

public class ThemeConfig extends ConfigReader {

    /**
     * Colors are "#AARRGGBB" strings whose first two hex digits are the alpha, so "#00FFFFFF" is
     * fully transparent.
     */
    public String bgColor = "#FFF1F1F3";
    public String topBarColor = "#00FFFFFF";
    public String bottomBarColor = "#66FFFF00";

    public String bottomBarOnColor = "#FFFFFFFF";
    public String bottomIconColor = "#FFB4B4B2";
    public String bottomIconOnColor = "#FF000000";

    public String hudBgColor = "#FF00AFCA";
    public String hudTextColor = "#FFFFFFFF";

    public String audioBgColor = "#00FFFFFF";
    public String audioTextColor = "#FF000000";


    public String keyboardBgColor = "#FFF1F1F3";


    public String keyboardBtnTextColor = "#FF000000";
    public String keyboardBtnBgColor = "#FFF1F1F3";
    public String keyboardBtnBorderColor = "#FF959595";
    public String keyboardBtnBgOnColor = "#FF000000";
    public String keyboardTextOnColor = "#FFFFFFFF";

    public String itemTappedBgColor = "#3300AFCA";

    public String pageDotColor = "#FFFF0000";
    public String pageDotOnColor = "#FF00FF00";

    /**
     * Image references stay null until the config gives one longer than four characters.
     */
    public String logoImage;
    public String backgroundImage;
    public String navImage;

    public int keyboardBtnRadius = 6;


    public void applyConfig(JSONObject config) {
        // Every key is optional: a value of four characters or fewer, including an empty one,
        // keeps the current setting, so a partial config updates only the keys it carries.
        System.out.println("updateWithConfig ||||| " + config);

        String sColor = ConfigDecoder.getStringOrEmpty("color_bg", config);
        // Length is the only check made, so a longer value must have a comma followed by a whole
        // number, or toArgb throws.
        if (sColor.length() > 4) {
            bgColor = toArgb(sColor);
        }

        String sTopBarColor = ConfigDecoder.getStringOrEmpty("color_top_bg", config);

        if (sTopBarColor.length() > 4) {
            topBarColor = toArgb(sTopBarColor);
        }

        String bottomBarStringColor = ConfigDecoder.getStringOrEmpty("color_bottom_bg", config);
        if (bottomBarStringColor.length() > 4) {
            bottomBarColor = toArgb(bottomBarStringColor);
        }

        String bottomBarOnStringColor = ConfigDecoder.getStringOrEmpty("color_bottom_bg_on", config);
        if (bottomBarOnStringColor.length() > 4) {
            bottomBarOnColor = toArgb(bottomBarOnStringColor);
        }

        String bottomIconStringColor = ConfigDecoder.getStringOrEmpty("color_bottom_icon", config);
        if (bottomIconStringColor.length() > 4) {
            bottomIconColor = toArgb(bottomIconStringColor);
        }

        String bottomIconOnStringColor = ConfigDecoder.getStringOrEmpty("color_bottom_icon_on", config);
        if (bottomIconOnStringColor.length() > 4) {
            bottomIconOnColor = toArgb(bottomIconOnStringColor);
        }

        String hudBgStringColor = ConfigDecoder.getStringOrEmpty("color_hud_bg", config);
        if (hudBgStringColor.length() > 4) {
            hudBgColor = toArgb(hudBgStringColor);
        }

        String hudTextStringColor = ConfigDecoder.getStringOrEmpty("color_hud_text", config);
        if (hudTextStringColor.length() > 4) {
            hudTextColor = toArgb(hudTextStringColor);
        }


        String audioBgStringColor = ConfigDecoder.getStringOrEmpty("color_audio_bg", config);
        if (audioBgStringColor.length() > 4) {
            audioBgColor = toArgb(audioBgStringColor);
        }

        String audioTextStringColor = ConfigDecoder.getStringOrEmpty("color_audio_text", config);
        if (audioTextStringColor.length() > 4) {
            audioTextColor = toArgb(audioTextStringColor);
        }

        String keyboardBgStringColor = ConfigDecoder.getStringOrEmpty("color_keyboard_bg", config);
        if (keyboardBgStringColor.length() > 4) {
            keyboardBgColor = toArgb(keyboardBgStringColor);
        }

        String keyboardBtnTextStringColor = ConfigDecoder.getStringOrEmpty("color_keyboard_btn_text", config);
        if (keyboardBtnTextStringColor.length() > 4) {
            keyboardBtnTextColor = toArgb(keyboardBtnTextStringColor);
        }

        String keyboardBtnBgStringColor = ConfigDecoder.getStringOrEmpty("color_keyboard_btn_bg", config);
        if (keyboardBtnBgStringColor.length() > 4) {
            keyboardBtnBgColor = toArgb(keyboardBtnBgStringColor);
        }

        String keyboardBtnBorderStringColor = ConfigDecoder.getStringOrEmpty("color_keyboard_btn_border", config);
        if (keyboardBtnBorderStringColor.length() > 4) {
            keyboardBtnBorderColor = toArgb(keyboardBtnBorderStringColor);
        }

        String keyboardBtnBgOnStringColor = ConfigDecoder.getStringOrEmpty("color_keyboard_btn_bg_on", config);
        if (keyboardBtnBgOnStringColor.length() > 4) {
            keyboardBtnBgOnColor = toArgb(keyboardBtnBgOnStringColor);
        }

        String keyboardTextOnStringColor = ConfigDecoder.getStringOrEmpty("color_keyboard_text_on", config);
        if (keyboardTextOnStringColor.length() > 4) {
            keyboardTextOnColor = toArgb(keyboardTextOnStringColor);
        }

        String pageDotStringColor = ConfigDecoder.getStringOrEmpty("color_page_dot", config);
        if (pageDotStringColor.length() > 4) {
            pageDotColor = toArgb(pageDotStringColor);
        }

        String pageDotOnStringColor = ConfigDecoder.getStringOrEmpty("color_page_dot_on", config);
        if (pageDotOnStringColor.length() > 4) {
            pageDotOnColor = toArgb(pageDotOnStringColor);
        }


        String itemTappedBgStringColor = ConfigDecoder.getStringOrEmpty("color_item_tapped_bg", config);
        if (itemTappedBgStringColor.length() > 4) {
            itemTappedBgColor = toArgb(itemTappedBgStringColor);
        }

        // Logo


        String sLogoImage = ConfigDecoder.getStringOrEmpty("img_logo", config);
        if (sLogoImage.length() > 4) {
            logoImage = sLogoImage;
        }

        // Background
        String sBackgroundImage = ConfigDecoder.getStringOrEmpty("img_bg", config);
        if (sBackgroundImage.length() > 4) {
            backgroundImage = sBackgroundImage;
        }

        // Nav
        String sNavImage = ConfigDecoder.getStringOrEmpty("img_nav", config);
        if (sNavImage.length() > 4) {
            navImage = sNavImage;
        }


        // Keyboard button radius
        String keyboardButtonRadius = ConfigDecoder.getStringOrEmpty("keyboard_btn_radius", config);
        // A non-empty value must be a base-10 integer, so "12" sets a radius of 12; text such as
        // "12px" makes parseInt throw out of applyConfig, with every value assigned above already
        // in place.
        if (keyboardButtonRadius.length() > 0) {
            keyboardBtnRadius = Integer.parseInt(keyboardButtonRadius, 10);
        }
    }

    // Turns "#RRGGBB,percent" into "#AARRGGBB" with the opacity rounded down to a fixed step
    public String toArgb(String sIn) {
        // For example, "#336699,75" splits into hex "336699" and opacity 75, which falls in the
        // 70-99 band and gives "#CC336699".
        String[] sParts = sIn.split(",");
        // Every '#' is removed, so the hex part is accepted with or without one.
        String sHex = sParts[0].replaceAll("#", "");
        // The text after the first comma must be a whole number; "75.5" or a missing comma throws.
        int x = Integer.parseInt(sParts[1]);

        String sAlpha = "";

        // Bands: 100 and up gives FF, 70-99 CC, 50-69 99, 30-49 66, 10-29 33, and anything lower,
        // negatives included, 00; opacity is never rounded up, so 69 yields 99 (60%).
        if (x >= 100) {
            sAlpha = "FF";
        } else if (x >= 70) {
            sAlpha = "CC";
        } else if (x >= 50) {
            sAlpha = "99";
        } else if (x >= 30) {
            sAlpha = "66";
        } else if (x >= 10) {
            sAlpha = "33";
        } else {
            sAlpha = "00";
        }


        // The hex part is used as it is, so it must already have six digits for the result to have
        // eight.
        return "#" + sAlpha + sHex;
    }
}
