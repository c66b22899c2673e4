/*
 * Parcelable creator that rebuilds fragment saved states from a parcel and sizes arrays for them.
 * The untyped createFromParcel and newArray calls delegate to the typed helpers below.
 */
package android.support.v4.app;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

public final class SavedStateCreator
        implements Parcelable.Creator
{
    public Fragment.SavedState createState(Parcel in)
    {
        // The second constructor argument, a class loader, is passed as null.
        return new Fragment.SavedState(in, null);
    }
    public Fragment.SavedState[] newStateArray(int size)
    {
        return new Fragment.SavedState[size];
    }
    @Override
    public Object createFromParcel(Parcel in)
    {
        return createState(in);
    }
    @Override
    public Object[] newArray(int size)
    {
        return newStateArray(size);
    }
}
