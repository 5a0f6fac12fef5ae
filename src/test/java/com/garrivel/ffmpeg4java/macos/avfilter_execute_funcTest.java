/*
 * Checks that a Java lambda turned into an avfilter_execute_func pointer gets its four addresses
 * and job count in order when called through that pointer, and that its result comes back.
 */
package com.garrivel.ffmpeg4java.macos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.foreign.Arena;
import java.lang.foreign.MemorySegment;
import java.util.List;
import org.junit.jupiter.api.Test;

class avfilter_execute_funcTest {

    @Test
    void roundTripsThroughANativeFunctionPointer() {
        Object[] got = new Object[1];
        try (Arena arena = Arena.ofConfined()) {
            MemorySegment fp = avfilter_execute_func.allocate((ctx, func, arg, ret, nbJobs) -> {
                got[0] = List.of(ctx.address(), func.address(), arg.address(), ret.address(), nbJobs);
                return -22;
            }, arena);
            // The addresses 1 to 4 are only recorded and never dereferenced, and -22 must come
            // back unchanged.
            assertEquals(-22, avfilter_execute_func.invoke(fp, MemorySegment.ofAddress(1), MemorySegment.ofAddress(2),
                    MemorySegment.ofAddress(3), MemorySegment.ofAddress(4), 5));
            assertEquals(List.of(1L, 2L, 3L, 4L, 5), got[0]);
        }
    }
}
