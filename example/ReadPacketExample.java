/*
 * Shows the full round trip for AVIOContext.read_packet. A Java lambda becomes an upcall stub that
 * is stored in a struct in a confined arena. main reads the pointer back and calls it in a loop
 * until the callback reports end of input.
 */
import com.garrivel.ffmpeg4java.macos.AVIOContext;

import java.lang.foreign.Arena;
import java.lang.foreign.MemorySegment;
import java.lang.foreign.ValueLayout;
import java.nio.charset.StandardCharsets;

/**
 * Serves the text given on the command line through an AVIOContext's read_packet callback, and
 * reads it back through the native function pointer stored in the struct, 4 bytes at a time.
 */
public class ReadPacketExample {

    public static void main(String[] args) {
        byte[] input = String.join(" ", args).getBytes(StandardCharsets.UTF_8);
        // The read position is a one-element array so that the lambda can advance it, which a
        // captured local variable could not do.
        int[] served = {0};
        try (Arena arena = Arena.ofConfined()) {
            MemorySegment ctx = AVIOContext.allocate(arena);
            MemorySegment buffer = arena.allocate(4);
            AVIOContext.buffer(ctx, buffer);
            // The 4-byte buffer caps each call. The input "hi there" comes back as "hi t", then
            // "here", then -1. With no arguments, the first call returns -1.
            AVIOContext.buffer_size(ctx, (int) buffer.byteSize());

            MemorySegment readPacket = AVIOContext.read_packet.allocate((opaque, buf, bufSize) -> {
                int n = Math.min(bufSize, input.length - served[0]);
                if (n == 0) {
                    return -1; // end of input
                }
                // buf arrives as a zero-length segment, so it is reinterpreted to bufSize before
                // the copy.
                MemorySegment.copy(input, served[0], buf.reinterpret(bufSize), ValueLayout.JAVA_BYTE, 0, n);
                served[0] += n;
                return n;
            }, arena);
            AVIOContext.read_packet(ctx, readPacket);

            int n;
            while ((n = AVIOContext.read_packet.invoke(AVIOContext.read_packet(ctx), MemorySegment.NULL,
                    AVIOContext.buffer(ctx), AVIOContext.buffer_size(ctx))) >= 0) {
                byte[] bytes = buffer.asSlice(0, n).toArray(ValueLayout.JAVA_BYTE);
                System.out.println("read_packet: " + n + " bytes \"" + new String(bytes, StandardCharsets.UTF_8) + "\"");
            }
            System.out.println("read_packet: " + n + ", end of input");
        }
    }
}
