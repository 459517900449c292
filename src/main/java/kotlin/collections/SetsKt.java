/*
 * Exposes set helpers as static methods, each passing its arguments unchanged to a same-named
 * method on SetsKt__SetsJVMKt, SetsKt__SetsKt or SetsKt___SetsKt, so callers reach all of them
 * through this one class.
 */
package kotlin.collections;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class SetsKt extends SetsKt___SetsKt {
    public static <T> Set<T> build(Set<T> set) {
        return SetsKt__SetsJVMKt.build(set);
    }

    public static <E> Set<E> createSetBuilder() {
        return SetsKt__SetsJVMKt.createSetBuilder();
    }

    public static <T> Set<T> emptySet() {
        return SetsKt__SetsKt.emptySet();
    }

    public static <T> LinkedHashSet<T> linkedSetOf(T... elements) {
        return SetsKt__SetsKt.linkedSetOf(elements);
    }

    /**
     * The raw casts drop the wildcard types so the call compiles against the signature of
     * SetsKt___SetsKt.minus.
     */
    public static <T> Set<T> minus(Set<? extends T> set, Iterable<? extends T> iterable) {
        return SetsKt___SetsKt.minus((Set) set, (Iterable) iterable);
    }

    /**
     * Casting the element to Object selects the single-element overload rather than the Iterable
     * one.
     */
    public static <T> Set<T> minus(Set<? extends T> set, T element) {
        return SetsKt___SetsKt.minus((Set) set, (Object) element);
    }

    public static <T> Set<T> plus(Set<? extends T> set, Iterable<? extends T> iterable) {
        return SetsKt___SetsKt.plus((Set) set, (Iterable) iterable);
    }

    public static <T> Set<T> plus(Set<? extends T> set, T element) {
        return SetsKt___SetsKt.plus((Set) set, (Object) element);
    }

    public static <T> Set<T> setOf(T element) {
        return SetsKt__SetsJVMKt.setOf(element);
    }

    public static <T> Set<T> setOf(T... elements) {
        return SetsKt__SetsKt.setOf(elements);
    }
}
