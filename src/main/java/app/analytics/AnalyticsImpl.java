/*
 * Keeps one process-wide AnalyticsApi, built lazily under double-checked locking, that forwards
 * events and user properties to a connector made from the application context and a small options
 * Bundle. Calls reach the connector only after the e9.b_2 checks accept origin and name. Rejected
 * calls return with no signal. Listener registration stores one wrapper per accepted origin in a
 * concurrent map, which hasListener reads to refuse repeats.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import b9.f_2;

import com.google.android.gms.internal.measurement.s3_2;

import da.d_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import m6.n_2;

public class AnalyticsImpl implements AnalyticsApi {

    /**
     * Volatile so that a thread reading it non-null outside the lock also sees the fully built
     * object.
     */
    public static volatile AnalyticsApi instance;
    public final c7.a_2 connector;
    public final Map listeners;

    public AnalyticsImpl(c7.a_2 connector) {
        n_2.j(connector);
        this.connector = connector;
        this.listeners = new ConcurrentHashMap<>();
    }

    public static AnalyticsApi getInstance(f_2 firebaseApp, Context context, d_2 subscriber) {
        n_2.j(firebaseApp);
        n_2.j(context);
        n_2.j(subscriber);
        n_2.j(context.getApplicationContext());
        // The unlocked check skips the lock once the object is built. The repeat inside the lock
        // stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (AnalyticsImpl.class) {
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    // When this test fails, the Bundle reaches the connector empty.
                    if (firebaseApp.u()) {
                        subscriber.a(b9.b_2.class, Runnable::run, event -> {
                            throw null;
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.t());
                    }
                    AnalyticsImpl analytics = new AnalyticsImpl(s3_2.o(context, bundle).p());
                    instance = analytics;
                }
            }
        }
        return instance;
    }

    @Override
    public void logEvent(String origin, String name, Bundle bundle) {
        // A null bundle becomes an empty one. A caller's non-null bundle is changed in place by
        // the putLong below.
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (e9.b_2.a(origin) && e9.b_2.b(name, bundle) && e9.b_2.e(origin, name, bundle)) {
            // Only origin "clx" with name "_ae" gets "_r" set to 1L; any other pair is forwarded
            // unchanged.
            if ("clx".equals(origin) && "_ae".equals(name)) {
                bundle.putLong("_r", 1L);
            }
            connector.a(origin, name, bundle);
        }
    }


    @Override
    public AnalyticsApi.Registration registerAnalyticsListener(String origin, AnalyticsListener listener) {
        n_2.j(listener);
        // Null is returned when the origin is rejected, already has a listener, or is neither
        // "fiam" nor "clx".
        if (e9.b_2.a(origin) && !hasListener(origin)) {
            c7.a_2 connector = this.connector;
            Object values = null;
            if ("fiam".equals(origin)) {
                values = new e9.d_2(connector, listener);
            } else if ("clx".equals(origin)) {
                values = new e9.f_2(connector, listener);
            }
            if (values != null) {
                this.listeners.put(origin, values);
                return new Registration() {};
            }
        }
        return null;
    }

    @Override
    public void setUserProperty(String origin, String name, Object value) {
        if (e9.b_2.a(origin) && e9.b_2.d(origin, name)) {
            connector.c(origin, name, value);
        }
    }

    public final boolean hasListener(String name) {
        if (!name.isEmpty()) {
            Map map = listeners;
            return map.containsKey(name) && map.get(name) != null;
        }
        return false;
    }

}
