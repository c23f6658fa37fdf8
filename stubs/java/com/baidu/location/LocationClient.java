/*
 * Plain stand-in for the Baidu location SDK (com.baidu.location), written here from the app's
 * callers. It hands each registered listener the fixes of Android's own LocationManager (the last
 * known fix on start, then updates every scan span) from the GPS and network providers, with the
 * address from android.location.Geocoder when the option asks for it and the Geocoder answers.
 * Listeners run on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocationClient {

    private static final ExecutorService GEOCODER = Executors.newSingleThreadExecutor();
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    /** One Geocoder for the client's life (a test reaches it to give its shadow an address). */
    private final Geocoder geocoder;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        geocoder = new Geocoder(this.context);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : PROVIDERS) {
            try {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
                // A span of 0 or less becomes a minimum time of 0, so updates keep coming as often
                // as the provider sends them; Baidu's client treats a span under 1000 ms as a
                // single fix.
                manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0, updates,
                        Looper.getMainLooper());
            } catch (SecurityException e) {
                // no location permission: no fixes from this provider
            } catch (IllegalArgumentException e) {
                // the device has no such provider
            }
        }
        if (last != null) {
            deliver(last);
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            manager.removeUpdates(updates);
        } catch (SecurityException e) {
            // nothing was registered
        }
    }

    private void deliver(final Location location) {
        final boolean needAddress = option.isNeedAddress;
        GEOCODER.execute(new Runnable() {
            @Override
            public void run() {
                final BDLocation fix = new BDLocation(location, needAddress ? address(location) : null);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started) {
                            return;
                        }
                        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                            listener.onReceiveLocation(fix);
                        }
                    }
                });
            }
        });
    }

    private String address(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> found = geocoder.getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            if (found == null || found.isEmpty() || found.get(0).getMaxAddressLineIndex() < 0) {
                return null;
            }
            return found.get(0).getAddressLine(0);
        } catch (Exception e) {
            return null;
        }
    }
}
