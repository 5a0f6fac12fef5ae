/*
 * Checks the AVIOContext binding against the 64-bit macOS layout. The struct is 208 bytes, arrays
 * of it are sliced by index, and bare addresses can be widened back to one or more structs. Each
 * field has its expected offset and size and round-trips through its setter and getter. Each
 * callback field stores a Java upcall that answers correctly when called through the pointer read
 * back from the struct. The field checks share one segment and go through placed plus one helper
 * per width; the callback checks share one result slot that each call overwrites.
 */
package com.garrivel.ffmpeg4java.macos;

import static java.lang.foreign.MemoryLayout.PathElement.groupElement;
import static java.lang.foreign.ValueLayout.ADDRESS;
import static java.lang.foreign.ValueLayout.JAVA_INT;
import static java.lang.foreign.ValueLayout.JAVA_LONG;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.foreign.Arena;
import java.lang.foreign.MemorySegment;
import java.lang.foreign.ValueLayout;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.ObjIntConsumer;
import java.util.function.ObjLongConsumer;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;
import java.util.function.UnaryOperator;
import org.junit.jupiter.api.Test;

class AVIOContextTest {

    @Test
    void allocatesAndAddressesStructMemory() {
        try (Arena arena = Arena.ofConfined()) {
            // 208 is where the last field ends, since bytes_written sits at offset 200 and takes 8
            // bytes, so the struct has no tail padding.
            assertEquals(208, AVIOContext.sizeof());
            assertEquals(208, AVIOContext.allocate(arena).byteSize());

            MemorySegment array = AVIOContext.allocateArray(4, arena);
            assertEquals(4 * 208, array.byteSize());
            MemorySegment last = AVIOContext.asSlice(array, 3);
            // Slice i starts i * 208 bytes in, so index 3 lies 624 bytes past the start of the
            // array.
            assertEquals(array.address() + 3 * 208, last.address());
            AVIOContext.pos(last, 42);
            // Writing pos through the slice lands at 624 + 72 = 696 in the array, which shows that
            // the slice shares the array's memory.
            assertEquals(42, array.get(JAVA_LONG, 3 * 208 + 72));
            // With four elements only indexes 0 to 3 are valid, so 5 and -1 must fail rather than
            // return a slice outside the array.
            assertThrows(IndexOutOfBoundsException.class, () -> AVIOContext.asSlice(array, 5));
            assertThrows(IndexOutOfBoundsException.class, () -> AVIOContext.asSlice(array, -1));

            // A segment made from a bare address has size zero, so it must be reinterpreted before
            // any field can be read.
            MemorySegment raw = MemorySegment.ofAddress(array.address());
            assertEquals(208, AVIOContext.reinterpret(raw, arena, null).byteSize());
            // Without a count the result spans one struct; with a count of 4 it spans the whole
            // array.
            MemorySegment all = AVIOContext.reinterpret(raw, 4, arena, null);
            assertEquals(4 * 208, all.byteSize());
            // Reading pos through the widened segment gives back the 42 written earlier, because
            // both views cover the same memory.
            assertEquals(42, AVIOContext.pos(AVIOContext.asSlice(all, 3)));
        }
    }

