/*
 * Reads the freshest last-known device position and saves the latitude, the longitude and a
 * geocoded address line to preferences under those keys. It is reached through a lazily created
 * shared instance. It never requests a new fix, so it only stores what a provider already holds.
 */
package com.jm.jie.Tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.jm.jie.util.SharedPreferencesUtils;

import java.io.IOException;
import java.util.List;

/**
 * 定位：把最近一次位置存到latitude、longitude、detailAddress，登录时上传
 */
public class PhoneCallUtils {

    private static PhoneCallUtils instance;

    public static PhoneCallUtils getInstance() {
        if (instance == null) {
            instance = new PhoneCallUtils();
        }
        return instance;
    }

    public void getLocation(Activity activity) {
        // Without coarse location permission it returns at once and leaves the stored values
        // untouched.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // Among enabled providers the latest fix wins; for example, a network fix newer than a GPS
        // fix is kept.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
        if (location == null) {
            return;
        }
        SharedPreferencesUtils.commitString("latitude", String.valueOf(location.getLatitude()));
        SharedPreferencesUtils.commitString("longitude", String.valueOf(location.getLongitude()));
        try {
            // Only the first address is requested. If geocoding fails or finds nothing,
            // detailAddress keeps its old value while the coordinates are already updated.
            List<Address> addresses = new Geocoder(activity).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                SharedPreferencesUtils.commitString("detailAddress", addresses.get(0).getAddressLine(0));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
