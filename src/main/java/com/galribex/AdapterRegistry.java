package com.galribex;

import android.util.SparseArray;

/**
 * Network type to adapter class, filled by each adapter's static load().
 */
public class AdapterRegistry {
    private final SparseArray<Class> adapters = new SparseArray<Class>();

    public void register(int networkType, Class adapterClass) {
        adapters.put(networkType, adapterClass);
    }

    /**
     * Null when no adapter is registered for the network type.
     */
    public Class adapterClassFor(int networkType) {
        return adapters.get(networkType);
    }
}
