/*
 * Class-level annotation naming a presenter class, kept at runtime so it can be read by
 * reflection.
 */
package com.evdeza.papa.libcommon.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Same as {@link PresenterBinding}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CreatePresenter {
    /**
     * Any class is accepted at compile time.
     */
    Class<?> value();
}
