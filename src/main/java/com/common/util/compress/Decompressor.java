package com.common.util.compress;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipInputStream;

import lib.common.core.io.StreamUtils;

/**
 * Unpacks compressed response bodies. The format is told by the first bytes: 1f 8b is GZIP, "PK"
 * a ZIP archive (its first entry is read), anything else a zlib stream.
 */
public class Decompressor {

    public static byte[] decompress(byte[] data) throws IOException {
        InputStream in = new ByteArrayInputStream(data);
        if (data.length >= 2 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b) {
            in = new GZIPInputStream(in);
        } else if (data.length >= 2 && data[0] == 'P' && data[1] == 'K') {
            ZipInputStream zip = new ZipInputStream(in);
            if (zip.getNextEntry() == null) {
                throw new IOException("empty zip");
            }
            in = zip;
        } else {
            in = new InflaterInputStream(in);
        }
        return StreamUtils.toByteArray(in);
    }

    /**
     * @return the unpacked data as UTF-8 text, or null when it can't be unpacked
     */
    public static String unzip(byte[] data) {
        try {
            return new String(decompress(data), Charset.forName("UTF-8"));
        } catch (IOException e) {
            return null;
        }
    }
}
