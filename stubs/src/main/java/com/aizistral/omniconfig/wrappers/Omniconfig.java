// Stand-in for Omniconfig's com.aizistral.omniconfig.wrappers.Omniconfig: holds only the members this mod calls.
package com.aizistral.omniconfig.wrappers;

/** Holder of the config parameter types; each parameter keeps its key, default and current value. */
public class Omniconfig {

    /** A whole percentage, e.g. 30 meaning 30%. */
    public static class Perhaps {
        private final int percent;

        public Perhaps(int percent) {
            this.percent = percent;
        }

        public int getValue() {
            return this.percent;
        }

        /** The percentage as a fraction: 30 gives 0.3. */
        public double asModifier() {
            return this.percent / 100.0;
        }

        @Override
        public String toString() {
            return String.valueOf(this.percent);
        }
    }

    public abstract static class Parameter<T> {
        private final String name;
        /**
         * After construction nothing replaces this default, because no config file is read, unlike
         * Omniconfig, whose parameters take the value saved in their config file.
         */
        private T value;

        protected Parameter(String name, T defaultValue) {
            this.name = name;
            this.value = defaultValue;
        }

        public String getName() {
            return this.name;
        }

        protected T get() {
            return this.value;
        }

        @Override
        public String toString() {
            return String.valueOf(this.value);
        }
    }

    public static class IntParameter extends Parameter<Integer> {
        public IntParameter(String name, int defaultValue) {
            super(name, defaultValue);
        }

        public int getValue() {
            return this.get();
        }
    }

    public static class DoubleParameter extends Parameter<Double> {
        public DoubleParameter(String name, double defaultValue) {
            super(name, defaultValue);
        }

        public double getValue() {
            return this.get();
        }
    }

    public static class PerhapsParameter extends Parameter<Perhaps> {
        public PerhapsParameter(String name, int defaultPercent) {
            super(name, new Perhaps(defaultPercent));
        }

        public Perhaps getValue() {
            return this.get();
        }
    }
}
