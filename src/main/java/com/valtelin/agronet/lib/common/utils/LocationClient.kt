/*
 * Wraps the platform LocationManager to deliver location fixes through a callback. startLocation
 * stores the callback, then either checks the location permission or asks for it, and then calls
 * requestLocation. requestLocation registers the single shared listener on the network provider,
 * or on GPS if the network provider is not enabled. Each fix the listener receives is
 * reverse-geocoded and matched against the area database before the stored callback sees it. The
 * callback field is mutable state that each startLocation call replaces; release clears it and
 * unregisters the listener.
 */
package com.valtelin.agronet.lib.common.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import java.io.IOException

import androidx.fragment.app.FragmentActivity

import com.valtelin.agronet.lib.common.isSdkAbove
import com.valtelin.agronet.lib.common.toast
import com.valtelin.agronet.lib.common.framework.database.DatabaseManager
import com.valtelin.agronet.lib.common.framework.database.extension.queryCity
import com.valtelin.agronet.lib.common.framework.database.extension.queryDistrict
import com.valtelin.agronet.lib.common.framework.database.extension.queryProvince
import com.valtelin.agronet.lib.common.model.entity.AreaEntity

class LocationClient(
    private val context: Context
) {

    private val locationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * The listener reads this at delivery time, so fixes that arrive after release or before any
     * start reach no one.
     */
    private var onLocationSuccess: ((AgronetLocation?) -> Unit)? = null

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            onLocationSuccess?.invoke(mapLocation2AgronetLocation(location))
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

        // When a provider comes back on, its cached last fix is delivered at once if there is one;
        // otherwise updates are registered again through requestLocation.
        override fun onProviderEnabled(provider: String?) {
            if (provider != null && context.checkLocationPermission()) {
                val location = locationManager.getLastKnownLocation(provider)
                if (location != null) {
                    onLocationSuccess?.invoke(mapLocation2AgronetLocation(location))
                } else {
                    requestLocation()
                }
            }
        }

        override fun onProviderDisabled(provider: String?) {

        }

    }

    /**
     * isNecessary only decides whether the settings screen opens when isSdkAbove(29) holds and GPS
     * is off, and updates are requested in either case. Without permission, a FragmentActivity
     * context asks for it and requests location on grant, while any other context only shows a
     * toast.
     */
    fun startLocation(
        isNecessary: Boolean = false,
        onLocationSuccess: ((AgronetLocation?) -> Unit)? = null
    ) {
        this.onLocationSuccess = onLocationSuccess
        if (context.checkLocationPermission()) {
            if (isSdkAbove(29) && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                L.e("开始定位，请打开定位开关")
                if (isNecessary) {
                    // Starting an activity from a Context that is not an Activity needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        .apply { if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
                    toast("请打开定位开关")
                }
            }
            requestLocation()
        } else {
            if (context is FragmentActivity) {
                context.requestLocationPermission(
                    {
                        requestLocation()
                    },
                    {
                        toast("请先开启定位权限")
                    }
                )
            } else {
                toast("请先开启定位权限")
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestLocation() {
        // The network provider is used only when it is in the enabled list; otherwise GPS is
        // chosen even if GPS itself is disabled.
        val locationProvider =
            if (!locationManager.getProviders(true).contains(LocationManager.NETWORK_PROVIDER)) {
                LocationManager.GPS_PROVIDER
            } else {
                LocationManager.NETWORK_PROVIDER
            }
        // Removing first keeps the one listener registered once, so repeated calls from
        // startLocation or onProviderEnabled do not stack registrations.
        locationManager.removeUpdates(locationListener)
        // The minimum interval is 5 * 60 * 1000 = 300000 ms, five minutes, and the minimum
        // distance is 0, so only time limits updates.
        locationManager.requestLocationUpdates(
            locationProvider,
            5 * 60 * 1000,
            0F,
            locationListener
        )
    }

    /**
     * A null fix, a failed geocoder or an empty geocoder result gives null. Only the first address
     * is used, and each area is null when the database has no match. Coordinates come from that
     * address, narrowed to Float.
     */
    private fun mapLocation2AgronetLocation(rawLocation: Location?): AgronetLocation? {
        if (rawLocation != null) {
            val geocoder = Geocoder(ContextUtil.getContext())
            val result = try {
                geocoder.getFromLocation(rawLocation.latitude, rawLocation.longitude, 1)
            } catch (e: IOException) {
                null
            }
            if (!result.isNullOrEmpty()) {
                val location = result[0]
                val province = location.adminArea
                val city = location.locality
                val district = location.subLocality
                val databaseManager = DatabaseManager.getInstance()
                // Each area lookup is filtered by the geocoded names, and only the first match of
                // each query is kept.
                return AgronetLocation(
                    databaseManager.queryProvince(provinceName = province).firstOrNull(),
                    databaseManager.queryCity(provinceName = province, cityName = city).firstOrNull(),
                    databaseManager.queryDistrict(
                        provinceName = province,
                        cityName = city,
                        districtName = district
                    ).firstOrNull(),
                    location.latitude.toFloat(),
                    location.longitude.toFloat()
                )
            }
        }
        return null
    }

    /**
     * After this, no further fixes are delivered until startLocation is called again with a new
     * callback.
     */
    fun release() {
        onLocationSuccess = null
        locationManager.removeUpdates(locationListener)
    }

    data class AgronetLocation(
        val province: AreaEntity?,
        val city: AreaEntity?,
        val district: AreaEntity?,
        val latitude: Float,
        val longitude: Float
    )

}
