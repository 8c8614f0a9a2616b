// Stand-in for Omniconfig's com.aizistral.omniconfig.wrappers.OmniconfigWrapper: holds only the members this mod calls.
package com.aizistral.omniconfig.wrappers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the parameters of one config category (one item's onConfig). Each get* call makes a
 * parameter holding the default it was given; parameters are kept by key so they can be read back.
 */
public class OmniconfigWrapper {
    private final Map<String, Omniconfig.Parameter<?>> parameters = new LinkedHashMap<>();

    public OmniconfigWrapper(String category) {
    }

    public Omniconfig.IntParameter getInt(String key, int defaultValue) {
        Omniconfig.IntParameter parameter = new Omniconfig.IntParameter(key, defaultValue);
        this.parameters.put(key, parameter);
        return parameter;
    }

    public Omniconfig.DoubleParameter getDouble(String key, double defaultValue) {
        Omniconfig.DoubleParameter parameter = new Omniconfig.DoubleParameter(key, defaultValue);
        this.parameters.put(key, parameter);
        return parameter;
    }

    public Omniconfig.PerhapsParameter getPerhaps(String key, int defaultValue) {
        Omniconfig.PerhapsParameter parameter = new Omniconfig.PerhapsParameter(key, defaultValue);
        this.parameters.put(key, parameter);
        return parameter;
    }
}
