/*
 * Creates a single Volley RequestQueue lazily on the first getInstance call and returns that same
 * instance afterwards; MyApplication must already be created, since the queue is built from its
 * application context.
 */
package com.calbedor.someshwar.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.calbedor.someshwar.MyApplication;

/**
 * One Volley request queue for the whole app, made from the application context.
 */
public class VolleySingleton {

    private static VolleySingleton sInstance;
    private RequestQueue mRequestQueue;

    private VolleySingleton() {
        mRequestQueue = Volley.newRequestQueue(MyApplication.getAppContext());
    }

    /**
     * synchronized keeps two threads from both creating an instance.
     */
    public static synchronized VolleySingleton getInstance() {
        if (sInstance == null) {
            sInstance = new VolleySingleton();
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
