// Stand-in for Minecraft Forge's net.minecraftforge.common.util.LazyOptional: holds only the members this mod calls.
package net.minecraftforge.common.util;

import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

/** A value made on first use by its supplier; empty when there is no supplier or after invalidate(). */
public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final NonNullSupplier<T> supplier;
    private T value;
    private boolean valid = true;

    private LazyOptional(NonNullSupplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    private T getValue() {
        if (!valid || supplier == null) {
            return null;
        }
        if (value == null) {
            // A null from the supplier throws here, where Forge logs it and treats the optional as
            // empty.
            value = Objects.requireNonNull(supplier.get(), "LazyOptional supplier returned null");
        }
        return value;
    }

    /**
     * Checks only that a supplier exists and valid holds, without calling the supplier, unlike
     * Forge, which resolves the value to answer.
     */
    public boolean isPresent() {
        return supplier != null && valid;
    }

    public void ifPresent(NonNullConsumer<? super T> consumer) {
        T val = getValue();
        if (val != null) {
            consumer.accept(val);
        }
    }

    public <U> LazyOptional<U> map(NonNullFunction<? super T, ? extends U> mapper) {
        T val = getValue();
        if (val == null) {
            return empty();
        }
        U mapped = mapper.apply(val);
        return mapped == null ? empty() : LazyOptional.of(() -> mapped);
    }

    public Optional<T> resolve() {
        return Optional.ofNullable(getValue());
    }

    public T orElse(T other) {
        T val = getValue();
        return val != null ? val : other;
    }

    public T orElseThrow() {
        T val = getValue();
        if (val == null) {
            throw new NoSuchElementException("No value present");
        }
        return val;
    }

    public <X extends Throwable> T orElseThrow(Supplier<? extends X> exceptionSupplier) throws X {
        T val = getValue();
        if (val == null) {
            throw exceptionSupplier.get();
        }
        return val;
    }
}
