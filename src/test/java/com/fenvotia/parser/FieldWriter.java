package com.fenvotia.parser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/** Writes the fields of a test file in the order a reader takes them; numbers low byte first. */
class FieldWriter {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    FieldWriter b(int... values) {
        for (int v : values) out.write(v);
        return this;
    }

    FieldWriter s(int... values) {
        for (int v : values) b(v & 0xff, (v >> 8) & 0xff);
        return this;
    }

    /** Shorts high byte first. */
    FieldWriter sBE(int... values) {
        for (int v : values) b((v >> 8) & 0xff, v & 0xff);
        return this;
    }

    FieldWriter f(float... values) {
        for (float v : values) {
            int bits = Float.floatToIntBits(v);
            s(bits & 0xffff, bits >>> 16);
        }
        return this;
    }

    FieldWriter zeros(int count) {
        out.write(new byte[count], 0, count);
        return this;
    }

    /** A text field of length bytes in GBK, NUL padded. */
    FieldWriter t(int length, String text) {
        byte[] bytes = text.getBytes(Charset.forName("GBK"));
        out.write(bytes, 0, bytes.length);
        return zeros(length - bytes.length);
    }

    File to(File file) throws IOException {
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        }
        return file;
    }
}
