package compat;

import java9.util.function.BiFunction;
import java9.util.function.Function;

public final class CompositionHelper {
    private CompositionHelper() {
    }

    /**
     * Returns a function that applies {@code first}, then {@code after} to its result.
     */
    public static <T, U, R, V> BiFunction<T, U, V> andThen(BiFunction<T, U, R> first, Function<? super R, ? extends V> after) {
        return (t, u) -> after.apply(first.apply(t, u));
    }
}
