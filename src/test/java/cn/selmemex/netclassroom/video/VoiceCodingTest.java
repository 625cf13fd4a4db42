/*
 * Checks the two halves of the voice question's file on their own, away from any screen.
 * Little-endian 16-bit PCM samples are encoded one byte each as G.711 μ-law, and the 44-byte WAV
 * header is written for 8 kHz mono 8-bit μ-law.
 */
package cn.selmemex.netclassroom.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import cn.selmemex.netclassroom.utils.record.BufferUtils;
import cn.selmemex.netclassroom.utils.record.SIPCodecPCMU;
import cn.selmemex.netclassroom.utils.record.WaveHeader;

/** The voice question's file: little-endian PCM to G.711 μ-law, behind a 44-byte WAV header. */
public class VoiceCodingTest {
    @Test
    public void pcmSamplesBecomeOneMuLawByteEach() {
        // Read little-endian, the ten bytes give the samples 0, 1000, -1000, 32767 and -32768.
        short[] pcm = BufferUtils.byteToShortArray(new byte[]{0, 0, (byte) 0xe8, 3, 0x18, (byte) 0xfc, (byte) 0xff, 0x7f, 0, (byte) 0x80}, 0, 10, true);
        byte[] out = new byte[4];
        // The output has four bytes, so only four samples are encoded and 4 is returned. 0 gives
        // 0xff, 1000 and -1000 differ only in the sign bit (0xce and 0x4e), and 32767 gives 0x80.
        assertEquals(4, new SIPCodecPCMU().pcmToCodec(pcm, out));
        assertArrayEquals(new byte[]{(byte) 0xff, (byte) 0xce, 0x4e, (byte) 0x80}, out);
        byte[] loudest = new byte[1];
        // -32768 was left out above, so it is encoded alone, and it gives 0.
        new SIPCodecPCMU().pcmToCodec(new short[]{pcm[4]}, loudest);
        assertEquals(0, loudest[0]);
    }

    @Test
    public void headerDescribesEightKiloHertzMonoMuLaw() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The arguments are format 7, one channel, 8000 Hz, 8 bits, and a RIFF size of 8036, which
        // is 8000 data bytes plus 36.
        new WaveHeader((short) 7, (short) 1, 8000, (short) 8, 8000 + 36).write(out);
        ByteBuffer h = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(44, h.limit());
        assertEquals("RIFF", new String(out.toByteArray(), 0, 4, "US-ASCII"));
        assertEquals(8036, h.getInt(4));
        assertEquals("WAVEfmt data", new String(out.toByteArray(), 8, 8, "US-ASCII") + new String(out.toByteArray(), 36, 4, "US-ASCII"));
        assertEquals(7, h.getShort(20));
        assertEquals(1, h.getShort(22));
        assertEquals(8000, h.getInt(24));
        // The byte rate is 8000 × 1 × 8 / 8 = 8000 and the block align is 1. The data size at
        // offset 40 is 8036 − 36 = 8000.
        assertEquals(8000, h.getInt(28));
        assertEquals(1, h.getShort(32));
        assertEquals(8, h.getShort(34));
        assertEquals(8000, h.getInt(40));
    }
}
