/*
 * Runtime-retained type annotation carrying a class; the unbounded Class<?> gives no compile-time
 * check that it is a presenter.
 */
package com.evdeza.papa.libcommon.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the presenter class that an MVP activity or fragment creates for itself.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PresenterBinding {
    Class<?> value();
}
