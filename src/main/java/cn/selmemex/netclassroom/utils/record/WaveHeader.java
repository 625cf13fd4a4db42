/*
 * Writes the 44-byte header that a WAV file begins with, all numbers little-endian, ahead of the
 * audio bytes. The caller supplies riffSize, so the audio length must be known when write is
 * called.
 */
package cn.selmemex.netclassroom.utils.record;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 44 字节的 WAV 文件头（RIFF、fmt、data 三段，小端序）
 */
public class WaveHeader {
    private short format;
    private short numChannels;
    private int sampleRate;
    private short bitsPerSample;
    private int riffSize;

    /**
     * format：1 为 PCM，7 为 μ-law；riffSize：RIFF 段大小，即音频数据字节数加 36
     */
    public WaveHeader(short format, short numChannels, int sampleRate, short bitsPerSample, int riffSize) {
        this.format = format;
        this.numChannels = numChannels;
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
        this.riffSize = riffSize;
    }

    public void write(OutputStream out) throws IOException {
        out.write("RIFF".getBytes("US-ASCII"));
        writeInt(out, riffSize);
        out.write("WAVEfmt ".getBytes("US-ASCII"));
        // The fmt block that follows is 16 bytes long: two shorts, two ints and two shorts.
        writeInt(out, 16);
        writeShort(out, format);
        writeShort(out, numChannels);
        writeInt(out, sampleRate);
        // This is the byte rate; for example, 8000 Hz, 1 channel and 16 bits give 16000 bytes a
        // second, and the block align below gives 2.
        writeInt(out, sampleRate * numChannels * bitsPerSample / 8);
        writeShort(out, (short) (numChannels * bitsPerSample / 8));
        writeShort(out, bitsPerSample);
        out.write("data".getBytes("US-ASCII"));
        // The data size is riffSize minus the 36 header bytes that follow the RIFF size field.
        writeInt(out, riffSize - 36);
    }

    private static void writeInt(OutputStream out, int val) throws IOException {
        // OutputStream.write(int) keeps only the low 8 bits, so these four calls emit the int low
        // byte first.
        out.write(val);
        out.write(val >> 8);
        out.write(val >> 16);
        out.write(val >> 24);
    }

    private static void writeShort(OutputStream out, short val) throws IOException {
        out.write(val);
        out.write(val >> 8);
    }
}
