/*
 * Stand-in for the com.good.permission library (not served): runs a @PermissionNeed method when its
 * permissions are granted, and otherwise calls its object's @PermissionDenied method with the
 * request code.
 */
package com.good.permission.aop;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.good.permission.annotation.PermissionDenied;
import com.good.permission.annotation.PermissionNeed;

import org.aspectj.lang.ProceedingJoinPoint;

import java.lang.reflect.Method;

public class PermissionAspect {
    private static final PermissionAspect INSTANCE = new PermissionAspect();

    public static PermissionAspect aspectOf() {
        return INSTANCE;
    }

    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, PermissionNeed permissionNeed) throws Throwable {
        Object target = joinPoint.getThis();
        Context context = (Context) target;
        for (String permission : permissionNeed.value()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied(target, permissionNeed.requestCode());
                return null;
            }
        }
        return joinPoint.proceed();
    }

    private static void denied(Object target, int requestCode) throws Exception {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(PermissionDenied.class)) {
                    method.setAccessible(true);
                    method.invoke(target, requestCode);
                    return;
                }
            }
        }
    }
}
