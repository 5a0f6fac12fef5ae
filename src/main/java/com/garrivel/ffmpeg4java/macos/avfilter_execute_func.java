/*
 * Bridges a native callback taking four pointers and an int job count and returning an int, in
 * both directions: a Java Function can become a native stub, and a native function pointer can be
 * called from Java. Both directions share one descriptor.
 */
package com.garrivel.ffmpeg4java.macos;

import java.lang.foreign.Arena;
import java.lang.foreign.FunctionDescriptor;
import java.lang.foreign.Linker;
import java.lang.foreign.MemorySegment;
import java.lang.invoke.MethodHandle;

public class avfilter_execute_func {

    avfilter_execute_func() {
        // Should not be called directly
    }
    private static final FunctionDescriptor DESCRIPTOR = FunctionDescriptor.of(
        Libffmpeg.C_INT,
        Libffmpeg.C_POINTER,
        Libffmpeg.C_POINTER,
        Libffmpeg.C_POINTER,
        Libffmpeg.C_POINTER,
        Libffmpeg.C_INT
    );

    /**
     * The function descriptor of this function pointer
     */
    public static FunctionDescriptor descriptor() {
        return DESCRIPTOR;
    }

    public interface Function {
        int apply(MemorySegment ctx, MemorySegment func, MemorySegment arg, MemorySegment ret, int nb_jobs);
    }

    private static final MethodHandle UPCALL_HANDLE = Libffmpeg.upcallHandle(Function.class, "apply", DESCRIPTOR);

    /**
     * Allocate an upcall stub for the given function.
     */
    public static MemorySegment allocate(Function fi, Arena arena) {
        // The stub lives only as long as the arena, so native code must not call it after the
        // arena closes.
        return Linker.nativeLinker().upcallStub(UPCALL_HANDLE.bindTo(fi), DESCRIPTOR, arena);
    }

    /**
     * No target address is bound here, so invoke passes the function pointer as the first
     * argument.
     */
    private static final MethodHandle DOWNCALL_HANDLE = Linker.nativeLinker().downcallHandle(
        DESCRIPTOR
    );

    /**
     * Invoke the function pointed to by this function pointer
     */
    public static int invoke(MemorySegment funcPtr, MemorySegment ctx, MemorySegment func, MemorySegment arg, MemorySegment ret, int nb_jobs) {
        // The int cast must match the descriptor exactly for invokeExact, and any Throwable is
        // rethrown as an AssertionError.
        try { return (int) DOWNCALL_HANDLE.invokeExact(funcPtr, ctx, func, arg, ret, nb_jobs); }
        catch (Throwable ex) { throw new AssertionError("should not reach here", ex); }
    }
}
