package com.ellenia.direto.jobs.address;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the platform's geocoder service (a network lookup these machines lack): every Geocoder
 * finds the addresses the test put in {@link #around}.
 */
@Implements(Geocoder.class)
public class GeocoderHost {

    /**
     * Static, so every Geocoder sees the same list; a test fills it before the lookup runs.
     */
    public static List<Address> around = new ArrayList<>();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Gives a copy of at most maxResults entries, so a caller changing the list leaves around
        // as it was; maxResults 0 gives an empty list.
        return new ArrayList<>(around.subList(0, Math.min(maxResults, around.size())));
    }
}
