/*
 * Holds one web message as either a string or a byte array, together with its ports. The
 * constructor used fixes the type. getString checks that type first and throws
 * IllegalStateException on a mismatch.
 */
package webkit.messaging;

import java.util.Objects;

public class MessagePayload {
    private static final int TYPE_STRING = 0;
    private static final int TYPE_ARRAY_BUFFER = 1;

    private final int type;

    private final String stringData;
    private final byte[] bytesData;

    private final MessagePort[] ports;

    /**
     * The string form stores null bytes and accepts a null string.
     */
    public MessagePayload(String stringData,
                          MessagePort[] ports) {
        this.stringData = stringData;
        this.bytesData = null;
        this.ports = ports;
        this.type = TYPE_STRING;
    }

    public MessagePayload(byte[] arrayBufferData, MessagePort[] ports) {
        this.stringData = null;

        // The byte form rejects null with a NullPointerException.
        this.bytesData = Objects.requireNonNull(arrayBufferData);

        this.ports = ports;
        this.type = TYPE_ARRAY_BUFFER;
    }

    private void checkType(int requestedType) {
        if (requestedType != type) {
            // Calling getString on a byte payload reports "ArrayBuffer expected, but got String".
            throw new IllegalStateException("Wrong data accessor type detected. "
                    + typeName(type) + " expected, but got " + typeName(requestedType));
        }
    }

    private String typeName(int type) {
        switch (type) {
            case TYPE_STRING:
                return "String";
            case TYPE_ARRAY_BUFFER:
                return "ArrayBuffer";
            default:
                return "Unknown";
        }
    }

    public String getString() {
        checkType(TYPE_STRING);
        return stringData;
    }
}
