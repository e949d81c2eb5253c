package com.cyratro.android.framework.location;

import com.amap.api.location.AMapLocationListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

/**
 * Keeps one request per listener and one Timer per request; both maps are plain HashMaps with no
 * locking.
 */
public class LocationSession {
    private static final String TAG = "LocationSession";
    /**
     * ID generated when the session is created, used to mark location session.
     */
    private String id;

    /**
     * Request mapper to store current request.
     */
    private final Map<AMapLocationListener, LocationRequest> requestMapper = new HashMap<>();
    /**
     * A timer mapper to store location request timer task associated with
     * current session, used to stop location callback and purge associated
     * timer when location finish.
     */
    private final Map<LocationRequest, Timer> timerMapper = new HashMap<>();

    /**
     * generate a new session with a unique id.
     *
     * @return a new {@link LocationSession}
     */
    static LocationSession generate() {
        LocationSession session = new LocationSession();
        // The id is wall-clock millis plus a random UUID, e.g. "1700000000000-<uuid>"; equals and
        // hashCode read it, so sessions should come from generate().
        session.id = System.currentTimeMillis() + "-" + UUID.randomUUID();
        return session;
    }

    /**
     * Test whether current request has read from cache.
     *
     * @param listener registered listener previous.
     * @return return {@code true} represents it has loaded from cache. {@code false} is opposite.
     */
    boolean requestHasReadFromCache(AMapLocationListener listener) {
        // A null or unregistered listener reports false, the same as a request not yet served from
        // cache.
        if (listener != null) {
            LocationRequest request = requestMapper.get(listener);
            if (request != null) {
                return request.readFromCache;
            }
        }
        return false;
    }

    /**
     * Save registered location listener to session,
     * after we register such listener we will give
     * {@link com.amap.api.location.AMapLocation} to caller.
     *
     * @param listener       to be notified when we received user's location or timeout.
     * @param tolerateDelay  set a tolerate delay to wait location callback response.
     * @param cacheExpires   set current session's location cache expires.
     * @return {@code false} if the listener is null, otherwise {@code true}.
     */
    boolean request(AMapLocationListener listener, long tolerateDelay, long cacheExpires) {
        if (listener == null) {
            return false;
        }
        // A duplicate listener starts no second timer; the delay and cache expiry from the first
        // call stay in effect.
        if (requestMapper.containsKey(listener)) {
            return true;
        }
        // The request is mapped before its timer is scheduled, so it is already registered when
        // the task fires.
        LocationRequest request = new LocationRequest(this);
        requestMapper.put(listener, request);

        // begin location request process...
        begin(listener, request, tolerateDelay, cacheExpires);
        return true;
    }

    /**
     * submit a location request, dealing its timeout and create a {@link LocationRequestTimerTask}.
     *
     * @param listener       a listener to handle the location callback.
     * @param request        the current request which has registered previous.
     * @param tolerateDelay  set how much a tolerate delay to wait your location callback response.
     * @param cacheExpires   set current session's location cache expires.
     */
    private void begin(AMapLocationListener listener, LocationRequest request, long tolerateDelay, long cacheExpires) {
        // A Timer per request lets one request be cancelled without touching the others.
        Timer timer = new Timer();
        timerMapper.put(request, timer);
        // The delay is in milliseconds; a negative tolerateDelay makes Timer.schedule throw
        // IllegalArgumentException.
        timer.schedule(new LocationRequestTimerTask(
                this, request, listener, cacheExpires), tolerateDelay);
    }

    /**
     * Finish all requests, end current session's procedure.
     */
    void finish() {
        for (Map.Entry<AMapLocationListener, LocationRequest> entry : requestMapper.entrySet()) {
            // to cancel and purge all current request timer in time.
            Timer timer = timerMapper.get(entry.getValue());
            // Cancelling first stops a task that has not started yet from firing after the request
            // is finished.
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }

            entry.getValue().finish();
        }
        // The maps are cleared after the loop because removing entries while iterating would throw
        // ConcurrentModificationException.
        timerMapper.clear();
        requestMapper.clear();
    }

    /**
     * finish current request, and remove it from current session.
     *
     * @param listener mapping with a {@link LocationRequest}
     */
    void finish(AMapLocationListener listener) {
        if (listener != null) {
            LocationRequest request = requestMapper.get(listener);
            if (request != null) {
                Timer timer = timerMapper.get(request);
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timerMapper.remove(request);
                }
                request.finish();
            }
            requestMapper.remove(listener);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LocationSession session = (LocationSession) o;
        // Sessions are equal only when their ids match.
        return id.equals(session.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "LocationSession{" + "id='" + id + '\'' + '}';
    }
}