    @Test
    void eachFieldSitsAtItsNativeOffset() {
        try (Arena arena = Arena.ofConfined()) {
            // Every field is written into this one segment in turn. Each value is built from the
            // field's offset, so a setter that wrote at the wrong place fails the raw read at the
            // expected offset.
            MemorySegment s = AVIOContext.allocate(arena);
            address(s, "av_class", 0, AVIOContext.av_class$offset(), AVIOContext.av_class$layout(), AVIOContext::av_class, AVIOContext::av_class);
            address(s, "buffer", 8, AVIOContext.buffer$offset(), AVIOContext.buffer$layout(), AVIOContext::buffer, AVIOContext::buffer);
            // buffer_size is a 4-byte int at 16, and the next pointer starts at 24, which leaves 4
            // bytes of alignment padding.
            integer(s, "buffer_size", 16, AVIOContext.buffer_size$offset(), AVIOContext.buffer_size$layout(), AVIOContext::buffer_size, AVIOContext::buffer_size);
            address(s, "buf_ptr", 24, AVIOContext.buf_ptr$offset(), AVIOContext.buf_ptr$layout(), AVIOContext::buf_ptr, AVIOContext::buf_ptr);
            address(s, "buf_end", 32, AVIOContext.buf_end$offset(), AVIOContext.buf_end$layout(), AVIOContext::buf_end, AVIOContext::buf_end);
            address(s, "opaque", 40, AVIOContext.opaque$offset(), AVIOContext.opaque$layout(), AVIOContext::opaque, AVIOContext::opaque);
            address(s, "read_packet", 48, AVIOContext.read_packet$offset(), AVIOContext.read_packet$layout(), AVIOContext::read_packet, AVIOContext::read_packet);
            address(s, "write_packet", 56, AVIOContext.write_packet$offset(), AVIOContext.write_packet$layout(), AVIOContext::write_packet, AVIOContext::write_packet);
            address(s, "seek", 64, AVIOContext.seek$offset(), AVIOContext.seek$layout(), AVIOContext::seek, AVIOContext::seek);
            int64(s, "pos", 72, AVIOContext.pos$offset(), AVIOContext.pos$layout(), AVIOContext::pos, AVIOContext::pos);
            integer(s, "eof_reached", 80, AVIOContext.eof_reached$offset(), AVIOContext.eof_reached$layout(), AVIOContext::eof_reached, AVIOContext::eof_reached);
            integer(s, "error", 84, AVIOContext.error$offset(), AVIOContext.error$layout(), AVIOContext::error, AVIOContext::error);
            integer(s, "write_flag", 88, AVIOContext.write_flag$offset(), AVIOContext.write_flag$layout(), AVIOContext::write_flag, AVIOContext::write_flag);
            integer(s, "max_packet_size", 92, AVIOContext.max_packet_size$offset(), AVIOContext.max_packet_size$layout(), AVIOContext::max_packet_size, AVIOContext::max_packet_size);
            integer(s, "min_packet_size", 96, AVIOContext.min_packet_size$offset(), AVIOContext.min_packet_size$layout(), AVIOContext::min_packet_size, AVIOContext::min_packet_size);
            // checksum sits at 104, not 100, because min_packet_size ends at 100 and an 8-byte
            // field must start at a multiple of 8.
            int64(s, "checksum", 104, AVIOContext.checksum$offset(), AVIOContext.checksum$layout(), AVIOContext::checksum, AVIOContext::checksum);
            address(s, "checksum_ptr", 112, AVIOContext.checksum_ptr$offset(), AVIOContext.checksum_ptr$layout(), AVIOContext::checksum_ptr, AVIOContext::checksum_ptr);
            address(s, "update_checksum", 120, AVIOContext.update_checksum$offset(), AVIOContext.update_checksum$layout(), AVIOContext::update_checksum, AVIOContext::update_checksum);
            address(s, "read_pause", 128, AVIOContext.read_pause$offset(), AVIOContext.read_pause$layout(), AVIOContext::read_pause, AVIOContext::read_pause);
            address(s, "read_seek", 136, AVIOContext.read_seek$offset(), AVIOContext.read_seek$layout(), AVIOContext::read_seek, AVIOContext::read_seek);
            integer(s, "seekable", 144, AVIOContext.seekable$offset(), AVIOContext.seekable$layout(), AVIOContext::seekable, AVIOContext::seekable);
            integer(s, "direct", 148, AVIOContext.direct$offset(), AVIOContext.direct$layout(), AVIOContext::direct, AVIOContext::direct);
            address(s, "protocol_whitelist", 152, AVIOContext.protocol_whitelist$offset(), AVIOContext.protocol_whitelist$layout(), AVIOContext::protocol_whitelist, AVIOContext::protocol_whitelist);
            address(s, "protocol_blacklist", 160, AVIOContext.protocol_blacklist$offset(), AVIOContext.protocol_blacklist$layout(), AVIOContext::protocol_blacklist, AVIOContext::protocol_blacklist);
            address(s, "write_data_type", 168, AVIOContext.write_data_type$offset(), AVIOContext.write_data_type$layout(), AVIOContext::write_data_type, AVIOContext::write_data_type);
            integer(s, "ignore_boundary_point", 176, AVIOContext.ignore_boundary_point$offset(), AVIOContext.ignore_boundary_point$layout(), AVIOContext::ignore_boundary_point, AVIOContext::ignore_boundary_point);
            // The same padding rule applies here: ignore_boundary_point ends at 180, so
            // buf_ptr_max moves up to 184.
            address(s, "buf_ptr_max", 184, AVIOContext.buf_ptr_max$offset(), AVIOContext.buf_ptr_max$layout(), AVIOContext::buf_ptr_max, AVIOContext::buf_ptr_max);
            int64(s, "bytes_read", 192, AVIOContext.bytes_read$offset(), AVIOContext.bytes_read$layout(), AVIOContext::bytes_read, AVIOContext::bytes_read);
            // bytes_written ends at byte 208, which matches sizeof.
            int64(s, "bytes_written", 200, AVIOContext.bytes_written$offset(), AVIOContext.bytes_written$layout(), AVIOContext::bytes_written, AVIOContext::bytes_written);
        }
    }

