/*
 * Stores one setting as the string of one of its entry values, under a key in shared preferences.
 * getValue falls back to the default when nothing is stored.
 */
package com.pelrofen.camera;

import android.content.SharedPreferences;

/**
 * A camera setting with a fixed list of values, one icon per value, kept in shared preferences.
 */
public class SwitchPreference
{
    private final SharedPreferences mPreferences;
    private final String mKey;
    private final CharSequence[] mEntryValues;
    private final int[] mLargeIconIds;
    private final String mDefaultValue;

    public SwitchPreference(SharedPreferences preferences, String key, CharSequence[] entryValues, int[] largeIconIds,
                            String defaultValue)
    {
        mPreferences = preferences;
        mKey = key;
        mEntryValues = entryValues;
        mLargeIconIds = largeIconIds;
        mDefaultValue = defaultValue;
    }

    public String getKey()
    {
        return mKey;
    }

    public CharSequence[] getEntryValues()
    {
        return mEntryValues;
    }

    public int[] getLargeIconIds()
    {
        return mLargeIconIds;
    }

    public String getValue()
    {
        return mPreferences.getString(mKey, mDefaultValue);
    }

    public void setValueIndex(int index)
    {
        // An index outside entryValues throws; apply updates the in-memory preferences at once and
        // writes to disk in the background.
        mPreferences.edit().putString(mKey, mEntryValues[index].toString()).apply();
    }

    /** @return the index of the value among the entry values, or -1 */
    public int findIndexOfValue(String value)
    {
        // Compares by string content, so a null or unknown value gives -1, and among duplicate
        // entries the first one wins.
        for (int i = 0; i < mEntryValues.length; i++)
        {
            if (mEntryValues[i].toString().equals(value))
                return i;
        }
        return -1;
    }
}
