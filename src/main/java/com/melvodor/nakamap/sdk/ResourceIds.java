package com.melvodor.nakamap.sdk;

/** The id of an app resource by type and name, read from the app's R class. */
public final class ResourceIds {
    public static int getResourceId(String type, String name) {
        try {
            return Class.forName("jp.milazo.android.alice.R$" + type).getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type + "/" + name, e);
        }
    }
}
