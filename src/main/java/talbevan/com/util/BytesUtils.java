package talbevan.com.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BytesUtils {
    /**
     * Little-endian: b[offset] is the low byte, so {0x34, 0x12} gives 0x1234. Two bytes must exist
     * from offset.
     */
    public static short byteArrayToShort(byte[] b, int offset) {
        int value = 0;
        for (int i = 0; i < 2; i++) {
            int shift = i * 8;
            value += (b[i + offset] & 0x000000FF) << shift;
        }
        return (short) value;
    }
    /**
     * Little-endian, the inverse of byteArrayToShort: 0x1234 gives {0x34, 0x12}.
     */
    public static byte[] shortToByteArray(short s)   {
        byte[] targets = new byte[2];
        for (int i = 0; i < 2; i++) {
            int offset = (targets.length - 1 - i) * 8;
            targets[targets.length - 1 - i] = (byte) ((s >>> offset) & 0xff);
        }
        return targets;
    }

    /**
     * Reads only the first two bytes, low byte first; fewer than two throws
     * BufferUnderflowException.
     */
    public static short bytesToShort(byte[] bytes){
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort();
    }
    /**
     * 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
     */
    public static byte[] intToByteArrayLittle(int res) {
        byte[] targets = new byte[4];
        targets[0] = (byte) (res & 0xff);
        targets[1] = (byte) ((res >> 8) & 0xff);
        targets[2] = (byte) ((res >> 16) & 0xff);
        targets[3] = (byte) (res >>> 24);
        return targets;
    }
    /**
     * 0x12345678 gives {0x12, 0x34, 0x56, 0x78}.
     */
    public static byte[] intToByteArrayBig(int res) {
        byte[] targets = new byte[4];
        targets[3] = (byte) (res & 0xff);
        targets[2] = (byte) ((res >> 8) & 0xff);
        targets[1] = (byte) ((res >> 16) & 0xff);
        targets[0] = (byte) (res >>> 24);
        return targets;
    }
    public static int byteArrayToLittleInt(byte[] b) {
        // b[3] needs no mask because the shift by 24 pushes its sign-extension bits out of the
        // int.
        return   b[3] << 24
                | (b[2] & 0xff) << 16
                | (b[1] & 0xff) << 8
                | (b[0] & 0xff);
    }
    /**
     * Each byte fills its own bits, so += acts like |. A first byte of 0x80 or more gives a
     * negative int.
     */
    public static int byteArrayToBigEndianInt(byte[] b) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int shift = (4 - 1 - i) * 8;
            value += (b[i] & 0x000000FF) << shift;
        }
        return value;
    }
    /**
     * Read length bytes into a buffer
     *
     * @param in The inputstream to read from
     * @param buffer The buffer to read into
     * @param offset The offset into the buffer to start at
     * @param length The length to read
     * @return The length read, or -1 if the length is too large or the stream ended early
     * @throws IOException
     */
    public static int readIntoBuffer(InputStream in, byte[] buffer, int offset, int length) throws IOException {
        // A single call is capped at 2 MiB (2,097,152 bytes).
        if (length > 1024*1024*2) return -1;
        // InputStream.read may return fewer bytes than asked, so this loops until length is
        // filled. If the stream ends early, the partial data stays in the buffer.
        for (int toRead = length; toRead > 0;) {
            int read = in.read(buffer, offset, toRead);
            if (read < 0) {
                return -1;
            }
            toRead -= read;
            offset += read;
        }
        return length;
    }
    public static int skipBytes(InputStream in, int length) throws IOException {

        // Reads and discards at most 2048 bytes at a time until the count runs out or the stream
        // ends, and returns how many bytes were skipped.
        byte[] buf = new byte[2048];

        int remaining = length;
        while (remaining > 0) {
            long count = in.read( buf,0, Math.min(remaining, buf.length));
            if (count < 0) {
                break;
            }
            remaining -= count;
        }
        return length - remaining;
    }
}
