/*
 * Turns raw bytes, such as PCM audio, into 16-bit samples in the given byte order.
 */
package cn.selmemex.netclassroom.utils.record;

/**
 * 字节与 16 位采样之间的转换
 */
public class BufferUtils {

    /**
     * 从 offset 起的 length 个字节按两字节一个采样转为 short 数组（length / 2 个）
     */
    public static short[] byteToShortArray(byte[] data, int offset, int length, boolean littleEndian) {
        // An odd length drops the last byte; the caller must keep offset + length within data.
        short[] result = new short[length / 2];
        for (int i = 0; i < result.length; i++) {
            // The & 0xff mask stops sign extension, so a negative byte cannot spill into the high
            // bits.
            int lo = data[offset + 2 * i] & 0xff;
            int hi = data[offset + 2 * i + 1] & 0xff;
            if (!littleEndian) {
                int t = lo;
                lo = hi;
                hi = t;
            }
            // For example, little-endian bytes 0x34, 0x12 give 0x1234; the cast keeps the sign, so
            // 0xFF, 0xFF gives -1.
            result[i] = (short) ((hi << 8) | lo);
        }
        return result;
    }
}
