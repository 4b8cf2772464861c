/*
 * Null-tolerant emptiness check; isListEmpty is an alias.
 */
package com.evdeza.papa.libcommon.utils;

import java.util.Collection;

public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        // Null counts as empty.
        return list == null || list.isEmpty();
    }

    public static boolean isListEmpty(Collection<?> list) {
        return isEmpty(list);
    }
}
