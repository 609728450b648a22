package com.melvodor.nakamap.sdk;

/**
 * The id of an app resource by type and name, read from the app's R class, so it works before any
 * Context exists. get, getId and getIdentifier are other names of getResourceId.
 */
public final class ResourceIds {
    public static int getResourceId(String type, String name) {
        try {
            // Reflection on R means no Context is needed; type must name an R inner class, such as
            // "id", "string" or "layout".
            return Class.forName("jp.milazo.android.alice.R$" + type).getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            // A missing resource throws unchecked, with "type/name" as the message.
            throw new IllegalArgumentException(type + "/" + name, e);
        }
    }

    public static int get(String type, String name) {
        return getResourceId(type, name);
    }

    public static int getId(String type, String name) {
        return getResourceId(type, name);
    }

    public static int getIdentifier(String type, String name) {
        return getResourceId(type, name);
    }
}
