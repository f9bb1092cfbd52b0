/*
 * Hands out one shared Otto Bus created with ThreadEnforcer.ANY, so the bus can be used from any
 * thread without a main-thread check.
 */
package com.priviren.llama.android.lib;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one Otto bus.
 */
public final class BusProvider {
    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    private BusProvider() {
    }

    public static Bus getBus() {
        return BUS;
    }
}
