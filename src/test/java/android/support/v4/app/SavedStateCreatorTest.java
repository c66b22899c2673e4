/*
 * Checks that SavedStateCreator rebuilds a fragment's saved state, including the bundle inside it,
 * from a parcel written by that state.
 */
package android.support.v4.app;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedStateCreatorTest {

    @Test
    public void rebuildsTheSavedStateFromAParcel() {
        Bundle state = new Bundle();
        state.putString("caption", "so meme");
        Parcel parcel = Parcel.obtain();
        new Fragment.SavedState(state).writeToParcel(parcel, 0);
        // Rewinds the parcel so the creator reads from the first byte that was written.
        parcel.setDataPosition(0);

        Fragment.SavedState rebuilt = (Fragment.SavedState) new SavedStateCreator().createFromParcel(parcel);

        assertEquals("so meme", rebuilt.mState.getString("caption"));
    }
}
