/*
 * Unit checks for the config helpers: reading strings, ints, arrays and objects with fallbacks for
 * absent or null values, decoding an encoded config, and mapping a colour's opacity percentage to
 * a hex alpha step.
 */
package unnamed;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigHelpersTest {

    @Test
    public void helpersReadValuesAndGiveEmptyOrNullForWhatIsAbsent() throws Exception {
        // Holds a string, a number stored as a string, an explicit JSON null, an array and an
        // object, so each helper meets each shape.
        JSONObject config = new JSONObject("{\"s\": \"text\", \"n\": \"7\", \"nil\": null, \"a\": [1], \"o\": {\"k\": \"v\"}}");
        ConfigReader reader = new ConfigReader();

        assertEquals("text", ConfigDecoder.getStringOrEmpty("s", config));
        assertEquals("", ConfigDecoder.getStringOrEmpty("nil", config));
        assertEquals("", ConfigDecoder.getStringOrEmpty("missing", config));
        // A null config gives the empty string instead of throwing.
        assertEquals("", ConfigDecoder.getStringOrEmpty("s", null));
        assertEquals(1, ConfigDecoder.parseSafely("a", config).length());
        assertNull(ConfigDecoder.parseSafely("missing", config));
        assertEquals("v", ConfigDecoder.tryFetch("o", config).getString("k"));
        assertNull(ConfigDecoder.tryFetch("missing", config));
        assertEquals("text", reader.getString("s", config));
        assertEquals("", reader.getString("nil", config));
        assertEquals(7, reader.getInt("n", config));
        // "text" is not a number, so getInt falls back to 0, while "7" in key n is parsed to 7.
        assertEquals(0, reader.getInt("s", config));
        assertEquals(0, reader.getInt("n", null));
    }

    @Test
    public void decodeConfigReversesTheEncodingAndRejectsWhatIsNotJson() throws Exception {
        // A round trip: the stub server encodes its config file and decodeConfig must give back
        // JSON whose v field is "3".
        assertEquals("3", ConfigDecoder.decodeConfig(StubServer.encodeConfig(StubServer.readConfig())).getString("v"));
        // Input that decodes to something other than JSON gives null.
        assertNull(ConfigDecoder.decodeConfig(StubServer.encodeConfig("not json at all")));
    }

    @Test
    public void opacityIsRoundedDownToItsStep() {
        ThemeConfig theme = new ThemeConfig();
        // Each pair is a percentage and the alpha it should become: a value drops to the step at
        // or below it, so 99 gives CC like 70, and 69 gives 99; traced, "#12AB34,69" becomes
        // "#9912AB34".
        String[][] steps = {{"100", "FF"}, {"99", "CC"}, {"70", "CC"}, {"69", "99"}, {"50", "99"}, {"30", "66"}, {"10", "33"}, {"9", "00"}};
        for (String[] step : steps) {
            assertEquals("#" + step[1] + "12AB34", theme.toArgb("#12AB34," + step[0]));
        }
    }

}
