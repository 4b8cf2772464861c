/*
 * Runtime-retained method annotation that CoreManager reads by reflection; the method is called
 * only when coreClientClass is the very class passed to notifyClients and the name and arguments
 * also match.
 */
package com.evdeza.xchat_framework.coremanager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a registered client that CoreManager calls when a core notifies coreClientClass
 * with the method's name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CoreClient {
    Class<?> coreClientClass();
}
