package com.google.firebase.analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.r;
import com.google.android.gms.measurement.AppMeasurement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b_2 implements a_2 {

    private static volatile a_2 b = null;
    private final AppMeasurement a;
    private final Map<String, Object> c;

    private b_2(AppMeasurement appMeasurement) {
        r.a(appMeasurement);
        this.a = appMeasurement;
        this.c = new ConcurrentHashMap<>();
    }

    public static a_2 a(Context context) {
        r.a(context);
        r.a(context.getApplicationContext());
        if (b == null) {
            synchronized (a_2.class) {
                if (b == null) {
                    b = new b_2(AppMeasurement.getInstance(context));
                }
            }
        }
        return b;
    }

    @Override
    public void a(String origin, String name, Bundle bundle) {
        if (bundle == null) bundle = new Bundle();
        if (!com.google.firebase.analytics.connector.internal.b_2.a(origin)) return;
        if (!com.google.firebase.analytics.connector.internal.b_2.a(name, bundle)) return;
        if (!com.google.firebase.analytics.connector.internal.b_2.a(origin, name, bundle)) return;
        a.logEventInternal(origin, name, bundle);
    }

    @Override
    public void a(String origin, String name, Object value) {
        if (!com.google.firebase.analytics.connector.internal.b_2.a(origin)) return;
        if (!com.google.firebase.analytics.connector.internal.b_2.b(name)) return;
        if (name.equals("_ce1") || name.equals("_ce2")) {
            if (!origin.equals("fcm") && !origin.equals("frc")) return;
        }
        a.setUserPropertyInternal(origin, name, value);
    }
}
