// Stand-in for AMap's forward geocoding result; the app requests no forward geocoding, so it is empty.
package com.amap.api.services.geocoder;

/**
 * Has none of AMap's members, such as its address list.
 */
public class GeocodeResult {
}
