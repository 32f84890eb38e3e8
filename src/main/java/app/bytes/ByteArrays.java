/*
 * Writes an int into four consecutive array bytes, most significant byte first, starting at
 * offset.
 */
package app.bytes;

public abstract class ByteArrays {
   public static void writeIntBigEndian(int value, byte[] bytes, int offset) {
      bytes[offset] = (byte)(value >>> 24);
      bytes[offset + 1] = (byte)(value >>> 16);
      bytes[offset + 2] = (byte)(value >>> 8);
      bytes[offset + 3] = (byte)value;
   }
}
