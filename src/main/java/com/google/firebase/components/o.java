package com.google.firebase.components;

import com.google.android.gms.common.internal.r;
import com.google.firebase.a.a_2;
import com.google.firebase.a.b_2;
import com.google.firebase.a.c_2;
import com.google.firebase.a.d_2;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class o implements c_2, d_2 {
    private final Map<Class<?>, ConcurrentHashMap<b_2<Object>, Executor>> a = new HashMap<>();
    private Queue<a_2<?>> b = new ArrayDeque<>();
    private final Executor c;

    o(Executor executor) {
        this.c = executor;
    }

    public void a(a_2<?> event) {
        r.a(event);
        synchronized (this) {
            if (b != null) {
                b.add(event);
                return;
            }
        }
        for (Map.Entry<b_2<Object>, Executor> entry : b(event)) {
            entry.getValue().execute(() -> ((b_2) entry.getKey()).a(event));
        }
    }

    private synchronized Set<Map.Entry<b_2<Object>, Executor>> b(a_2<?> event) {
        Map<b_2<Object>, Executor> handlers = a.get(event.a());
        if (handlers == null) return Collections.emptySet();
        return handlers.entrySet();
    }

    public synchronized <T> void a(Class<T> type, Executor executor, b_2<? super T> handler) {
        r.a(type);
        r.a(handler);
        r.a(executor);
        if (!a.containsKey(type)) {
            a.put(type, new ConcurrentHashMap<>());
        }
        a.get(type).put((b_2<Object>) handler, executor);
    }

    @Override
    public <T> void a(Class<T> type, b_2<? super T> handler) {
        a(type, c, handler);
    }

    final void a() {
        Queue<a_2<?>> pending = null;
        synchronized (this) {
            if (b != null) {
                pending = b;
                b = null;
            }
        }
        if (pending != null) {
            for (a_2<?> event : pending) {
                a(event);
            }
        }
    }
}
