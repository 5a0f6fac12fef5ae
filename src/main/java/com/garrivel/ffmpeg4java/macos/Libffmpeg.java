package com.garrivel.ffmpeg4java.macos;

import java.lang.foreign.AddressLayout;
import java.lang.foreign.FunctionDescriptor;
import java.lang.foreign.ValueLayout;
import java.lang.foreign.ValueLayout.OfInt;
import java.lang.foreign.ValueLayout.OfLong;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;

public class Libffmpeg {

    Libffmpeg() {
        // Should not be called directly
    }

    /**
     * C types on 64-bit macOS (LP64): int is 4 bytes; long, long long and pointers are 8.
     */
    public static final OfInt C_INT = ValueLayout.JAVA_INT;
    public static final OfLong C_LONG = ValueLayout.JAVA_LONG;
    public static final OfLong C_LONG_LONG = ValueLayout.JAVA_LONG;
    public static final AddressLayout C_POINTER = ValueLayout.ADDRESS;

    /**
     * The handle of the functional interface method {@code name} of {@code fi}, of the type that
     * {@code fdesc} gives, with the receiver as its leading argument.
     */
    static MethodHandle upcallHandle(Class<?> fi, String name, FunctionDescriptor fdesc) {
        try {
            // The lookup succeeds only if fi declares name with exactly the Java types that fdesc
            // maps to, such as MemorySegment for pointers and int for C int.
            return MethodHandles.lookup().findVirtual(fi, name, fdesc.toMethodType());
        } catch (ReflectiveOperationException ex) {
            // A failed lookup means fi and fdesc disagree. That is a programming error, not a
            // runtime condition.
            throw new AssertionError(ex);
        }
    }
}
