package com.quanevan.common.Utils;

/**
 * Makes new objects of a class by its no-argument constructor.
 */
public class InstanceCreator<T> {
    private final Class<? extends T> type;

    public InstanceCreator(Class<? extends T> type) {
        this.type = type;
    }

    public T create() {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + type.getName(), e);
        }
    }
}
