/*
 * Shows a styled Google map with a draggable marker that a TV remote moves around and then submits
 * as the chosen location. onMapReady places the marker at mDefaultLocation, then updateLocationUI
 * asks for fine-location permission if it is missing, and getDeviceLocation moves the camera and
 * marker to the last known device position when permission is held. D-pad keys nudge
 * markerOption's position and animate the marker toward it, volume keys zoom, MENU re-reads the
 * device location, and releasing DPAD_CENTER hands the marker position to the MapFragmentListener.
 * The host must call onKeyDown and onKeyUp with key events and set the listener before the center
 * key is released.
 */
package com.privifen.tvboxhub.views.register;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;

public class RegisterMapFragment extends Fragment implements OnMapReadyCallback {
    private static final String TAG = "RegisterMapFragment";
    /**
     * Null until onMapReady runs; updateLocationUI is the only method that checks it for null, so
     * the others assume the map is ready.
     */
    GoogleMap mMap;
    private static final int DEFAULT_ZOOM = 15;
    private boolean mLocationPermissionGranted = false;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 4334;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Fallback position used for the first marker and whenever the last-location lookup fails.
     */
    private final LatLng mDefaultLocation = new LatLng(35.706825, 51.317687);
    /**
     * Result of the last successful last-location lookup, which may itself be null; it is cleared
     * when permission is missing.
     */
    private Location mLastKnownLocation;
    private Marker marker;
    /**
     * Holds the marker's target position: a D-pad move changes this first and the marker then
     * animates toward it, so it can be ahead of marker.getPosition() while an animation runs.
     */
    private MarkerOptions markerOption;
    FontTextView okTv;
    MapFragmentListener listener;
    /**
     * Number of repeated key-down events for the same key since the last key change or key-up; it
     * scales both the nudge distance and the zoom step.
     */
    int countCallKeyDown;
    /**
     * Last key handled in onKeyDown, or -1 after a key-up.
     */
    int whichKeyDown = -1;
    /**
     * Last nudge offset, in degrees of latitude or longitude.
     */
    float extra;
    /**
     * True while a volume-key zoom animation runs; further zoom presses are dropped until its
     * callback clears it.
     */
    boolean zoomAnimating = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_register_map, container, false);
        okTv = view.findViewById(R.id.ok_guid_tv);
        // A click only logs; the location is reported through onKeyUp on DPAD_CENTER.
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: okTv");
            }
        });


        // Created before getMapAsync so that getDeviceLocation, reached from onMapReady, has a
        // client to query.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // The map is a child fragment declared in the layout; if it is not found, getMapAsync is
        // never called, onMapReady never runs and mMap stays null.
        SupportMapFragment mapFragment =
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            Log.d(TAG, "onCreateView: not null");
            mapFragment.getMapAsync(this);
        }
        return view;

    }

    /**
     * If permission is already granted, it is recorded through setLocationPermission, which also
     * re-runs updateLocationUI; otherwise the activity asks for it and the outcome arrives in
     * onRequestPermissionsResult.
     */
    private void getLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            setLocationPermission(true);
            Log.d(TAG, "getLocationPermission: granted");
        } else {
            Log.d(TAG, "getLocationPermission: NOT granted");
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // An empty grantResults array, as on an interrupted request, counts as a denial and shows
        // the toast.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setLocationPermission(true);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.need_location_permission_to_update), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.map_style_json));

        // The marker starts at mDefaultLocation; markerOption is reused if it already exists, so a
        // later getDeviceLocation call sees it non-null and animates the marker instead of adding
        // a second one.
        BitmapDescriptor icon =
                bitmapDescriptorFromVector(getContext());
        if (markerOption == null) {
            markerOption = new MarkerOptions()
                    .position(new LatLng(mDefaultLocation.latitude, mDefaultLocation.longitude))
                    .icon(icon)
                    .draggable(true);
        } else {
            markerOption.position(new LatLng(mDefaultLocation.latitude, mDefaultLocation.longitude))
                    .icon(icon)
                    .draggable(true);
        }
        marker = mMap.addMarker(markerOption);
        // Jumps to the default point at zoom 15, then animates the zoom to the level it already
        // has over 1000 ms.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mDefaultLocation, DEFAULT_ZOOM));
        mMap.animateCamera(CameraUpdateFactory.zoomTo(mMap.getCameraPosition().zoom), 1000,null);

        // Order matters: updateLocationUI may request permission, while getDeviceLocation does
        // nothing unless the permission flag is already true.
        updateLocationUI();
        getDeviceLocation();
    }

    /**
     * Turns on the my-location layer when permission is recorded; otherwise it turns the layer
     * off, drops the cached location and asks for permission. setMyLocationEnabled throws
     * SecurityException without the permission, which is caught and logged.
     */
    private void updateLocationUI() {
        if (mMap == null) {
            return;
        }
        try {
            if (mLocationPermissionGranted) {
                mMap.setMyLocationEnabled(true);
            } else {
                mMap.setMyLocationEnabled(false);
                mLastKnownLocation = null;
                getLocationPermission();
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Reads the cached last location. On success with a non-null result it centers the camera
     * there and moves the marker. A successful task with a null result changes nothing, and a
     * failed task falls back to mDefaultLocation with a newly added marker.
     */
    private void getDeviceLocation() {
        try {
            if (mLocationPermissionGranted) {
                Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
                // Registered with the activity, so the listener is removed when that activity
                // stops.
                locationResult.addOnCompleteListener(getActivity(), task -> {
                    if (task.isSuccessful()) {
                        mLastKnownLocation = task.getResult();
                        if (mLastKnownLocation != null) {
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastKnownLocation.getLatitude(),
                                    mLastKnownLocation.getLongitude()), DEFAULT_ZOOM));
                            BitmapDescriptor icon =
                                    bitmapDescriptorFromVector(getContext());
                            if (markerOption == null) {
                                markerOption = new MarkerOptions()
                                        .position(new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude()))
                                        .icon(icon)
                                        .draggable(true);
                                marker = mMap.addMarker(markerOption);

                            } else {
                                // The existing marker slides to the new point over 500 ms through
                                // animateMarker instead of being replaced.
                                markerOption.position(new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude()));
                                animateMarker(marker,new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude()),false);
                            }
                        }
                    } else {
                        Log.d("RegisterMapFragment", "Current location is null. Using defaults.");
                        Log.e("RegisterMapFragment", "Exception: %s", task.getException());
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mDefaultLocation, DEFAULT_ZOOM));
                        BitmapDescriptor icon =
                                bitmapDescriptorFromVector(getContext());
                        if (markerOption == null) {
                            markerOption = new MarkerOptions()
                                    .position(new LatLng(mDefaultLocation.latitude, mDefaultLocation.longitude))
                                    .icon(icon)
                                    .draggable(true);
                        } else {
                            markerOption.position(new LatLng(mDefaultLocation.latitude, mDefaultLocation.longitude))
                                    .icon(icon)
                                    .draggable(true);
                        }
                        // Removing the old marker first keeps a single marker on the map.
                        if (marker != null) {
                            marker.remove();
                        }
                        marker = mMap.addMarker(markerOption);
                    }
                });

            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Called from getLocationPermission and from the permission result; setting true re-runs
     * updateLocationUI, which then enables the my-location layer.
     */
    public void setLocationPermission(boolean locationPermission) {
        mLocationPermissionGranted = locationPermission;
        updateLocationUI();
    }

    public void setListener(MapFragmentListener listener) {
        this.listener = listener;
    }


    /**
     * Markers need a bitmap, so the vector drawable is drawn into an ARGB_8888 bitmap at its
     * intrinsic size; getDrawable must return a drawable for this resource.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(Context context) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, R.drawable.ic_location_marker);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Centers the camera on the marker's current position and keeps the present zoom.
     */
    private void updateCamera() {
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), mMap.getCameraPosition().zoom));
    }

    /**
     * Moves marker from its current position to toPosition in straight-line latitude/longitude
     * steps over 500 ms, one frame every 16 ms. Example: at 250 ms t is 0.5 and the marker sits
     * halfway. When t reaches 1, visibility is set to !hideMarker.
     */
    public void animateMarker(final Marker marker, final LatLng toPosition,
                              final boolean hideMarker) {

        // Handler() binds to the calling thread's looper, so this must be called on a looper
        // thread such as the main thread; every frame runs there.
        final Handler handler = new Handler();

        final long start = SystemClock.uptimeMillis();
        Projection proj = mMap.getProjection();
        // The start point comes from converting the marker's position to screen pixels and back
        // through the current projection.
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 500;

        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Elapsed time divided by duration gives t; the linear interpolator returns it
                // unchanged.
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed
                        / duration);
                double lng = t * toPosition.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));

                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                } else {
                    marker.setVisible(!hideMarker);
                }
            }
        });
    }

    /**
     * Any key release ends a repeat run, so the next key-down starts with count 0. Only
     * DPAD_CENTER acts: it passes the marker position to the listener, which must have been set
     * through setListener.
     */
    void onKeyUp(int keyCode) {
        whichKeyDown = -1;
        countCallKeyDown = 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (marker != null) {
                    listener.onLocationSelected(marker.getPosition());
                }
                break;
        }
    }

    /**
     * Handles D-pad nudges, volume zoom and MENU relocation; keys not listed return true.
     */
    boolean onKeyDown(int keyCode) {
        switch (keyCode) {
            // Re-reads the device location only when GPS or network location is on; otherwise
            // isLocationEnabled shows the settings dialog.
            case KeyEvent.KEYCODE_MENU:
                if (isLocationEnabled()) {
                    updateLocationUI();
                    getDeviceLocation();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // The count grows only when the same key repeats. Switching direction keeps the
                // old count, while the first press after a key-up uses 0.
                if (whichKeyDown == KeyEvent.KEYCODE_DPAD_LEFT)
                    countCallKeyDown++;
                if (markerOption != null) {
                    Log.d(TAG, "onKeyDown: zoom=" + mMap.getCameraPosition().zoom);
                    // The offset shrinks as zoom rises and grows with the repeat count. Example at
                    // zoom 15: the first press has count 0, so extra is 0; the second repeat has
                    // count 2, giving 22/15*2*0.0001 ≈ 0.00029 degrees.
                    extra = (float) ((22 / mMap.getCameraPosition().zoom) * countCallKeyDown * 0.0001);
                    // Moves the target west by extra; the marker then animates to it and the
                    // camera recenters.
                    markerOption.position(new LatLng(markerOption.getPosition().latitude, markerOption.getPosition().longitude - extra));
                    animateMarker(marker,markerOption.getPosition(),false);
                    updateCamera();
                }
                whichKeyDown = KeyEvent.KEYCODE_DPAD_LEFT;
                return false;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (whichKeyDown == KeyEvent.KEYCODE_DPAD_RIGHT)
                    countCallKeyDown++;

                if (markerOption != null) {
                    extra = (float) ((22 / mMap.getCameraPosition().zoom) * countCallKeyDown * 0.0001);
                    markerOption.position(new LatLng(markerOption.getPosition().latitude, markerOption.getPosition().longitude + extra));
                    animateMarker(marker,markerOption.getPosition(),false);
                    updateCamera();
                }
                whichKeyDown = KeyEvent.KEYCODE_DPAD_RIGHT;
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (whichKeyDown == KeyEvent.KEYCODE_DPAD_UP)
                    countCallKeyDown++;

                if (markerOption != null) {
                    extra = (float) ((22 / mMap.getCameraPosition().zoom) * countCallKeyDown * 0.0001);
                    markerOption.position(new LatLng(markerOption.getPosition().latitude + extra, markerOption.getPosition().longitude));
                    animateMarker(marker,markerOption.getPosition(),false);
                    updateCamera();
                }
                whichKeyDown = KeyEvent.KEYCODE_DPAD_UP;
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (whichKeyDown == KeyEvent.KEYCODE_DPAD_DOWN)
                    countCallKeyDown++;

                if (markerOption != null) {
                    extra = (float) ((22 / mMap.getCameraPosition().zoom) * countCallKeyDown * 0.0001);
                    markerOption.position(new LatLng(markerOption.getPosition().latitude - extra, markerOption.getPosition().longitude));
                    animateMarker(marker,markerOption.getPosition(),false);
                    updateCamera();
                }
                whichKeyDown = KeyEvent.KEYCODE_DPAD_DOWN;
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (whichKeyDown == KeyEvent.KEYCODE_VOLUME_UP)
                    countCallKeyDown++;

                // The zoom step grows with repeats: count 0 gives 0.2 and count 5 gives 0.3 zoom
                // levels, each animated over 100 ms.
                float zoomLevel =(float) (0.2 + (countCallKeyDown * 0.02));
                // While a zoom animation runs, the press is ignored, but whichKeyDown and the
                // count still advance.
                if (!zoomAnimating) {
                    zoomAnimating = true;
                    mMap.animateCamera(CameraUpdateFactory.zoomTo(mMap.getCameraPosition().zoom + zoomLevel), 100, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            zoomAnimating = false;
                        }

                        @Override
                        public void onCancel() {
                            zoomAnimating = false;
                        }
                    });
                }
                whichKeyDown = KeyEvent.KEYCODE_VOLUME_UP;
                return false;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (whichKeyDown == KeyEvent.KEYCODE_VOLUME_DOWN)
                    countCallKeyDown++;

                float zoomLevell =(float) (0.2 + (countCallKeyDown * 0.02));
                if (!zoomAnimating) {
                    zoomAnimating = true;
                    mMap.animateCamera(CameraUpdateFactory.zoomTo(mMap.getCameraPosition().zoom - zoomLevell), 100, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            zoomAnimating = false;
                        }

                        @Override
                        public void onCancel() {
                            zoomAnimating = false;
                        }
                    });
                }
                whichKeyDown = KeyEvent.KEYCODE_VOLUME_DOWN;
                return false;
        }

        return true;
    }

    /**
     * An exception from either provider check counts as disabled. When both the GPS and network
     * providers are off, it shows a dialog whose positive button opens the system location
     * settings, and it returns false at once without waiting for the user.
     */
    private boolean isLocationEnabled() {
        boolean gps_enabled = false;
        boolean network_enabled = false;
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
        }
        if (!gps_enabled && !network_enabled) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setMessage(R.string.gps_network_not_enabled);
            dialog.setPositiveButton(R.string.go_to_setting, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    Intent myIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    getActivity().startActivity(myIntent);
                }
            });
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.show();
            return false;
        }
        return true;
    }

    /**
     * Implemented by the host to receive the position chosen with DPAD_CENTER.
     */
    interface MapFragmentListener {
        void onLocationSelected(LatLng position);
    }
}
