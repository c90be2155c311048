package com.tuya.sdk.core;

import android.app.Application;

/** Stand-in for the Tuya SDK component base class, written from this project's calls, not the vendor's code. */
public abstract class AbstractComponentService {
    public abstract void init(Application application);

    public abstract void dependencies();
}
