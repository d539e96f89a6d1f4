/*
 * Sends a device Location's coordinates and a caller-supplied key to the geocoder operation on the
 * Baidu Map API host, and the reply comes back as a LocationResponse through the callback.
 */
package com.quanevan.service.social;

import android.location.Location;
import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.PostServiceRequest;
import com.quanevan.service.common.RequestPolicy;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.LocationResponse;

public class GeocoderService extends BaseService {

    public GeocoderService(Handler ui_thread_handler) {
        super(ui_thread_handler);
    }

    /**
     * A fixed static host, not taken from GlobalConfig like the social services.
     */
    public static String getBaiduMapUrl() {
        return "http://api.map.baidu.com";
    }

    public void geocode(Location loc, String key, ServiceCallback<LocationResponse> serviceCallback) {
        PostServiceRequest<LocationResponse> fServiceRequest = new PostServiceRequest<>(
                getBaiduMapUrl(),
                "geocoder",
                LocationResponse.class);

        fServiceRequest.setHandler(handler);
        fServiceRequest.setCallback(serviceCallback);
        fServiceRequest.setPolicy(RequestPolicy.forRead());
        fServiceRequest.addParam("output", "json");
        // Latitude comes first, joined by a comma: 31.2 and 121.5 give "31.2,121.5". Java's
        // double-to-string conversion sets the digits, and a null loc throws here before anything
        // is queued.
        fServiceRequest.addParam("location", loc.getLatitude() + "," + loc.getLongitude());
        // No requireAuth call follows; only this key parameter goes with the request.
        fServiceRequest.addParam("key", key);
        enqueue(fServiceRequest);
    }
}
