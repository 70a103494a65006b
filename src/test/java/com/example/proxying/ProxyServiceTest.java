/*
 * Exercises the reflective proxy service against small nested classes. An interface marked @Proxy
 * is registered for a target class, and its supplier then wraps an existing object or creates one.
 * Each interface method is forwarded to a target method or field of its own name or the name its
 * annotation gives, statics and superclass fields included. Suppliers are found by exact target
 * class, and registration fails up front for what it cannot map, except mappings marked optional.
 */
package com.example.proxying;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.proxying.api.ProxyService;
import com.example.proxying.api.annotation.Call;
import com.example.proxying.api.annotation.Get;
import com.example.proxying.api.annotation.Proxy;
import com.example.proxying.api.annotation.Set;

import org.junit.jupiter.api.Test;

public class ProxyServiceTest {
    static class Base {
        private String baseName = "base";
    }

    static class Target extends Base {
        /**
         * Static state shared by every test in the JVM: the first test leaves it as changed, so no
         * test may rely on its initial value.
         */
        private static String label = "label";
        private final String name;
        private int count;

        /**
         * Private on purpose: create still reaches it by matching the argument types String and
         * int.
         */
        private Target(String name, int count) {
            this.name = name;
            this.count = count;
        }

        String greet(String who) {
            return name + " greets " + who;
        }

        private String secret() {
            return "secret of " + name;
        }

        private static int twice(int value) {
            return 2 * value;
        }
    }

    static class Other {
        private String hidden() {
            return "hidden";
        }
    }

    @Proxy(Target.class)
    public interface TargetProxy {
        /**
         * No annotation: forwarded to the target's greet, matched by this method's own name and
         * parameters.
         */
        String greet(String who);

        @Call("secret")
        String revealed();

        @Call(value = "twice", isStatic = true)
        int twice(int value);

        /**
         * Names are tried in order; Target has no missingCount, so count is used, which the first
         * test checks by writing 7 and reading it back.
         */
        @Get({"missingCount", "count"})
        int count();

        @Set("count")
        void count(int count);

        @Get(value = "label", isStatic = true)
        String label();

        @Set(value = "label", isStatic = true)
        void label(String label);

        /**
         * Declared on Base, not Target; the first test shows the field is still found.
         */
        @Get("baseName")
        String baseName();

        /**
         * Runs on the proxy and calls back through its own mappings: after count(7) on a Target
         * named t it gives t greets all 7.
         */
        default String describe() {
            return greet("all") + " " + count();
        }
    }

    /**
     * Targets named by string: no.such.Other does not exist, yet the proxy works on Other, so a
     * missing name is passed over for the next.
     */
    @Proxy(target = {"no.such.Other", "com.example.proxying.ProxyServiceTest$Other"})
    interface PartialProxy {
        @Call("hidden")
        String hidden();

        @Call(value = "absent", optional = true)
        String absent();
    }

    interface Unmarked { }

    /**
     * Neither name exists, so register fails, and the test expects the message to mention
     * no.such.Second.
     */
    @Proxy(target = {"no.such.First", "no.such.Second"})
    interface Lost { }

    @Proxy(Target.class)
    interface Broken {
        void noSuchMethod();
    }

    @Test
    void wrappedObjectForwardsEveryKindOfMapping() {
        var proxy = ProxyService.get().register(TargetProxy.class).wrap(new Target("t", 1));
        assertEquals("t greets you", proxy.greet("you"));
        assertEquals("secret of t", proxy.revealed());
        assertEquals(42, proxy.twice(21));
        proxy.count(7);
        assertEquals(7, proxy.count());
        proxy.label("changed");
        assertEquals("changed", proxy.label());
        assertEquals("changed", Target.label);
        assertEquals("base", proxy.baseName());
        assertEquals("t greets all 7", proxy.describe());
        // equals, hashCode and toString are answered by the proxy itself, by identity, not
        // forwarded to the Target.
        assertTrue(proxy.equals(proxy));
        assertEquals(System.identityHashCode(proxy), proxy.hashCode());
        assertTrue(proxy.toString().startsWith(TargetProxy.class.getName() + "@"));
    }

    @Test
    void serviceFindsSuppliersByExactTargetClass() {
        var service = ProxyService.get();
        var supplier = service.register(TargetProxy.class);
        assertSame(supplier, service.tryFindSupplier(Target.class));
        assertSame(supplier, service.findSupplier(Target.class));
        assertEquals("w greets you", service.<TargetProxy>tryWrap(new Target("w", 0)).greet("you"));
        assertEquals("w greets you", service.<TargetProxy>wrap(new Target("w", 0)).greet("you"));

        // Base is Target's superclass yet finds no supplier: the try forms give null, the others
        // throw IllegalStateException.
        assertNull(service.tryFindSupplier(Base.class));
        assertThrows(IllegalStateException.class, () -> service.findSupplier(Base.class));
        assertNull(service.tryWrap(new Base()));
        assertThrows(IllegalStateException.class, () -> service.wrap(new Base()));
    }

    @Test
    void registerRefusesWhatItCannotMap() {
        var service = ProxyService.get();
        assertThrows(IllegalStateException.class, () -> service.register(Unmarked.class));
        var lost = assertThrows(RuntimeException.class, () -> service.register(Lost.class));
        assertTrue(lost.getMessage().contains("no.such.Second"));
        var broken = assertThrows(IllegalStateException.class, () -> service.register(Broken.class));
        assertTrue(broken.getMessage().contains("noSuchMethod"));
    }

    @Test
    void optionalMappingFailsOnlyWhenCalled() {
        var proxy = ProxyService.get().register(PartialProxy.class).wrap(new Other());
        assertEquals("hidden", proxy.hidden());
        assertThrows(IllegalStateException.class, proxy::absent);
    }

    @Test
    void createBuildsTargetThroughMatchingConstructor() {
        var supplier = ProxyService.get().register(TargetProxy.class);
        var created = supplier.create("made", 5);
        assertEquals("made greets you", created.greet("you"));
        assertEquals(5, created.count());
        // Two ints match no constructor of Target, so create throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> supplier.create(1, 2));
    }
}
