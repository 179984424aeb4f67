/*
 * Records at construction the type argument an anonymous subclass gave this class, so getType can
 * hand a full generic type such as List<Foo> to Gson.
 */
package com.app.commonlibrary.utils.type;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type for Gson: {@code new TypeHolder<List<Foo>>() {}.getType()}.
 */
public abstract class TypeHolder<T> {
    private final Type type;

    protected TypeHolder() {
        Type superclass = getClass().getGenericSuperclass();
        // A raw subclass has no type argument and fails here.
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("Missing type argument on " + getClass());
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
