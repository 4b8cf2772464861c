/*
 * Annotation kept at runtime that attaches one integer value to a type declaration, so it can be
 * read through reflection.
 */
package com.evdeza.papa.libcommon.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ModuleId {
    int value();
}
