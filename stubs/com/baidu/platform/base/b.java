/*
 * Stand-in for the Baidu search SDK's internals (not served): receives a parsed result.
 */
package com.baidu.platform.base;

public interface b<T> {
    void a(T result);
}
