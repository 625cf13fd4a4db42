/*
 * Compresses 16-bit PCM samples into 8-bit μ-law bytes, one byte per sample.
 */
package cn.selmemex.netclassroom.utils.record;

/**
 * G.711 μ-law（PCMU）编码：每个 16 位 PCM 采样编为一个字节
 */
public class SIPCodecPCMU {
    private static final int BIAS = 0x84;
    private static final int CLIP = 32635;

    /**
     * 编码 pcm 中的采样到 out，返回编码的个数（两者中较短的长度）
     */
    public int pcmToCodec(short[] pcm, byte[] out) {
        // The shorter of the two arrays decides the count; any extra samples are left unencoded.
        int count = Math.min(pcm.length, out.length);
        for (int i = 0; i < count; i++) {
            out[i] = linearToUlaw(pcm[i]);
        }
        return count;
    }

    private static byte linearToUlaw(int sample) {
        // Bit 7 of the result takes the sample's sign from bit 15.
        int sign = (sample >> 8) & 0x80;
        if (sign != 0) {
            // Negating -32768 gives 32768, which the clip below brings back to 32635.
            sample = -sample;
        }
        if (sample > CLIP) {
            sample = CLIP;
        }
        // For example, 1000 + 132 = 1132, whose highest set bit is bit 10, so exponent is 3 and
        // mantissa is (1132 >> 6) & 0x0F = 1.
        sample += BIAS;
        // 指数为最高位 1 的位置（第 7 至 14 位）减 7
        int exponent = 7;
        for (int mask = 0x4000; (sample & mask) == 0 && exponent > 0; mask >>= 1) {
            exponent--;
        }
        int mantissa = (sample >> (exponent + 3)) & 0x0F;
        // All bits are inverted, so 1000 encodes as ~0x31, which is 0xCE.
        return (byte) ~(sign | (exponent << 4) | mantissa);
    }
}
