package com.fenvotia.parser;

import java.io.File;
import java.io.IOException;

/** One small file in each of the .HT, .R82, .BMP, .ZPW, .ZCW, .ZSW, .ZIT and .R80 formats, written in its reader's read order. */
public final class SampleFiles {
    private SampleFiles() {}

    /** The header ZpwParser.readHeader reads: one test section per array of point names, two samples a point. */
    private static FieldWriter header(String version, String[]... sections) {
        FieldWriter w = new FieldWriter().t(20, version).s(0, sections.length)
                .t(100, "江北大桥").zeros(820).t(16, "2015年 3月 7日").t(16, "2015年 3月 8日")
                .zeros(50).t(20, "R-001").zeros(20).s(0, 0, 1).zeros(24);
        for (int i = 0; i < sections.length; i++) {
            w.s(i + 1).t(20, "1-2").s(sections[i].length, 0).f(250f).s(1024, 2).f(0.5f)
                    .s(0).f(0, 12.5f).s(0, 0).zeros(50);
            for (int j = 0; j < sections[i].length; j++) {
                w.t(8, sections[i][j]).f(100f + j, 0, 80f, 35f, 2.5f * (j + 1))
                        .s(0, j).zeros(46).s(0, 3, 0, 0, 0, 0, 0, 0, 0).zeros(8).s(7, -7);
            }
        }
        return w;
    }

    /** Pile P-12: two waves in one test section, one result section of two rows. */
    public static File zpw(File file) throws IOException {
        FieldWriter w = header("ZBLSONICV2.00", new String[]{"1-1", "2-1"})
                .t(100, "P-12").s(1, 6).t(16, "2015年 2月 1日").t(16, "2015年 3月 1日").f(18.5f, 1.2f).s(3)
                .t(20, "U5700").t(20, "SN01").zeros(60).s(0, 0, 0, 3).zeros(28).s(1, 0, 0, 0).zeros(6)
                .s(1).t(20, "1-2").f(0.5f, 0, 0.25f).s(1).f(800f).s(2).f(18f).s(0).f(0, 0, 0, 0, 3.2f).s(0)
                .f(4.1f, 4f, 95f, 94f, 30f, 29f, 1f, 1f, 4.3f, 0.02f, 100f, 2f, 33f, 1.5f).s(1).f(0, 0, 0)
                .zeros(12).t(2, "A").t(2, "B").b(1).f(0.1f).zeros(37);
        for (int row = 0; row < 2; row++) {
            w.t(8, "1-1").f(0.5f, 100f, 98f, 4.2f + row).s(0).f(101f).s(0).f(35f).s(0).f(0.3f).s(0)
                    .s(0, 0).f(0).s(0, row * 7, 0).zeros(2).s(0);
        }
        return w.to(file);
    }

    /** Two sections, of one point and of three. */
    static File zcw(File file) throws IOException {
        return header("ZBLCRACKV1.00", new String[]{"1-1"}, new String[]{"1-2", "2-2", "3-2"}).to(file);
    }

    /** Two test sections of two ultrasonic points each, then rebound component KL-3 with one area. */
    static File zsw(File file) throws IOException {
        return header("ZBLSONICV2.10", new String[]{"1-1", "1-2"}, new String[]{"1-3", "1-4"})
                .s(1).zeros(6).s(2).zeros(160)
                .zeros(4).t(20, "KL-3").s(30).t(16, "2020年 7月 1日").t(16, "2020年 7月28日").zeros(254)
                .s(1).f(0.95f).s(1).s(90, 1).s(0, 0).s(1).s(2, 3).zeros(50)
                .f(1.5f, 32.1f, 2.2f, 28.4f, 30f).zeros(50)
                .s(0).f(0).zeros(16).f(0).zeros(16).s(1).zeros(8).f(0)            // one area, five slots
                .s(36, 38, 40, 42, 36, 38, 40, 42, 36, 38, 40, 42, 36, 38, 40, 42)
                .f(1f, 4.35f, 0, 0, 4.4f, 39f, -1.2f, 0).zeros(4).f(33.3f, 2.5f, 60f, 31f, 0).zeros(16).to(file);
    }

