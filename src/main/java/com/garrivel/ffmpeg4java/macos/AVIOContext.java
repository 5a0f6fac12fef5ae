package com.garrivel.ffmpeg4java.macos;

import java.lang.foreign.AddressLayout;
import java.lang.foreign.Arena;
import java.lang.foreign.FunctionDescriptor;
import java.lang.foreign.GroupLayout;
import java.lang.foreign.Linker;
import java.lang.foreign.MemoryLayout;
import java.lang.foreign.MemorySegment;
import java.lang.foreign.SegmentAllocator;
import java.lang.foreign.ValueLayout.OfInt;
import java.lang.foreign.ValueLayout.OfLong;
import java.lang.invoke.MethodHandle;
import java.util.function.Consumer;

public class AVIOContext {

    AVIOContext() {
        // Should not be called directly
    }

    /**
     * Field order, sizes and the three padding entries must match the native struct byte for byte.
     * Every *_OFFSET constant below is a literal, not derived from this layout, so any change here
     * means updating those constants too. The total size is 208 bytes.
     */
    private static final GroupLayout LAYOUT = MemoryLayout.structLayout(
        Libffmpeg.C_POINTER.withName("av_class"),
        Libffmpeg.C_POINTER.withName("buffer"),
        Libffmpeg.C_INT.withName("buffer_size"),
        MemoryLayout.paddingLayout(4),
        Libffmpeg.C_POINTER.withName("buf_ptr"),
        Libffmpeg.C_POINTER.withName("buf_end"),
        Libffmpeg.C_POINTER.withName("opaque"),
        Libffmpeg.C_POINTER.withName("read_packet"),
        Libffmpeg.C_POINTER.withName("write_packet"),
        Libffmpeg.C_POINTER.withName("seek"),
        Libffmpeg.C_LONG_LONG.withName("pos"),
        Libffmpeg.C_INT.withName("eof_reached"),
        Libffmpeg.C_INT.withName("error"),
        Libffmpeg.C_INT.withName("write_flag"),
        Libffmpeg.C_INT.withName("max_packet_size"),
        Libffmpeg.C_INT.withName("min_packet_size"),
        MemoryLayout.paddingLayout(4),
        Libffmpeg.C_LONG.withName("checksum"),
        Libffmpeg.C_POINTER.withName("checksum_ptr"),
        Libffmpeg.C_POINTER.withName("update_checksum"),
        Libffmpeg.C_POINTER.withName("read_pause"),
        Libffmpeg.C_POINTER.withName("read_seek"),
        Libffmpeg.C_INT.withName("seekable"),
        Libffmpeg.C_INT.withName("direct"),
        Libffmpeg.C_POINTER.withName("protocol_whitelist"),
        Libffmpeg.C_POINTER.withName("protocol_blacklist"),
        Libffmpeg.C_POINTER.withName("write_data_type"),
        Libffmpeg.C_INT.withName("ignore_boundary_point"),
        MemoryLayout.paddingLayout(4),
        Libffmpeg.C_POINTER.withName("buf_ptr_max"),
        Libffmpeg.C_LONG_LONG.withName("bytes_read"),
        Libffmpeg.C_LONG_LONG.withName("bytes_written")
    ).withName("AVIOContext");

    /**
     * The struct layout
     */
    public static final GroupLayout layout() {
        return LAYOUT;
    }

    /**
     * select() returns a general MemoryLayout. The cast only succeeds because the named element
     * was built from C_POINTER, so renaming or retyping that element breaks class initialization.
     */
    private static final AddressLayout av_class_LAYOUT = (AddressLayout)LAYOUT.select(MemoryLayout.PathElement.groupElement("av_class"));

    /**
     * Layout for field:
     * {@snippet :
     * void *av_class;
     * }
     */
    public static final AddressLayout av_class$layout() {
        return av_class_LAYOUT;
    }

    /**
     * The struct starts with av_class, so its offset is 0. The following pointer, buffer, sits at
     * 8.
     */
    private static final long av_class_OFFSET = 0;

