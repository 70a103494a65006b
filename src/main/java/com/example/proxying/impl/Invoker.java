/*
 * Holds one resolved handle for a proxy method.
 */
package com.example.proxying.impl;

import java.lang.invoke.MethodHandle;

/**
 * isStatic skips receiver binding in wrap; parameterCount sizes the spread argument array.
 */
public record Invoker(MethodHandle handle, boolean isStatic, int parameterCount) {
}
