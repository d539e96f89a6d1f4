/*
 * Reads an InputStream to its end and returns one byte array. Data is gathered in 10 KB chunks,
 * and the chunks are then copied in order into an array of the exact total length. An empty stream
 * or an IOException gives null, and the stream is not closed here.
 */
package com.quanevan.common.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StreamUtils {
    public static byte[] readStreamToBytes(InputStream stream) {
        List<byte[]> list = new ArrayList<>();
        try {
            int length = 0;
            int lastLength = 0;

            // Example: a 25,000-byte stream fills chunks of 10,240, 10,240 and 4,520 bytes.
            // lastLength ends at 4,520 and the result is 25,000 bytes long. If the length is an
            // exact multiple of 10,240, one extra read of 0 bytes ends the loop, and lastLength
            // stays at a full chunk.
            int maxBufferSize = 10 * 1024;

            int readLength = maxBufferSize;
            // Each chunk is filled until it is full or the stream ends, so the loop ends at the end
            // of the stream and only the last stored chunk can be partial.
            while (readLength == maxBufferSize) {
                byte[] data = new byte[maxBufferSize];
                readLength = 0;
                int n;
                // A read that returns 0 or -1 stops filling. The bytes already read stay in the
                // chunk, and the outer loop then ends because the chunk is not full.
                while (readLength < maxBufferSize
                        && (n = stream.read(data, readLength, maxBufferSize - readLength)) > 0) {
                    readLength += n;
                }

                if (readLength > 0) {
                    list.add(data);
                    length += readLength;
                    lastLength = readLength;
                }
            }

            if (length > 0) {
                int pos = 0;
                byte[] data = new byte[length];
                for (int i = 0; i < list.size(); i++) {
                    byte[] temp = list.get(i);
                    if (i != list.size() - 1) {
                        StreamUtils.copyBytes(data, pos, temp, 0, maxBufferSize);
                        pos += maxBufferSize;
                    } else {
                        StreamUtils.copyBytes(data, pos, temp, 0, lastLength);
                        pos += lastLength;
                    }
                }
                return data;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Copies at most length bytes and stops early when either position reaches the end of its
     * array. A range that runs past an end copies only the part that fits and does not throw.
     */
    public static void copyBytes(byte[] dest, int destPos, byte[] src, int srcPos, int length) {
        for (int i = 0; destPos < dest.length && srcPos < src.length && i < length; i++) {
            dest[destPos] = src[srcPos];
            destPos++;
            srcPos++;
        }
    }
}