    /**
     * Offset for field:
     * {@snippet :
     * void *av_class;
     * }
     */
    public static final long av_class$offset() {
        return av_class_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * void *av_class;
     * }
     */
    public static MemorySegment av_class(MemorySegment struct) {
        return struct.get(av_class_LAYOUT, av_class_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * void *av_class;
     * }
     */
    public static void av_class(MemorySegment struct, MemorySegment fieldValue) {
        struct.set(av_class_LAYOUT, av_class_OFFSET, fieldValue);
    }

    private static final AddressLayout buffer_LAYOUT = (AddressLayout)LAYOUT.select(MemoryLayout.PathElement.groupElement("buffer"));

    /**
     * Layout for field:
     * {@snippet :
     * unsigned char *buffer;
     * }
     */
    public static final AddressLayout buffer$layout() {
        return buffer_LAYOUT;
    }

    /**
     * This offset equals 8 because av_class is one 8-byte pointer.
     */
    private static final long buffer_OFFSET = 8;

    /**
     * Offset for field:
     * {@snippet :
     * unsigned char *buffer;
     * }
     */
    public static final long buffer$offset() {
        return buffer_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * unsigned char *buffer;
     * }
     */
    public static MemorySegment buffer(MemorySegment struct) {
        return struct.get(buffer_LAYOUT, buffer_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * unsigned char *buffer;
     * }
     */
    public static void buffer(MemorySegment struct, MemorySegment fieldValue) {
        struct.set(buffer_LAYOUT, buffer_OFFSET, fieldValue);
    }

    /**
     * buffer_size is a 4-byte int at 16..20. The padding that follows it in LAYOUT moves the next
     * pointer up to 24 for 8-byte alignment.
     */
    private static final OfInt buffer_size_LAYOUT = (OfInt)LAYOUT.select(MemoryLayout.PathElement.groupElement("buffer_size"));

    /**
     * Layout for field:
     * {@snippet :
     * int buffer_size;
     * }
     */
    public static final OfInt buffer_size$layout() {
        return buffer_size_LAYOUT;
    }

    /**
     * 16 = two 8-byte pointers (av_class, buffer).
     */
    private static final long buffer_size_OFFSET = 16;

    /**
     * Offset for field:
     * {@snippet :
     * int buffer_size;
     * }
     */
    public static final long buffer_size$offset() {
        return buffer_size_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * int buffer_size;
     * }
     */
    public static int buffer_size(MemorySegment struct) {
        return struct.get(buffer_size_LAYOUT, buffer_size_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * int buffer_size;
     * }
     */
    public static void buffer_size(MemorySegment struct, int fieldValue) {
        struct.set(buffer_size_LAYOUT, buffer_size_OFFSET, fieldValue);
    }

    private static final AddressLayout buf_ptr_LAYOUT = (AddressLayout)LAYOUT.select(MemoryLayout.PathElement.groupElement("buf_ptr"));

    /**
     * Layout for field:
     * {@snippet :
     * unsigned char *buf_ptr;
     * }
     */
    public static final AddressLayout buf_ptr$layout() {
        return buf_ptr_LAYOUT;
    }

    /**
     * The offset is 24, not 20. The 4 bytes after buffer_size are padding so that this pointer is
     * 8-aligned.
     */
    private static final long buf_ptr_OFFSET = 24;

    /**
     * Offset for field:
     * {@snippet :
     * unsigned char *buf_ptr;
     * }
     */
    public static final long buf_ptr$offset() {
        return buf_ptr_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * unsigned char *buf_ptr;
     * }
     */
    public static MemorySegment buf_ptr(MemorySegment struct) {
        return struct.get(buf_ptr_LAYOUT, buf_ptr_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * unsigned char *buf_ptr;
     * }
     */
    public static void buf_ptr(MemorySegment struct, MemorySegment fieldValue) {
        struct.set(buf_ptr_LAYOUT, buf_ptr_OFFSET, fieldValue);
    }

    private static final AddressLayout buf_end_LAYOUT = (AddressLayout)LAYOUT.select(MemoryLayout.PathElement.groupElement("buf_end"));

    /**
     * Layout for field:
     * {@snippet :
     * unsigned char *buf_end;
     * }
     */
    public static final AddressLayout buf_end$layout() {
        return buf_end_LAYOUT;
    }

    /**
     * 24 + 8 = 32.
     */
    private static final long buf_end_OFFSET = 32;

    /**
     * Offset for field:
     * {@snippet :
     * unsigned char *buf_end;
     * }
     */
    public static final long buf_end$offset() {
        return buf_end_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * unsigned char *buf_end;
     * }
     */
    public static MemorySegment buf_end(MemorySegment struct) {
        return struct.get(buf_end_LAYOUT, buf_end_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * unsigned char *buf_end;
     * }
     */
    public static void buf_end(MemorySegment struct, MemorySegment fieldValue) {
        struct.set(buf_end_LAYOUT, buf_end_OFFSET, fieldValue);
    }

    private static final AddressLayout opaque_LAYOUT = (AddressLayout)LAYOUT.select(MemoryLayout.PathElement.groupElement("opaque"));

    /**
     * Layout for field:
     * {@snippet :
     * void *opaque;
     * }
     */
    public static final AddressLayout opaque$layout() {
        return opaque_LAYOUT;
    }

    /**
     * 32 + 8 = 40.
     */
    private static final long opaque_OFFSET = 40;

    /**
     * Offset for field:
     * {@snippet :
     * void *opaque;
     * }
     */
    public static final long opaque$offset() {
        return opaque_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * void *opaque;
     * }
     */
    public static MemorySegment opaque(MemorySegment struct) {
        return struct.get(opaque_LAYOUT, opaque_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * void *opaque;
     * }
     */
    public static void opaque(MemorySegment struct, MemorySegment fieldValue) {
        struct.set(opaque_LAYOUT, opaque_OFFSET, fieldValue);
    }

    /**
     * {@snippet :
     * int (*read_packet)(void *opaque, uint8_t *buf, int buf_size);
     * }
     */
    public static class read_packet {

        /**
         * This is a package-private constructor, so the nested class is used only through its
         * static members.
         */
        read_packet() {
            // Should not be called directly
        }

        /**
         * The function descriptor of this function pointer.
         */
        public static FunctionDescriptor descriptor() {
            return DESC;
        }

        /**
         * DESC must stay above UP_MH and DOWN_MH. Both are built from it during static
         * initialization, and a later declaration would leave DESC null at that point. The carrier
         * order (int result; pointer, pointer, int arguments) must match the Function.apply
         * parameter order.
         */
        private static final FunctionDescriptor DESC = FunctionDescriptor.of(
            Libffmpeg.C_INT,
            Libffmpeg.C_POINTER,
            Libffmpeg.C_POINTER,
            Libffmpeg.C_INT
        );

        /**
         * {@snippet :
         * int (*read_packet)(void *opaque, uint8_t *buf, int buf_size);
         * }
         */
        public interface Function {

            /**
             * Native code calls this through the stub from allocate. An exception escaping apply
             * cannot propagate into the native caller, and the Java runtime terminates the process
             * instead. Implementations should therefore report failure through the int result.
             */
            int apply(MemorySegment opaque,
                      MemorySegment buf,
                      int buf_size);
        }

        /**
         * The handle takes the Function instance as its leading receiver argument. allocate
         * supplies that receiver with bindTo.
         */
        private static final MethodHandle UP_MH = Libffmpeg.upcallHandle(Function.class, "apply", DESC);

        /**
         * Allocates a new upcall stub, whose implementation is defined by {@code fi}.
         * The lifetime of the returned segment is managed by {@code arena}
         */
        public static MemorySegment allocate(Function fi, Arena arena) {
            // The returned address stays callable only while arena is open. If the pointer is
            // stored in the struct's read_packet field, the arena has to outlive every native use
            // of the struct. A call after close reaches freed code.
            return Linker.nativeLinker().upcallStub(UP_MH.bindTo(fi), DESC, arena);
        }

        /**
         * This handle has no fixed target. The function address is passed as the first argument at
         * each call, so one handle serves any read_packet pointer.
         */
        private static final MethodHandle DOWN_MH = Linker.nativeLinker().downcallHandle(DESC);

        /**
         * Invoke the upcall stub {@code funcPtr}, with given parameters
         */
        public static int invoke(MemorySegment funcPtr, MemorySegment opaque, MemorySegment buf, int buf_size) {
            // invokeExact needs the static call-site types to match DESC exactly. That is why the
            // result is cast with (int) and the arguments keep their declared primitive types.
            // Widening any of them raises WrongMethodTypeException, which ends up in the
            // AssertionError below.
            try {
                return (int) DOWN_MH.invokeExact(funcPtr, opaque, buf, buf_size);
            } catch (Throwable ex) {
                // Every Throwable is rewrapped, including type mismatches and errors raised by the
                // call, so callers see only AssertionError.
                throw new AssertionError("should not reach here", ex);
            }
        }
    }

    private static final AddressLayout read_packet_LAYOUT = (AddressLayout)LAYOUT.select(MemoryLayout.PathElement.groupElement("read_packet"));

    /**
     * Layout for field:
     * {@snippet :
     * int (*read_packet)(void *opaque, uint8_t *buf, int buf_size);
     * }
     */
    public static final AddressLayout read_packet$layout() {
        return read_packet_LAYOUT;
    }

    /**
     * 40 + 8 = 48, directly after opaque.
     */
    private static final long read_packet_OFFSET = 48;

    /**
     * Offset for field:
     * {@snippet :
     * int (*read_packet)(void *opaque, uint8_t *buf, int buf_size);
     * }
     */
    public static final long read_packet$offset() {
        return read_packet_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * int (*read_packet)(void *opaque, uint8_t *buf, int buf_size);
     * }
     */
    public static MemorySegment read_packet(MemorySegment struct) {
        return struct.get(read_packet_LAYOUT, read_packet_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * int (*read_packet)(void *opaque, uint8_t *buf, int buf_size);
     * }
     */
    public static void read_packet(MemorySegment struct, MemorySegment fieldValue) {
        struct.set(read_packet_LAYOUT, read_packet_OFFSET, fieldValue);
    }

    /**
     * {@snippet :
     * int (*write_packet)(void *opaque, const uint8_t *buf, int buf_size);
     * }
     */
    public static class write_packet {

        write_packet() {
            // Should not be called directly
        }

        /**
         * The function descriptor of this function pointer.
         */
        public static FunctionDescriptor descriptor() {
            return DESC;
        }

        /**
         * This has the same shape as read_packet's descriptor. Only the C-side constness of buf
         * differs, and that does not appear in the layout types.
         */
        private static final FunctionDescriptor DESC = FunctionDescriptor.of(
            Libffmpeg.C_INT,
            Libffmpeg.C_POINTER,
            Libffmpeg.C_POINTER,
            Libffmpeg.C_INT
        );

        /**
         * {@snippet :
         * int (*write_packet)(void *opaque, const uint8_t *buf, int buf_size);
         * }
         */
        public interface Function {

            int apply(MemorySegment opaque,
                      MemorySegment buf,
                      int buf_size);
        }

        private static final MethodHandle UP_MH = Libffmpeg.upcallHandle(Function.class, "apply", DESC);

        /**
         * Allocates a new upcall stub, whose implementation is defined by {@code fi}.
         * The lifetime of the returned segment is managed by {@code arena}
         */
        public static MemorySegment allocate(Function fi, Arena arena) {
            return Linker.nativeLinker().upcallStub(UP_MH.bindTo(fi), DESC, arena);
        }

        private static final MethodHandle DOWN_MH = Linker.nativeLinker().downcallHandle(DESC);

        /**
         * Invoke the upcall stub {@code funcPtr}, with given parameters
         */
        public static int invoke(MemorySegment funcPtr, MemorySegment opaque, MemorySegment buf, int buf_size) {
            try {
                return (int) DOWN_MH.invokeExact(funcPtr, opaque, buf, buf_size);
            } catch (Throwable ex) {
                throw new AssertionError("should not reach here", ex);
            }
        }
    }

    private static final AddressLayout write_packet_LAYOUT = (AddressLayout)LAYOUT.select(MemoryLayout.PathElement.groupElement("write_packet"));

    /**
     * Layout for field:
     * {@snippet :
     * int (*write_packet)(void *opaque, const uint8_t *buf, int buf_size);
     * }
     */
    public static final AddressLayout write_packet$layout() {
        return write_packet_LAYOUT;
    }

    /**
     * 48 + 8 = 56.
     */
    private static final long write_packet_OFFSET = 56;

    /**
     * Offset for field:
     * {@snippet :
     * int (*write_packet)(void *opaque, const uint8_t *buf, int buf_size);
     * }
     */
    public static final long write_packet$offset() {
        return write_packet_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * int (*write_packet)(void *opaque, const uint8_t *buf, int buf_size);
     * }
     */
    public static MemorySegment write_packet(MemorySegment struct) {
        return struct.get(write_packet_LAYOUT, write_packet_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * int (*write_packet)(void *opaque, const uint8_t *buf, int buf_size);
     * }
     */
    public static void write_packet(MemorySegment struct, MemorySegment fieldValue) {
        struct.set(write_packet_LAYOUT, write_packet_OFFSET, fieldValue);
    }

    /**
     * {@snippet :
     * int64_t (*seek)(void *opaque, int64_t offset, int whence);
     * }
     */
    public static class seek {

        seek() {
            // Should not be called directly
        }

        /**
         * The function descriptor of this function pointer.
         */
        public static FunctionDescriptor descriptor() {
            return DESC;
        }

        /**
         * The result and offset are C_LONG_LONG (8 bytes), which is why Function.apply and invoke
         * use long for them. The int whence stays 4 bytes.
         */
        private static final FunctionDescriptor DESC = FunctionDescriptor.of(
            Libffmpeg.C_LONG_LONG,
            Libffmpeg.C_POINTER,
            Libffmpeg.C_LONG_LONG,
            Libffmpeg.C_INT
        );

        /**
         * {@snippet :
         * int64_t (*seek)(void *opaque, int64_t offset, int whence);
         * }
         */
        public interface Function {

            long apply(MemorySegment opaque,
                       long offset,
                       int whence);
        }

        private static final MethodHandle UP_MH = Libffmpeg.upcallHandle(Function.class, "apply", DESC);

        /**
         * Allocates a new upcall stub, whose implementation is defined by {@code fi}.
         * The lifetime of the returned segment is managed by {@code arena}
         */
        public static MemorySegment allocate(Function fi, Arena arena) {
            // The stub lives as long as arena. The seek field must not keep pointing at it after
            // the arena closes.
            return Linker.nativeLinker().upcallStub(UP_MH.bindTo(fi), DESC, arena);
        }

        private static final MethodHandle DOWN_MH = Linker.nativeLinker().downcallHandle(DESC);

        /**
         * Invoke the upcall stub {@code funcPtr}, with given parameters
         */
        public static long invoke(MemorySegment funcPtr, MemorySegment opaque, long offset, int whence) {
            try {
                return (long) DOWN_MH.invokeExact(funcPtr, opaque, offset, whence);
            } catch (Throwable ex) {
                throw new AssertionError("should not reach here", ex);
            }
        }
    }

    private static final AddressLayout seek_LAYOUT = (AddressLayout)LAYOUT.select(MemoryLayout.PathElement.groupElement("seek"));

    /**
     * Layout for field:
     * {@snippet :
     * int64_t (*seek)(void *opaque, int64_t offset, int whence);
     * }
     */
    public static final AddressLayout seek$layout() {
        return seek_LAYOUT;
    }

    /**
     * 56 + 8 = 64.
     */
    private static final long seek_OFFSET = 64;

    /**
     * Offset for field:
     * {@snippet :
     * int64_t (*seek)(void *opaque, int64_t offset, int whence);
     * }
     */
    public static final long seek$offset() {
        return seek_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * int64_t (*seek)(void *opaque, int64_t offset, int whence);
     * }
     */
    public static MemorySegment seek(MemorySegment struct) {
        return struct.get(seek_LAYOUT, seek_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * int64_t (*seek)(void *opaque, int64_t offset, int whence);
     * }
     */
    public static void seek(MemorySegment struct, MemorySegment fieldValue) {
        struct.set(seek_LAYOUT, seek_OFFSET, fieldValue);
    }

    /**
     * pos is an 8-byte integer, so the cast is to OfLong.
     */
    private static final OfLong pos_LAYOUT = (OfLong)LAYOUT.select(MemoryLayout.PathElement.groupElement("pos"));

    /**
     * Layout for field:
     * {@snippet :
     * int64_t pos;
     * }
     */
    public static final OfLong pos$layout() {
        return pos_LAYOUT;
    }

    /**
     * 64 + 8 = 72, after the seek pointer.
     */
    private static final long pos_OFFSET = 72;

    /**
     * Offset for field:
     * {@snippet :
     * int64_t pos;
     * }
     */
    public static final long pos$offset() {
        return pos_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * int64_t pos;
     * }
     */
    public static long pos(MemorySegment struct) {
        return struct.get(pos_LAYOUT, pos_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * int64_t pos;
     * }
     */
    public static void pos(MemorySegment struct, long fieldValue) {
        struct.set(pos_LAYOUT, pos_OFFSET, fieldValue);
    }

    private static final OfInt eof_reached_LAYOUT = (OfInt)LAYOUT.select(MemoryLayout.PathElement.groupElement("eof_reached"));

    /**
     * Layout for field:
     * {@snippet :
     * int eof_reached;
     * }
     */
    public static final OfInt eof_reached$layout() {
        return eof_reached_LAYOUT;
    }

    /**
     * 72 + 8 = 80. From here the int fields pack at 4-byte steps: 80, 84, 88, 92, 96.
     */
    private static final long eof_reached_OFFSET = 80;

    /**
     * Offset for field:
     * {@snippet :
     * int eof_reached;
     * }
     */
    public static final long eof_reached$offset() {
        return eof_reached_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * int eof_reached;
     * }
     */
    public static int eof_reached(MemorySegment struct) {
        return struct.get(eof_reached_LAYOUT, eof_reached_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * int eof_reached;
     * }
     */
    public static void eof_reached(MemorySegment struct, int fieldValue) {
        struct.set(eof_reached_LAYOUT, eof_reached_OFFSET, fieldValue);
    }

    private static final OfInt error_LAYOUT = (OfInt)LAYOUT.select(MemoryLayout.PathElement.groupElement("error"));

    /**
     * Layout for field:
     * {@snippet :
     * int error;
     * }
     */
    public static final OfInt error$layout() {
        return error_LAYOUT;
    }

    private static final long error_OFFSET = 84;

    /**
     * Offset for field:
     * {@snippet :
     * int error;
     * }
     */
    public static final long error$offset() {
        return error_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * int error;
     * }
     */
    public static int error(MemorySegment struct) {
        return struct.get(error_LAYOUT, error_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * int error;
     * }
     */
    public static void error(MemorySegment struct, int fieldValue) {
        struct.set(error_LAYOUT, error_OFFSET, fieldValue);
    }

    private static final OfInt write_flag_LAYOUT = (OfInt)LAYOUT.select(MemoryLayout.PathElement.groupElement("write_flag"));

    /**
     * Layout for field:
     * {@snippet :
     * int write_flag;
     * }
     */
    public static final OfInt write_flag$layout() {
        return write_flag_LAYOUT;
    }

    private static final long write_flag_OFFSET = 88;

    /**
     * Offset for field:
     * {@snippet :
     * int write_flag;
     * }
     */
    public static final long write_flag$offset() {
        return write_flag_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * int write_flag;
     * }
     */
    public static int write_flag(MemorySegment struct) {
        return struct.get(write_flag_LAYOUT, write_flag_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * int write_flag;
     * }
     */
    public static void write_flag(MemorySegment struct, int fieldValue) {
        struct.set(write_flag_LAYOUT, write_flag_OFFSET, fieldValue);
    }

    private static final OfInt max_packet_size_LAYOUT = (OfInt)LAYOUT.select(MemoryLayout.PathElement.groupElement("max_packet_size"));

    /**
     * Layout for field:
     * {@snippet :
     * int max_packet_size;
     * }
     */
    public static final OfInt max_packet_size$layout() {
        return max_packet_size_LAYOUT;
    }

    private static final long max_packet_size_OFFSET = 92;

    /**
     * Offset for field:
     * {@snippet :
     * int max_packet_size;
     * }
     */
    public static final long max_packet_size$offset() {
        return max_packet_size_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * int max_packet_size;
     * }
     */
    public static int max_packet_size(MemorySegment struct) {
        return struct.get(max_packet_size_LAYOUT, max_packet_size_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * int max_packet_size;
     * }
     */
    public static void max_packet_size(MemorySegment struct, int fieldValue) {
        struct.set(max_packet_size_LAYOUT, max_packet_size_OFFSET, fieldValue);
    }

    private static final OfInt min_packet_size_LAYOUT = (OfInt)LAYOUT.select(MemoryLayout.PathElement.groupElement("min_packet_size"));

    /**
     * Layout for field:
     * {@snippet :
     * int min_packet_size;
     * }
     */
    public static final OfInt min_packet_size$layout() {
        return min_packet_size_LAYOUT;
    }

    /**
     * min_packet_size occupies 96..100. The padding after it in LAYOUT brings checksum to the next
     * 8-byte boundary, 104.
     */
    private static final long min_packet_size_OFFSET = 96;

    /**
     * Offset for field:
     * {@snippet :
     * int min_packet_size;
     * }
     */
    public static final long min_packet_size$offset() {
        return min_packet_size_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * int min_packet_size;
     * }
     */
    public static int min_packet_size(MemorySegment struct) {
        return struct.get(min_packet_size_LAYOUT, min_packet_size_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * int min_packet_size;
     * }
     */
    public static void min_packet_size(MemorySegment struct, int fieldValue) {
        struct.set(min_packet_size_LAYOUT, min_packet_size_OFFSET, fieldValue);
    }

    /**
     * The C type is unsigned long, 8 bytes on this 64-bit macOS target, and it is read as a signed
     * Java long. Values at or above 2^63 come back negative; Long.toUnsignedString or
     * Long.compareUnsigned recovers the unsigned meaning.
     */
    private static final OfLong checksum_LAYOUT = (OfLong)LAYOUT.select(MemoryLayout.PathElement.groupElement("checksum"));

    /**
     * Layout for field:
     * {@snippet :
     * unsigned long checksum;
     * }
     */
    public static final OfLong checksum$layout() {
        return checksum_LAYOUT;
    }

    /**
     * 100 + 4 bytes of padding = 104.
     */
    private static final long checksum_OFFSET = 104;

    /**
     * Offset for field:
     * {@snippet :
     * unsigned long checksum;
     * }
     */
    public static final long checksum$offset() {
        return checksum_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * unsigned long checksum;
     * }
     */
    public static long checksum(MemorySegment struct) {
        return struct.get(checksum_LAYOUT, checksum_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * unsigned long checksum;
     * }
     */
    public static void checksum(MemorySegment struct, long fieldValue) {
        struct.set(checksum_LAYOUT, checksum_OFFSET, fieldValue);
    }

    private static final AddressLayout checksum_ptr_LAYOUT = (AddressLayout)LAYOUT.select(MemoryLayout.PathElement.groupElement("checksum_ptr"));

    /**
     * Layout for field:
     * {@snippet :
     * unsigned char *checksum_ptr;
     * }
     */
    public static final AddressLayout checksum_ptr$layout() {
        return checksum_ptr_LAYOUT;
    }

    /**
     * 104 + 8 = 112.
     */
    private static final long checksum_ptr_OFFSET = 112;

    /**
     * Offset for field:
     * {@snippet :
     * unsigned char *checksum_ptr;
     * }
     */
    public static final long checksum_ptr$offset() {
        return checksum_ptr_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * unsigned char *checksum_ptr;
     * }
     */
    public static MemorySegment checksum_ptr(MemorySegment struct) {
        return struct.get(checksum_ptr_LAYOUT, checksum_ptr_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * unsigned char *checksum_ptr;
     * }
     */
    public static void checksum_ptr(MemorySegment struct, MemorySegment fieldValue) {
        struct.set(checksum_ptr_LAYOUT, checksum_ptr_OFFSET, fieldValue);
    }

    /**
     * {@snippet :
     * unsigned long (*update_checksum)(unsigned long checksum, const uint8_t *buf, int size);
     * }
     */
    public static class update_checksum {

        update_checksum() {
            // Should not be called directly
        }

        /**
         * The function descriptor of this function pointer.
         */
        public static FunctionDescriptor descriptor() {
            return DESC;
        }

        /**
         * The first parameter and the result are C_LONG rather than a pointer. That is why
         * Function.apply takes and returns long where the other callbacks take opaque.
         */
        private static final FunctionDescriptor DESC = FunctionDescriptor.of(
            Libffmpeg.C_LONG,
            Libffmpeg.C_LONG,
            Libffmpeg.C_POINTER,
            Libffmpeg.C_INT
        );

        /**
         * {@snippet :
         * unsigned long (*update_checksum)(unsigned long checksum, const uint8_t *buf, int size);
         * }
         */
        public interface Function {

            /**
             * As with the other callbacks, an exception thrown here terminates the process because
             * it cannot cross into native code.
             */
            long apply(long checksum,
                       MemorySegment buf,
                       int size);
        }

        private static final MethodHandle UP_MH = Libffmpeg.upcallHandle(Function.class, "apply", DESC);

        /**
         * Allocates a new upcall stub, whose implementation is defined by {@code fi}.
         * The lifetime of the returned segment is managed by {@code arena}
         */
        public static MemorySegment allocate(Function fi, Arena arena) {
            return Linker.nativeLinker().upcallStub(UP_MH.bindTo(fi), DESC, arena);
        }

        private static final MethodHandle DOWN_MH = Linker.nativeLinker().downcallHandle(DESC);

        /**
         * Invoke the upcall stub {@code funcPtr}, with given parameters
         */
        public static long invoke(MemorySegment funcPtr, long checksum, MemorySegment buf, int size) {
            try {
                return (long) DOWN_MH.invokeExact(funcPtr, checksum, buf, size);
            } catch (Throwable ex) {
                throw new AssertionError("should not reach here", ex);
            }
        }
    }

    private static final AddressLayout update_checksum_LAYOUT = (AddressLayout)LAYOUT.select(MemoryLayout.PathElement.groupElement("update_checksum"));

    /**
     * Layout for field:
     * {@snippet :
     * unsigned long (*update_checksum)(unsigned long checksum, const uint8_t *buf, int size);
     * }
     */
    public static final AddressLayout update_checksum$layout() {
        return update_checksum_LAYOUT;
    }

    /**
     * 112 + 8 = 120.
     */
    private static final long update_checksum_OFFSET = 120;

    /**
     * Offset for field:
     * {@snippet :
     * unsigned long (*update_checksum)(unsigned long checksum, const uint8_t *buf, int size);
     * }
     */
    public static final long update_checksum$offset() {
        return update_checksum_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * unsigned long (*update_checksum)(unsigned long checksum, const uint8_t *buf, int size);
     * }
     */
    public static MemorySegment update_checksum(MemorySegment struct) {
        return struct.get(update_checksum_LAYOUT, update_checksum_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * unsigned long (*update_checksum)(unsigned long checksum, const uint8_t *buf, int size);
     * }
     */
    public static void update_checksum(MemorySegment struct, MemorySegment fieldValue) {
        struct.set(update_checksum_LAYOUT, update_checksum_OFFSET, fieldValue);
    }

    /**
     * {@snippet :
     * int (*read_pause)(void *opaque, int pause);
     * }
     */
    public static class read_pause {

        read_pause() {
            // Should not be called directly
        }

        /**
         * The function descriptor of this function pointer.
         */
        public static FunctionDescriptor descriptor() {
            return DESC;
        }

        /**
         * There are only two arguments, so invoke takes one fewer parameter than the read/write
         * callbacks.
         */
        private static final FunctionDescriptor DESC = FunctionDescriptor.of(
            Libffmpeg.C_INT,
            Libffmpeg.C_POINTER,
            Libffmpeg.C_INT
        );

        /**
         * {@snippet :
         * int (*read_pause)(void *opaque, int pause);
         * }
         */
        public interface Function {

            int apply(MemorySegment opaque,
                      int pause);
        }

        private static final MethodHandle UP_MH = Libffmpeg.upcallHandle(Function.class, "apply", DESC);

        /**
         * Allocates a new upcall stub, whose implementation is defined by {@code fi}.
         * The lifetime of the returned segment is managed by {@code arena}
         */
        public static MemorySegment allocate(Function fi, Arena arena) {
            return Linker.nativeLinker().upcallStub(UP_MH.bindTo(fi), DESC, arena);
        }

        private static final MethodHandle DOWN_MH = Linker.nativeLinker().downcallHandle(DESC);

        /**
         * Invoke the upcall stub {@code funcPtr}, with given parameters
         */
        public static int invoke(MemorySegment funcPtr, MemorySegment opaque, int pause) {
            try {
                return (int) DOWN_MH.invokeExact(funcPtr, opaque, pause);
            } catch (Throwable ex) {
                throw new AssertionError("should not reach here", ex);
            }
        }
    }

    private static final AddressLayout read_pause_LAYOUT = (AddressLayout)LAYOUT.select(MemoryLayout.PathElement.groupElement("read_pause"));

    /**
     * Layout for field:
     * {@snippet :
     * int (*read_pause)(void *opaque, int pause);
     * }
     */
    public static final AddressLayout read_pause$layout() {
        return read_pause_LAYOUT;
    }

    /**
     * 120 + 8 = 128.
     */
    private static final long read_pause_OFFSET = 128;

    /**
     * Offset for field:
     * {@snippet :
     * int (*read_pause)(void *opaque, int pause);
     * }
     */
    public static final long read_pause$offset() {
        return read_pause_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * int (*read_pause)(void *opaque, int pause);
     * }
     */
    public static MemorySegment read_pause(MemorySegment struct) {
        return struct.get(read_pause_LAYOUT, read_pause_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * int (*read_pause)(void *opaque, int pause);
     * }
     */
    public static void read_pause(MemorySegment struct, MemorySegment fieldValue) {
        struct.set(read_pause_LAYOUT, read_pause_OFFSET, fieldValue);
    }

    /**
     * {@snippet :
     * int64_t (*read_seek)(void *opaque, int stream_index, int64_t timestamp, int flags);
     * }
     */
    public static class read_seek {

        read_seek() {
            // Should not be called directly
        }

        /**
         * The function descriptor of this function pointer.
         */
        public static FunctionDescriptor descriptor() {
            return DESC;
        }

        /**
         * The argument order is pointer, int, 8-byte integer, int. The Function and invoke
         * parameter lists must keep that same order.
         */
        private static final FunctionDescriptor DESC = FunctionDescriptor.of(
            Libffmpeg.C_LONG_LONG,
            Libffmpeg.C_POINTER,
            Libffmpeg.C_INT,
            Libffmpeg.C_LONG_LONG,
            Libffmpeg.C_INT
        );

        /**
         * {@snippet :
         * int64_t (*read_seek)(void *opaque, int stream_index, int64_t timestamp, int flags);
         * }
         */
        public interface Function {

            long apply(MemorySegment opaque,
                       int stream_index,
                       long timestamp,
                       int flags);
        }

        private static final MethodHandle UP_MH = Libffmpeg.upcallHandle(Function.class, "apply", DESC);

        /**
         * Allocates a new upcall stub, whose implementation is defined by {@code fi}.
         * The lifetime of the returned segment is managed by {@code arena}
         */
        public static MemorySegment allocate(Function fi, Arena arena) {
            return Linker.nativeLinker().upcallStub(UP_MH.bindTo(fi), DESC, arena);
        }

        private static final MethodHandle DOWN_MH = Linker.nativeLinker().downcallHandle(DESC);

        /**
         * Invoke the upcall stub {@code funcPtr}, with given parameters
         */
        public static long invoke(MemorySegment funcPtr, MemorySegment opaque, int stream_index, long timestamp, int flags) {
            try {
                return (long) DOWN_MH.invokeExact(funcPtr, opaque, stream_index, timestamp, flags);
            } catch (Throwable ex) {
                throw new AssertionError("should not reach here", ex);
            }
        }
    }

    private static final AddressLayout read_seek_LAYOUT = (AddressLayout)LAYOUT.select(MemoryLayout.PathElement.groupElement("read_seek"));

    /**
     * Layout for field:
     * {@snippet :
     * int64_t (*read_seek)(void *opaque, int stream_index, int64_t timestamp, int flags);
     * }
     */
    public static final AddressLayout read_seek$layout() {
        return read_seek_LAYOUT;
    }

    /**
     * 128 + 8 = 136.
     */
    private static final long read_seek_OFFSET = 136;

    /**
     * Offset for field:
     * {@snippet :
     * int64_t (*read_seek)(void *opaque, int stream_index, int64_t timestamp, int flags);
     * }
     */
    public static final long read_seek$offset() {
        return read_seek_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * int64_t (*read_seek)(void *opaque, int stream_index, int64_t timestamp, int flags);
     * }
     */
    public static MemorySegment read_seek(MemorySegment struct) {
        return struct.get(read_seek_LAYOUT, read_seek_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * int64_t (*read_seek)(void *opaque, int stream_index, int64_t timestamp, int flags);
     * }
     */
    public static void read_seek(MemorySegment struct, MemorySegment fieldValue) {
        struct.set(read_seek_LAYOUT, read_seek_OFFSET, fieldValue);
    }

    private static final OfInt seekable_LAYOUT = (OfInt)LAYOUT.select(MemoryLayout.PathElement.groupElement("seekable"));

    /**
     * Layout for field:
     * {@snippet :
     * int seekable;
     * }
     */
    public static final OfInt seekable$layout() {
        return seekable_LAYOUT;
    }

    /**
     * 136 + 8 = 144. seekable and direct are two ints packed at 144 and 148, with no padding
     * before the next pointer at 152.
     */
    private static final long seekable_OFFSET = 144;

    /**
     * Offset for field:
     * {@snippet :
     * int seekable;
     * }
     */
    public static final long seekable$offset() {
        return seekable_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * int seekable;
     * }
     */
    public static int seekable(MemorySegment struct) {
        return struct.get(seekable_LAYOUT, seekable_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * int seekable;
     * }
     */
    public static void seekable(MemorySegment struct, int fieldValue) {
        struct.set(seekable_LAYOUT, seekable_OFFSET, fieldValue);
    }

    private static final OfInt direct_LAYOUT = (OfInt)LAYOUT.select(MemoryLayout.PathElement.groupElement("direct"));

    /**
     * Layout for field:
     * {@snippet :
     * int direct;
     * }
     */
    public static final OfInt direct$layout() {
        return direct_LAYOUT;
    }

    /**
     * 144 + 4 = 148.
     */
    private static final long direct_OFFSET = 148;

    /**
     * Offset for field:
     * {@snippet :
     * int direct;
     * }
     */
    public static final long direct$offset() {
        return direct_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * int direct;
     * }
     */
    public static int direct(MemorySegment struct) {
        return struct.get(direct_LAYOUT, direct_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * int direct;
     * }
     */
    public static void direct(MemorySegment struct, int fieldValue) {
        struct.set(direct_LAYOUT, direct_OFFSET, fieldValue);
    }

    private static final AddressLayout protocol_whitelist_LAYOUT = (AddressLayout)LAYOUT.select(MemoryLayout.PathElement.groupElement("protocol_whitelist"));

    /**
     * Layout for field:
     * {@snippet :
     * char *protocol_whitelist;
     * }
     */
    public static final AddressLayout protocol_whitelist$layout() {
        return protocol_whitelist_LAYOUT;
    }

    /**
     * 148 + 4 = 152, already 8-aligned, so no padding is needed here.
     */
    private static final long protocol_whitelist_OFFSET = 152;

    /**
     * Offset for field:
     * {@snippet :
     * char *protocol_whitelist;
     * }
     */
    public static final long protocol_whitelist$offset() {
        return protocol_whitelist_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * char *protocol_whitelist;
     * }
     */
    public static MemorySegment protocol_whitelist(MemorySegment struct) {
        return struct.get(protocol_whitelist_LAYOUT, protocol_whitelist_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * char *protocol_whitelist;
     * }
     */
    public static void protocol_whitelist(MemorySegment struct, MemorySegment fieldValue) {
        struct.set(protocol_whitelist_LAYOUT, protocol_whitelist_OFFSET, fieldValue);
    }

    private static final AddressLayout protocol_blacklist_LAYOUT = (AddressLayout)LAYOUT.select(MemoryLayout.PathElement.groupElement("protocol_blacklist"));

    /**
     * Layout for field:
     * {@snippet :
     * char *protocol_blacklist;
     * }
     */
    public static final AddressLayout protocol_blacklist$layout() {
        return protocol_blacklist_LAYOUT;
    }

    /**
     * 152 + 8 = 160.
     */
    private static final long protocol_blacklist_OFFSET = 160;

    /**
     * Offset for field:
     * {@snippet :
     * char *protocol_blacklist;
     * }
     */
    public static final long protocol_blacklist$offset() {
        return protocol_blacklist_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * char *protocol_blacklist;
     * }
     */
    public static MemorySegment protocol_blacklist(MemorySegment struct) {
        return struct.get(protocol_blacklist_LAYOUT, protocol_blacklist_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * char *protocol_blacklist;
     * }
     */
    public static void protocol_blacklist(MemorySegment struct, MemorySegment fieldValue) {
        struct.set(protocol_blacklist_LAYOUT, protocol_blacklist_OFFSET, fieldValue);
    }

    /**
     * {@snippet :
     * int (*write_data_type)(void *opaque, uint8_t *buf, int buf_size,
     *    enum AVIODataMarkerType type, int64_t time);
     * }
     */
    public static class write_data_type {

        write_data_type() {
            // Should not be called directly
        }

        /**
         * The function descriptor of this function pointer.
         */
        public static FunctionDescriptor descriptor() {
            return DESC;
        }

        /**
         * The C enum parameter is carried as C_INT, so Function.apply receives it as a plain int,
         * not a Java enum. The final 8-byte time argument maps to long.
         */
        private static final FunctionDescriptor DESC = FunctionDescriptor.of(
            Libffmpeg.C_INT,
            Libffmpeg.C_POINTER,
            Libffmpeg.C_POINTER,
            Libffmpeg.C_INT,
            Libffmpeg.C_INT,
            Libffmpeg.C_LONG_LONG
        );

        /**
         * {@snippet :
         * int (*write_data_type)(void *opaque, uint8_t *buf, int buf_size,
         *    enum AVIODataMarkerType type, int64_t time);
         * }
         */
        public interface Function {

            /**
             * The type argument arrives as the raw integer value of the C enum.
             */
            int apply(MemorySegment opaque,
                      MemorySegment buf,
                      int buf_size,
                      int type,
                      long time);
        }

        private static final MethodHandle UP_MH = Libffmpeg.upcallHandle(Function.class, "apply", DESC);

        /**
         * Allocates a new upcall stub, whose implementation is defined by {@code fi}.
         * The lifetime of the returned segment is managed by {@code arena}
         */
        public static MemorySegment allocate(Function fi, Arena arena) {
            return Linker.nativeLinker().upcallStub(UP_MH.bindTo(fi), DESC, arena);
        }

        private static final MethodHandle DOWN_MH = Linker.nativeLinker().downcallHandle(DESC);

        /**
         * Invoke the upcall stub {@code funcPtr}, with given parameters
         */
        public static int invoke(MemorySegment funcPtr, MemorySegment opaque, MemorySegment buf, int buf_size, int type, long time) {
            try {
                return (int) DOWN_MH.invokeExact(funcPtr, opaque, buf, buf_size, type, time);
            } catch (Throwable ex) {
                throw new AssertionError("should not reach here", ex);
            }
        }
    }

    private static final AddressLayout write_data_type_LAYOUT = (AddressLayout)LAYOUT.select(MemoryLayout.PathElement.groupElement("write_data_type"));

    /**
     * Layout for field:
     * {@snippet :
     * int (*write_data_type)(void *opaque, uint8_t *buf, int buf_size, 
     *    enum AVIODataMarkerType type, int64_t time);
     * }
     */
    public static final AddressLayout write_data_type$layout() {
        return write_data_type_LAYOUT;
    }

    /**
     * 160 + 8 = 168.
     */
    private static final long write_data_type_OFFSET = 168;

    /**
     * Offset for field:
     * {@snippet :
     * int (*write_data_type)(void *opaque, uint8_t *buf, int buf_size, 
     *    enum AVIODataMarkerType type, int64_t time);
     * }
     */
    public static final long write_data_type$offset() {
        return write_data_type_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * int (*write_data_type)(void *opaque, uint8_t *buf, int buf_size, 
     *    enum AVIODataMarkerType type, int64_t time);
     * }
     */
    public static MemorySegment write_data_type(MemorySegment struct) {
        return struct.get(write_data_type_LAYOUT, write_data_type_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * int (*write_data_type)(void *opaque, uint8_t *buf, int buf_size, 
     *    enum AVIODataMarkerType type, int64_t time);
     * }
     */
    public static void write_data_type(MemorySegment struct, MemorySegment fieldValue) {
        struct.set(write_data_type_LAYOUT, write_data_type_OFFSET, fieldValue);
    }

    /**
     * ignore_boundary_point occupies 176..180. The padding after it in LAYOUT brings buf_ptr_max
     * to 184.
     */
    private static final OfInt ignore_boundary_point_LAYOUT = (OfInt)LAYOUT.select(MemoryLayout.PathElement.groupElement("ignore_boundary_point"));

    /**
     * Layout for field:
     * {@snippet :
     * int ignore_boundary_point;
     * }
     */
    public static final OfInt ignore_boundary_point$layout() {
        return ignore_boundary_point_LAYOUT;
    }

    /**
     * 168 + 8 = 176.
     */
    private static final long ignore_boundary_point_OFFSET = 176;

    /**
     * Offset for field:
     * {@snippet :
     * int ignore_boundary_point;
     * }
     */
    public static final long ignore_boundary_point$offset() {
        return ignore_boundary_point_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * int ignore_boundary_point;
     * }
     */
    public static int ignore_boundary_point(MemorySegment struct) {
        return struct.get(ignore_boundary_point_LAYOUT, ignore_boundary_point_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * int ignore_boundary_point;
     * }
     */
    public static void ignore_boundary_point(MemorySegment struct, int fieldValue) {
        struct.set(ignore_boundary_point_LAYOUT, ignore_boundary_point_OFFSET, fieldValue);
    }

    private static final AddressLayout buf_ptr_max_LAYOUT = (AddressLayout)LAYOUT.select(MemoryLayout.PathElement.groupElement("buf_ptr_max"));

    /**
     * Layout for field:
     * {@snippet :
     * unsigned char *buf_ptr_max;
     * }
     */
    public static final AddressLayout buf_ptr_max$layout() {
        return buf_ptr_max_LAYOUT;
    }

    /**
     * 180 + 4 bytes of padding = 184.
     */
    private static final long buf_ptr_max_OFFSET = 184;

    /**
     * Offset for field:
     * {@snippet :
     * unsigned char *buf_ptr_max;
     * }
     */
    public static final long buf_ptr_max$offset() {
        return buf_ptr_max_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * unsigned char *buf_ptr_max;
     * }
     */
    public static MemorySegment buf_ptr_max(MemorySegment struct) {
        return struct.get(buf_ptr_max_LAYOUT, buf_ptr_max_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * unsigned char *buf_ptr_max;
     * }
     */
    public static void buf_ptr_max(MemorySegment struct, MemorySegment fieldValue) {
        struct.set(buf_ptr_max_LAYOUT, buf_ptr_max_OFFSET, fieldValue);
    }

    private static final OfLong bytes_read_LAYOUT = (OfLong)LAYOUT.select(MemoryLayout.PathElement.groupElement("bytes_read"));

    /**
     * Layout for field:
     * {@snippet :
     * int64_t bytes_read;
     * }
     */
    public static final OfLong bytes_read$layout() {
        return bytes_read_LAYOUT;
    }

    /**
     * 184 + 8 = 192.
     */
    private static final long bytes_read_OFFSET = 192;

    /**
     * Offset for field:
     * {@snippet :
     * int64_t bytes_read;
     * }
     */
    public static final long bytes_read$offset() {
        return bytes_read_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * int64_t bytes_read;
     * }
     */
    public static long bytes_read(MemorySegment struct) {
        return struct.get(bytes_read_LAYOUT, bytes_read_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * int64_t bytes_read;
     * }
     */
    public static void bytes_read(MemorySegment struct, long fieldValue) {
        struct.set(bytes_read_LAYOUT, bytes_read_OFFSET, fieldValue);
    }

    private static final OfLong bytes_written_LAYOUT = (OfLong)LAYOUT.select(MemoryLayout.PathElement.groupElement("bytes_written"));

    /**
     * Layout for field:
     * {@snippet :
     * int64_t bytes_written;
     * }
     */
    public static final OfLong bytes_written$layout() {
        return bytes_written_LAYOUT;
    }

    /**
     * 192 + 8 = 200. This field ends at 208, the struct's total byte size.
     */
    private static final long bytes_written_OFFSET = 200;

    /**
     * Offset for field:
     * {@snippet :
     * int64_t bytes_written;
     * }
     */
    public static final long bytes_written$offset() {
        return bytes_written_OFFSET;
    }

    /**
     * Getter for field:
     * {@snippet :
     * int64_t bytes_written;
     * }
     */
    public static long bytes_written(MemorySegment struct) {
        return struct.get(bytes_written_LAYOUT, bytes_written_OFFSET);
    }

    /**
     * Setter for field:
     * {@snippet :
     * int64_t bytes_written;
     * }
     */
    public static void bytes_written(MemorySegment struct, long fieldValue) {
        struct.set(bytes_written_LAYOUT, bytes_written_OFFSET, fieldValue);
    }

    /**
     * Obtains a slice of {@code array} which selects the struct element at {@code index}.
     */
    public static MemorySegment asSlice(MemorySegment array, long index) {
        // With a 208-byte element, index 3 starts at byte 624. The slice runs from there to the
        // end of array, not just one element. A negative index, or one past the array's bounds,
        // makes asSlice throw IndexOutOfBoundsException.
        return array.asSlice(layout().byteSize() * index);
    }

    /**
     * This is the same 208 as layout().byteSize(). It does not depend on the offset constants
     * above, so a mismatch between the two would not show up here.
     */
    public static long sizeof() { return layout().byteSize(); }

    /**
     * Allocate a segment of size {@code layout().byteSize()} using {@code allocator}
     */
    public static MemorySegment allocate(SegmentAllocator allocator) {
        // The allocator receives the full layout, so the segment gets the layout's 8-byte
        // alignment as well as its size.
        return allocator.allocate(layout());
    }

    /**
     * Allocate an array of size {@code elementCount} using {@code allocator}.
     * The returned segment has size {@code elementCount * layout().byteSize()}.
     */
    public static MemorySegment allocateArray(long elementCount, SegmentAllocator allocator) {
        // The size is elementCount * 208, for example 4 elements = 832 bytes. sequenceLayout
        // rejects a negative count and a total size that overflows long.
        return allocator.allocate(MemoryLayout.sequenceLayout(elementCount, layout()));
    }

    /**
     * Reinterprets {@code addr} using target {@code arena} and {@code cleanup} (if any).
     * The returned segment has size {@code layout().byteSize()}
     */
    public static MemorySegment reinterpret(MemorySegment addr, Arena arena, Consumer<MemorySegment> cleanup) {
        // This wraps exactly one struct, 208 bytes.
        return reinterpret(addr, 1, arena, cleanup);
    }

    /**
     * Reinterprets {@code addr} using target {@code arena} and {@code cleanup} (if any).
     * The returned segment has size {@code elementCount * layout().byteSize()}
     */
    public static MemorySegment reinterpret(MemorySegment addr, long elementCount, Arena arena, Consumer<MemorySegment> cleanup) {
        // reinterpret is a restricted method. It trusts that addr really points to elementCount
        // structs and needs native access enabled. Wrong counts are not detected and lead to reads
        // and writes outside the native object. cleanup runs when arena closes.
        return addr.reinterpret(layout().byteSize() * elementCount, arena, cleanup);
    }
}