    /** The field's offset in the layout and in its $offset, and its byte size, are the native ones. */
    private static void placed(String name, long offset, long declaredOffset, ValueLayout layout, long size) {
        assertEquals(offset, declaredOffset, name);
        // byteOffset looks the member up by name in the whole layout, so this also checks that the
        // layout names it exactly as given.
        assertEquals(offset, AVIOContext.layout().byteOffset(groupElement(name)), name);
        assertEquals(size, layout.byteSize(), name);
    }

    private static void address(MemorySegment s, String name, long offset, long declaredOffset, ValueLayout layout,
                                BiConsumer<MemorySegment, MemorySegment> set, UnaryOperator<MemorySegment> get) {
        placed(name, offset, declaredOffset, layout, 8);
        // The stored address is derived from the offset, for example 0x7f00_0000_0008 for buffer,
        // so every pointer field gets a different value. The value is only stored and never
        // dereferenced.
        set.accept(s, MemorySegment.ofAddress(0x7f00_0000_0000L + offset));
        // A plain ADDRESS read at the expected offset checks the setter independently of the
        // getter, which could otherwise share the setter's mistake.
        assertEquals(0x7f00_0000_0000L + offset, s.get(ADDRESS, offset).address(), name);
        assertEquals(0x7f00_0000_0000L + offset, get.apply(s).address(), name);
    }

    private static void integer(MemorySegment s, String name, long offset, long declaredOffset, ValueLayout layout,
                                ObjIntConsumer<MemorySegment> set, ToIntFunction<MemorySegment> get) {
        placed(name, offset, declaredOffset, layout, 4);
        // Negative values, for example -1016 for buffer_size, show that the sign survives the
        // 4-byte store.
        set.accept(s, -1000 - (int) offset);
        assertEquals(-1000 - (int) offset, s.get(JAVA_INT, offset), name);
        assertEquals(-1000 - (int) offset, get.applyAsInt(s), name);
    }

    private static void int64(MemorySegment s, String name, long offset, long declaredOffset, ValueLayout layout,
                              ObjLongConsumer<MemorySegment> set, ToLongFunction<MemorySegment> get) {
        placed(name, offset, declaredOffset, layout, 8);
        // The top bit is set so that the value is negative as a long, and a getter that kept only
        // 32 bits would fail. For pos the value is 0x8123_4567_89ab_cd48.
        set.accept(s, 0x8123_4567_89ab_cd00L + offset);
        assertEquals(0x8123_4567_89ab_cd00L + offset, s.get(JAVA_LONG, offset), name);
        assertEquals(0x8123_4567_89ab_cd00L + offset, get.applyAsLong(s), name);
    }

