package com.elrotia.user.adapter;

import android.app.Activity;

import com.elrotia.user.models.Recents;

import java.util.ArrayList;

/**
 * Recent destinations of the address screens: the home screen's MapRecentLocationsAdapter under the name these
 * screens use. Taps reach the subclass through clickOnFavDriver with the row position.
 */
public abstract class RecentLocationsAdapter extends MapRecentLocationsAdapter {

    public RecentLocationsAdapter(Activity activity, ArrayList<Recents> recents) {
        super(activity, recents);
    }
}
