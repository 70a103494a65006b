/*
 * Checks that FunctionalInterfaceBridge.convert implements another single-method interface by
 * calling a given Function, and that it refuses a target interface with two abstract methods.
 */
package com.example.proxying.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.function.Function;

import org.junit.jupiter.api.Test;

class FunctionalInterfaceBridgeTest {
    interface Mapper {
        Object map(Object value);
    }

    interface TwoMethods {
        Object first(Object value);

        Object second(Object value);
    }

    /**
     * Wraps its input as F(...), so map("x") giving F(x) shows the call went through this
     * function.
     */
    private final Function<Object, Object> function = value -> "F(" + value + ")";

    @Test
    void convertsFunctionIntoOwnInterface() {
        assertEquals("F(x)", FunctionalInterfaceBridge.convert(Mapper.class, function).map("x"));
    }

    @Test
    void refusesTargetWithTwoAbstractMethods() {
        assertThrows(IllegalArgumentException.class, () -> FunctionalInterfaceBridge.convert(TwoMethods.class, function));
    }
}
