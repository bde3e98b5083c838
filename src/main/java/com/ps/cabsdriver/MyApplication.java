package com.ps.cabsdriver;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ps.cabsdriver.helper.LocaleHelper;

/**
 * Holds the one Volley queue of the app and applies the stored language to its resources.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        changeApp();
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }

    /**
     * Switches the application's resources to the stored language ("1" Arabic, "0" English).
     */
    @SuppressWarnings("deprecation")
    public void changeApp() {
        Context context = LocaleHelper.onAttach(this);
        getResources().updateConfiguration(context.getResources().getConfiguration(), getResources().getDisplayMetrics());
    }
}