    @Test
    void callbacksRoundTripThroughTheirFields() {
        // These are fake addresses; the callbacks only record them, so nothing is read through
        // them.
        MemorySegment p = MemorySegment.ofAddress(0x1111), b = MemorySegment.ofAddress(0x2222);
        // The value is above the int range, so a 64-bit argument or result cut to 32 bits would
        // fail.
        long big = 0x7edc_ba98_7654_3210L;
        // This is one shared slot that the lambdas write to. Each assertion checks the call just
        // made, which has overwritten the previous one.
        Object[] got = new Object[1];
        try (Arena arena = Arena.ofConfined()) {
            MemorySegment s = AVIOContext.allocate(arena);

            // The upcall stub belongs to the arena, so it is valid only until the try block closes
            // it.
            AVIOContext.read_packet(s, AVIOContext.read_packet.allocate((o, buf, n) -> {
                got[0] = List.of(o.address(), buf.address(), n);
                return -3;
            }, arena));
            // The pointer is read back from the field and called as native code, so the lambda is
            // reached through a downcall and then an upcall rather than by a direct Java call.
            assertEquals(-3, AVIOContext.read_packet.invoke(AVIOContext.read_packet(s), p, b, 17));
            // Addresses compare as Long and int parameters as Integer, which is why the expected
            // list mixes 0x1111L with 17.
            assertEquals(List.of(0x1111L, 0x2222L, 17), got[0], "read_packet");

            AVIOContext.write_packet(s, AVIOContext.write_packet.allocate((o, buf, n) -> {
                got[0] = List.of(o.address(), buf.address(), n);
                return 5;
            }, arena));
            // A negative size passes through unchanged, because neither side of the call checks
            // it.
            assertEquals(5, AVIOContext.write_packet.invoke(AVIOContext.write_packet(s), p, b, -9));
            assertEquals(List.of(0x1111L, 0x2222L, -9), got[0], "write_packet");

            AVIOContext.seek(s, AVIOContext.seek.allocate((o, offset, whence) -> {
                got[0] = List.of(o.address(), offset, whence);
                return -big;
            }, arena));
            // Passing big with whence 2 and getting -big back checks both the long parameter and
            // the long result.
            assertEquals(-big, AVIOContext.seek.invoke(AVIOContext.seek(s), p, big, 2));
            assertEquals(List.of(0x1111L, big, 2), got[0], "seek");

            AVIOContext.update_checksum(s, AVIOContext.update_checksum.allocate((checksum, buf, size) -> {
                got[0] = List.of(checksum, buf.address(), size);
                return ~checksum;
            }, arena));
            // ~big is 0x8123_4567_89ab_cdef, so the full 64-bit result is compared.
            assertEquals(~big, AVIOContext.update_checksum.invoke(AVIOContext.update_checksum(s), big, b, 64));
            assertEquals(List.of(big, 0x2222L, 64), got[0], "update_checksum");

            AVIOContext.read_pause(s, AVIOContext.read_pause.allocate((o, pause) -> {
                got[0] = List.of(o.address(), pause);
                return 1;
            }, arena));
            assertEquals(1, AVIOContext.read_pause.invoke(AVIOContext.read_pause(s), p, 1));
            assertEquals(List.of(0x1111L, 1), got[0], "read_pause");

            AVIOContext.read_seek(s, AVIOContext.read_seek.allocate((o, stream, timestamp, flags) -> {
                got[0] = List.of(o.address(), stream, timestamp, flags);
                return timestamp + 1;
            }, arena));
            // Returning timestamp + 1 checks that the long arrives whole, and that the int
            // arguments on either side, 3 and 4, keep their places.
            assertEquals(big + 1, AVIOContext.read_seek.invoke(AVIOContext.read_seek(s), p, 3, big, 4));
            assertEquals(List.of(0x1111L, 3, big, 4), got[0], "read_seek");

            AVIOContext.write_data_type(s, AVIOContext.write_data_type.allocate((o, buf, n, type, time) -> {
                got[0] = List.of(o.address(), buf.address(), n, type, time);
                return -2;
            }, arena));
            // Five mixed arguments (two addresses, two ints and a long) must each be recorded in
            // order.
            assertEquals(-2, AVIOContext.write_data_type.invoke(AVIOContext.write_data_type(s), p, b, 8, 4, -big));
            assertEquals(List.of(0x1111L, 0x2222L, 8, 4, -big), got[0], "write_data_type");
        }
    }
}
