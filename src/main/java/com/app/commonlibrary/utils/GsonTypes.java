/*
 * Gives four interchangeable base classes for capturing a full generic type. An anonymous subclass
 * such as new TypeToken<List<Foo>>() {} fixes T in its superclass declaration, and each
 * constructor reads it back once through typeArgumentOf and keeps it for getType.
 */
package com.app.commonlibrary.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type for Gson: {@code new GsonTypes.TypeToken<List<Foo>>() {}.getType()}.
 * The four nested classes differ only in name.
 */
public class GsonTypes {

    /**
     * The type argument that an anonymous subclass gave to its generic superclass.
     */
    static Type typeArgumentOf(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A raw subclass, such as new TypeToken() {}, has a plain Class as its superclass and
        // fails here.
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("Missing type argument on " + subclass);
        }
        // Index 0 is the only argument; for TypeToken<List<Foo>> it is the ParameterizedType
        // List<Foo>, not the erased List.
        return ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public abstract static class TypeToken<T> {
        private final Type type;

        protected TypeToken() {
            // getClass() is the runtime subclass, so the type is read once, at construction.
            type = typeArgumentOf(getClass());
        }

        public Type getType() {
            return type;
        }
    }

    public abstract static class Token<T> {
        private final Type type;

        protected Token() {
            type = typeArgumentOf(getClass());
        }

        public Type getType() {
            return type;
        }
    }

    public abstract static class TypeHolder<T> {
        private final Type type;

        protected TypeHolder() {
            type = typeArgumentOf(getClass());
        }

        public Type getType() {
            return type;
        }
    }

    public abstract static class TypeCapture<T> {
        private final Type type;

        protected TypeCapture() {
            type = typeArgumentOf(getClass());
        }

        public Type getType() {
            return type;
        }
    }
}
