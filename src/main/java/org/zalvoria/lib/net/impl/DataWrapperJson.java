/*
 * Converts between JSON text and objects with one Gson shared by every instance and the static
 * helpers. Only wrapper wraps its result, as a success TransferObject.
 */
package org.zalvoria.lib.net.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

import org.zalvoria.lib.rxjava.TransferObject;

/**
 * Parses the response text with Gson into the class given to the constructor.
 */
public class DataWrapperJson implements DataWrapper {

    private static final Gson gson = new Gson();

    private final Class cls;

    public DataWrapperJson(Class cls) {
        this.cls = cls;
    }

    @Override
    public TransferObject wrapper(String stringData) {
        return TransferObject.success(gson.fromJson(stringData, cls));
    }

    public static String toJsonString(Serializable obj) {
        return gson.toJson(obj);
    }

    public static <T> T jsonToObject(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * A TypeToken keeps generic element types, such as those of a List, that a plain Class would
     * lose.
     */
    public static <T> T jsonToType(String json, TypeToken<T> type) {
        return gson.fromJson(json, type.getType());
    }
}
