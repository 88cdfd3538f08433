/*
 * Stand-in for the com.good.permission library (not served): marks the method, taking the request
 * code, that is called when a needed permission is not granted.
 */
package com.good.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionDenied {
}
