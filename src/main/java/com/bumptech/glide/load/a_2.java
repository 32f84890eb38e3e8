/*
 * Asks each ImageHeaderParser in list order for an image's type or orientation, reading from one
 * of three sources: a rewindable file descriptor, an InputStream or a ByteBuffer. Each public
 * method wraps its source in an anonymous TypeReader or OrientationReader. That reader gives one
 * parser the source and then moves the source back to its start, so the next parser sees the same
 * bytes. getTypeInternal and getOrientationInternal run the shared loop and stop at the first
 * answer that is not UNKNOWN or -1. An IOException from any parser ends the loop at once, and the
 * remaining parsers are not tried.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Holds only static methods and is never instantiated here.
 */
public abstract class a_2 {

    /**
     * Hides the kind of source from getOrientationInternal, so one loop serves all three
     * overloads.
     */
    private interface OrientationReader {
        int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Plays the same role as OrientationReader, for getTypeInternal.
     */
    private interface TypeReader {
        ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Opens a new FileInputStream on the descriptor for every parser, after rewindAndGet has moved
     * it back to the start. The buffered wrapper takes its buffer from byteArrayPool, and
     * release() gives it back.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool) throws IOException {
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream bufferedStream = null;
                try {
                    // Each parser reads through a fresh stream over the descriptor. rewinder.rewindAndGet()
                    // is called again after every attempt.
                    bufferedStream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    return parser.getType(bufferedStream);
                } finally {
                    // Stays null when building the stream threw, so there is nothing to
                    // release().
                    if (bufferedStream != null) {
                        bufferedStream.release();
                    }
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * A null stream gives UNKNOWN without calling any parser.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // A stream that already supports mark is used as it is, so the caller's own stream is
        // marked and reset. Any other stream is wrapped in a RecyclableBufferedInputStream, which
        // can mark.
        final InputStream markableStream = !is.markSupported() ? new RecyclableBufferedInputStream(is, byteArrayPool) : is;
        // Mark so that every parser can read from the start of the stream
        markableStream.mark(5242880);
        // reset() in the finally block returns to that mark. Under the InputStream contract,
        // reset() may throw once a parser has read past the 5242880-byte limit, and that
        // IOException ends the search.
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(markableStream);
                } finally {
                    markableStream.reset();
                }
            }
        });
    }

    /**
     * A null buffer gives UNKNOWN. After each parser, ByteBufferUtil.rewind moves the buffer back
     * to position zero, however far that parser read.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, final ByteBuffer buffer) throws IOException {
        return buffer == null ? ImageHeaderParser.ImageType.UNKNOWN : getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(buffer);
                } finally {
                    ByteBufferUtil.rewind(buffer);
                }
            }
        });
    }

    /**
     * Handles the descriptor the same way as the getType overload above, and also passes
     * byteArrayPool on to the parser.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool) throws IOException {
        return getOrientationInternal(parsers, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream bufferedStream = null;
                try {
                    bufferedStream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    return parser.getOrientation(bufferedStream, byteArrayPool);
                } finally {
                    if (bufferedStream != null) {
                        bufferedStream.release();
                    }
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            // -1 is the same "no orientation" result that getOrientationInternal returns when no parser finds one.
            return -1;
        }
        // Uses the same wrapping rule as the stream overload of getType.
        final InputStream markableStream = !is.markSupported() ? new RecyclableBufferedInputStream(is, byteArrayPool) : is;
        // Mark so that every parser can read from the start of the stream
        markableStream.mark(5242880);
        // Each parser starts at the mark and ends with reset(), so a parser that finds nothing
        // leaves no position change for the next one.
        return getOrientationInternal(parsers, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(markableStream, byteArrayPool);
                } finally {
                    markableStream.reset();
                }
            }
        });
    }

    /**
     * A null buffer gives -1. Otherwise the buffer is rewound to position zero after every parser.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers, final ByteBuffer buffer, final ArrayPool byteArrayPool) throws IOException {
        return buffer == null ? -1 : getOrientationInternal(parsers, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(buffer, byteArrayPool);
                } finally {
                    ByteBufferUtil.rewind(buffer);
                }
            }
        });
    }

    // Returns the first type a parser recognises, or UNKNOWN if none does
    private static ImageHeaderParser.ImageType getTypeInternal(List<ImageHeaderParser> parsers, TypeReader callback) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType type = callback.getType(parsers.get(i));
            // For example, with parsers [A, B], if A answers UNKNOWN then B reads the rewound
            // source, and B's known type is returned. An empty list skips the loop and gives
            // UNKNOWN.
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    // Returns the first orientation a parser finds, or -1 if none does
    private static int getOrientationInternal(List<ImageHeaderParser> parsers, OrientationReader callback) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            int orientation = callback.getOrientation(parsers.get(i));
            // The loop stops at the first value other than -1, so a later parser's answer is never
            // compared. An empty list gives -1.
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }
}
