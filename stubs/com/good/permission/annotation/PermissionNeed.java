/*
 * Stand-in for the com.good.permission library (not served): marks a method that needs permissions.
 * Nothing weaves the aspect here; a caller hands the call to PermissionAspect itself.
 */
package com.good.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionNeed {
    String[] value();

    /** Handed to the @PermissionDenied method; the callers' prompts answer code 1. */
    int requestCode() default 1;
}
