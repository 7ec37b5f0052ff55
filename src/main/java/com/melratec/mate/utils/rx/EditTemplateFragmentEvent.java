/*
 * Carries an int type code and a string-keyed map of extra values; FINISH_ACTIVITY is one type
 * value and KEY_DEFAULT one map key.
 */
package com.melratec.mate.utils.rx;

import java.util.HashMap;

public class EditTemplateFragmentEvent {
    public static final int FINISH_ACTIVITY = 1;
    public static final String KEY_DEFAULT = "key_default";
    private int mType = 0;
    /**
     * Starts empty, but the two-argument constructor or setMap can replace it, even with null,
     * which is why clearMap checks for null.
     */
    private HashMap<String, Object> mMap = new HashMap<>();

    public EditTemplateFragmentEvent(int type) {
        mType = type;
    }

    public EditTemplateFragmentEvent(int type, HashMap<String,Object> map) {
        mType = type;
        mMap = map;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Returns the live map rather than a copy, so any change by a receiver is seen by every holder
     * of this event.
     */
    public HashMap<String,Object> getMap() {
        return mMap;
    }

    public void setMap(HashMap<String,Object> map) {
        mMap = map;
    }

    public void clearMap() {
        if(mMap != null) {
            mMap.clear();
        }
    }


}