    /** Component S12345, number 0000000A42, grade C35; three areas announced, the third cut short. */
    public static File ht(File file) throws IOException {
        FieldWriter w = new FieldWriter().zeros(5).b(0x28, 1, 2, 3, 4, 5)   // name, two digits a byte
                .zeros(11).b(0, 0, 0, 0, 0, 0, 0, 0x10, 4, 2)               // number
                .sBE(2023).b(5, 15, 9, 30, 0)                               // year, month, day, time
                .b(0, 16, 1, 3, 1)                                          // record length, top face, 30°, pumped
                .zeros(36).b(6, 3)                                          // grade C35, three areas
                .sBE(253, 301, 125, 280)                                    // min, avg, sd, strength
                .sBE(150, 200, 250, 100, 120, 140).zeros(228);              // carbonation depths
        for (int i = 30; i < 46; i++) w.b(i);
        w.b(40, 41, 42, 43, 44, 45, 46, 47, 48, 49).zeros(6);              // ends early: the last area read
        return w.zeros(16).to(file);
    }

    /** Code R8, 3 and 5, values 10, 20, -2 before the end mark. */
    static File r82(File file) throws IOException {
        return new FieldWriter().b(0xFA, 0xFA, 0, 0, 40).t(6, "").t(4, "").zeros(2)
                .t(2, "R8").b(3, 5, 3, 0).sBE(10, 20, -2, 0x7F7F, 99).zeros(4).to(file);
    }

    /** 10×10 pixels; start (300, 201), end (500, 400), distance 1500, factor 200 in the blue low bits. */
    public static File bmp(File file) throws IOException {
        int[] fields = {300, 201, 500, 400, 1500, 200};
        FieldWriter w = new FieldWriter().t(2, "BM").zeros(16).s(10, 0, 10, 0).zeros(28);
        for (int p = 0; p < 100; p++) {
            int bit = p < 96 ? (fields[p / 16] >> (p % 16)) & 1 : 0;
            w.b(0xFE | bit, 0x80, 0x80);
            if (p % 10 == 9) w.zeros(2);   // rows of 10 pixels are padded to 32 bytes
        }
        return w.to(file);
    }

    /** One blow as readPostData reads it at P8WV3.00: a fixed part, the samples and, on side 1, a tail with 2 more floats. */
    private static void blow(FieldWriter w, int side, int cursor, float... samples) {
        w.s(samples.length).f(1.5f).s(cursor, 1).f(6.25f).s(0, 2).f(0, 1f, 0.5f).s(3).f(80f).zeros(34).s(4).f(samples);
        if (side == 1) w.s(0).f(0, 0, 0, 0, 0, 0, 0, 0, 9f, 9f).s(0, 0);
    }

    /** Pile P-7 of 江北大桥 at P8WV3.00: two flaws (and an empty slot), two source and two processed blows. */
    public static File zit(File file) throws IOException {
        FieldWriter w = new FieldWriter().t(10, "P8WV3.00").t(50, "江北大桥").t(20, "P-7").t(100, "完整").s(1)
                .t(16, "2015年 3月 7日").t(20, "").t(16, "2015年 3月 8日").s(6, 1000).f(12f).s(4000, 1024).f(50f)
                .s(1, 2, 2).f(120f).s(100, 1, 100, 5, 1, 1).f(0.9f).s(0, 0).zeros(10).s(1, 8, 2).f(1500f, 80f)
                .s(0).f(2f, 3f).s(0, 0).f(0).s(0).zeros(12).f(2.5f).s(0).f(8.5f).s(3, 1, 0)
                .s(1).f(4.5f).s(2).s(-1).f(0).s(0).s(2).f(7f).s(3)
                .s(0, 0).zeros(16).s(9, 5, 7, 1).zeros(164)
                .s(2);
        blow(w, 0, 10, 0.123456f, -1f);
        blow(w, 0, 3, 2f, 4f);
        blow(w, 1, 4, 5f, 6f);
        blow(w, 1, 5, 7f, 8f);
        return w.to(file);
    }

    /** Cast plate A12345, grid scan: X diameter 16 cover 30, Y 12 and 35; X bars 25@100 and 28@300, Y bar 33@50. */
    static File r80(File file) throws IOException {
        return new FieldWriter().zeros(17).b(0x80, 40)                 // subtype 2, record length 40
                .zeros(2).b(0x80 | 10, 1, 2, 3, 4, 5)                   // plate, name A12345
                .b(16, 30, 12, 35).zeros(7)                             // X diameter and cover, Y likewise
                .b(0xFD, 0xFD, 25, 0, 100, 28, 1, 44)                   // X group: cover, position high, low
                .b(0xFC, 0xFC, 33, 0, 50, 0xFF, 0xFF).zeros(6).to(file); // Y group, end
    }
}
