/*
 * Builds rebar scanner files byte by byte at the offsets their readers take, writes them to a
 * temporary folder, and checks what StructureParser.parse5 and Launcher.parse make of them. The
 * R80, R65 and R66 files give StructureComponents whose groups are flattened by cells into
 * comparable strings. The .801 and .650 files are read together with a .ZRW of the same stem:
 * either a full project written through FieldWriter, or an empty file that holds no project. Name
 * bytes are single hex digits, so 10,1,2,3,4,5 reads A12345.
 */
package com.fenvotia.parser;

import static org.junit.Assert.assertEquals;

import com.fenvotia.parser.structure.ComponentCell;
import com.fenvotia.parser.structure.ComponentGroup;
import com.fenvotia.parser.structure.ScanMode;
import com.fenvotia.parser.structure.StructureComponent;
import com.fenvotia.parser.structure.StructureInfo;
import com.fenvotia.parser.structure.StructureParser;
import com.fenvotia.parser.track.Document;
import com.fenvotia.parser.track.Launcher;
import com.fenvotia.parser.track.Section;
import com.fenvotia.parser.track.Track;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rebar scanner readers on byte images built at the offsets the readers take. */
public class RebarFilesTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Stores the low eight bits of each value from offset at onward and returns the same array so
     * calls chain; -1 and 0xFF both give the byte FF.
     */
    private static byte[] put(byte[] d, int at, int... values) {
        for (int v : values) d[at++] = (byte) v;
        return d;
    }

    private File write(String name, byte[] d) throws IOException {
        File file = dir.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(d);
        }
        return file;
    }

    /** Each group as its name followed by its cells as cover@position (x@z), diameter y when set. */
    private static List<String> cells(StructureComponent c) {
        List<String> out = new ArrayList<>();
        for (ComponentGroup g : c.getGroups()) {
            StringBuilder sb = new StringBuilder(g.getName() + ":");
            for (ComponentCell cell : g.getCells()) {
                sb.append(' ').append(cell.getX()).append('@').append(cell.getZ());
                // A diameter of 0 counts as unset and is left out, so "28@0d16" is cover 28 at
                // position 0 with diameter 16.
                if (cell.getY() != 0) sb.append('d').append(cell.getY());
            }
            out.add(sb.toString());
        }
        return out;
    }

    @Test
    public void r80GridScanGivesItsXAndYGroups() throws Exception {
        StructureInfo info = new StructureParser().parse5(SampleFiles.r80(dir.newFile("a.R80")));

        StructureComponent c = info.getComponents().get(0);
        assertEquals("A12345", c.getCode());
        assertEquals(StructureCompType.CAST_PLATE, c.getType());
        assertEquals(ScanMode.GRID, c.getScanMode());
        assertEquals(Arrays.asList("X01: 25@100 28@300", "Y01: 33@50"), cells(c));
        assertEquals("X01-2", c.getGroups().get(0).getCells().get(1).getLabel());
        assertEquals(Arrays.asList(16, 30, 12, 35), Arrays.asList((int) c.getSides().get(0).getYStart(),
                (int) c.getSides().get(0).getXEnd(), (int) c.getSides().get(1).getYStart(), (int) c.getSides().get(1).getXEnd()));
    }

    @Test
    public void r80SectionRecordGivesAllItsBarsAtUnsignedPositionsAndTheFilesDate() throws Exception {
        FieldWriter w = new FieldWriter().zeros(17).b(0x40, 139)                 // subtype 1, record length 139
                .zeros(2).b(10, 1, 2, 3, 4, 5).b(16, 30).zeros(4).b(19, 6, 24)   // name, X diameter and cover, date
                .b(25, 0, 150, 26, 0, 200, 27, 0, 250, 28, 1, 244);              // four bars: cover, position high, low
        // Thirty-six more bars of cover 30 at positions 2*256+i bring the record to the 40 bars
        // expected.
        for (int i = 4; i < 40; i++) w.b(30, 2, i);
        StructureComponent c = new StructureParser().parse5(w.zeros(2).to(dir.newFile("s.R80"))).getComponents().get(0);

        assertEquals(ScanMode.SECTION, c.getScanMode());
        List<ComponentCell> bars = c.getGroups().get(0).getCells();
        assertEquals(40, bars.size());
        // The fourth bar's bytes 1 and 244 give 1*256+244 = 500. Read as signed, 244 would be -12,
        // so 500 shows the low byte is taken unsigned.
        assertEquals(Arrays.asList(150, 200, 250, 500), Arrays.asList(bars.get(0).getZ(), bars.get(1).getZ(),
                bars.get(2).getZ(), bars.get(3).getZ()));
        // The date bytes 19, 6, 24 come out as 2024-06-19, read as day, month and year after 2000.
        assertEquals("2024-06-19", new SimpleDateFormat("yyyy-MM-dd").format(c.getUpdateDate()));
    }

    /** The 47 bytes before an R65 record's rows. */
    private static byte[] r65(int flags, int rows, int s1, int s2, int s3, int length) {
        byte[] d = new byte[length];
        put(d, 15, flags);
        put(d, 26, rows, 0, s1, s2, s3, 11, 1, 2, 3, 4, 5);     // rows, three counts, name B12345
        put(d, 37, 16, 30, 12, 35);
        // BCD 0x15, 0x05, 0x23 is day 15, month 5 and year 23, which is expected as 2023-05-15.
        return put(d, 44, 0x15, 0x05, 0x23);                   // day, month, year in BCD
    }

    @Test
    public void r65FilesOfSubtypesZeroToTwoGiveTheirCells() throws Exception {
        // In the row, a byte after 0xFE is the diameter of the next bar, as the expected 28@0d16
        // and 26@0d18 show; bars of this normal scan sit at position 0.
        byte[] normal = put(r65(3 | 4, 1, 0, 3, 0, 54), 47, 0xFE, 16, 28, 31, 0xFE, 18, 26);
        // Rows are 528 bytes apart, so the second row starts at 47 + 528.
        byte[] section = r65(1, 2, 0, 2, 1, 47 + 528 + 4);
        put(section, 47, 44, 1, 27, 100, 0, 29);               // two bars: position (low first), cover
        put(section, 47 + 528, 200, 0, 20, 31);                // a bar with its diameter
        byte[] grid = r65(2, 2, 0, 0, 0, 47 + 2 * 528);
        // The row marked 0xFD lands in X01 and the one marked 0xFC in Y01. Each entry after the
        // mark and its count is a position, low byte first, then a cover.
        put(grid, 47, 0xFD, 0, 2, 50, 0, 30, 90, 0, 32);
        put(grid, 47 + 528, 0xFC, 0, 1, 70, 0, 34);
        StructureParser parser = new StructureParser();

        StructureComponent c = parser.parse5(write("n.R65", normal)).getComponents().get(0);
        assertEquals("B12345", c.getCode());
        assertEquals(ScanMode.NORMAL, c.getScanMode());
        assertEquals(StructureCompType.CAST_PLATE, c.getType());
        assertEquals(Arrays.asList("X01: 28@0d16 31@0 26@0d18"), cells(c));
        assertEquals("2023-05-15", new SimpleDateFormat("yyyy-MM-dd").format(c.getUpdateDate()));

        c = parser.parse5(write("s.R65", section)).getComponents().get(0);
        assertEquals(ScanMode.SECTION, c.getScanMode());
        assertEquals(StructureCompType.CAST_BEAM, c.getType());
        // Cells come back ordered by position across both rows. The first row gives 44,1 →
        // 1*256+44 = 300 and 100,0 → 100, and the second row gives 200, so the order is 100, 200,
        // 300.
        assertEquals(Arrays.asList("X01: 29@100 31@200d20 27@300"), cells(c));

        StructureInfo info = parser.parse5(write("g.R65", grid));
        c = info.getComponents().get(0);
        assertEquals(ScanMode.GRID, c.getScanMode());
        assertEquals(Arrays.asList("X01: 30@50 32@90", "Y01: 34@70"), cells(c));
        assertEquals(Short.valueOf((short) 12), c.getSides().get(1).getYStart());
        // No byte of the grid image holds this model string, yet it is expected for an R65 file.
        assertEquals("ZBL-R650", info.getCZrComInfo().dimension);
    }

    /** An R66 track head at s: separator, name, subtype, date, offset of its first group, settings. */
    private static void track(byte[] d, int s, int subtype, int first) {
        put(d, s, 0, 0xFF, 0, 0xFF, 0, 0, first, 1, 2, 3, 4, 5, 6, 7, subtype, 23, 5, 15);
        put(d, s + 21, 0, 0, 0, 40, 5, 3, 30, 35, 1, 1, 80, 0, 0, -1);   // diameters 16 and 12, covers
    }

    /** A group at g: head mark, offset of the next group, kind, bar count, records ending FF FF. */
    private static void group(byte[] d, int g, int next, int kind, int count, int... records) {
        put(d, g, 0xFE, 0xFE, 0, 0, 0, next, 0, 0, kind, 0, 0, count, 50, 0, 0, 0, 0x03, 0xE8);
        put(d, g + 18, records);
    }

    @Test
    public void r66FileGivesATrackPerSeparatorForSubtypesZeroToTwo() throws Exception {
        // The body is copied in after a 15-byte head, so every offset passed to track and group
        // counts from the body's start.
        byte[] d = new byte[15 + 230];
        put(d, 11, 27, 6);
        byte[] body = new byte[230];
        // The name D1234567 expected for the first track comes from the bytes 13 and 1 to 7
        // written by track.
        track(body, 0, 0, 13);
        group(body, 40, 0, 0, 3, 25, 27, 29, 0xFF, 0xFF);                     // covers only
        track(body, 64, 1, 14);
        // Positions in these records are high byte first: 0,100 gives 100, followed by the cover.
        group(body, 104, 0, 0, 2, 0, 100, 26, 0, 120, 28, 0xFF, 0xFF);        // position, cover
        track(body, 132, 3, 15);                                             // 3 is the grid scan
        // A next of 70, counted from the track head at 132, points to the Y group at 202; a next
        // of 0 ends the chain.
        group(body, 172, 70, 0, 1, 0, 50, 30, 0xFF, 0xFF);
        group(body, 202, 0, 1, 1, 0, 60, 32, 0xFF, 0xFF);
        System.arraycopy(body, 0, d, 15, body.length);
        StructureInfo info = new StructureParser().parse5(write("a.R66", d));

        List<StructureComponent> cs = info.getComponents();
        assertEquals(3, cs.size());
        assertEquals(Arrays.asList("D1234567", "ZBLREBAR5.00"), Arrays.asList(cs.get(0).getCode(), info.getCZrComInfo().version));
        assertEquals(Arrays.asList(ScanMode.NORMAL, ScanMode.SECTION, ScanMode.GRID),
                Arrays.asList(cs.get(0).getScanMode(), cs.get(1).getScanMode(), cs.get(2).getScanMode()));
        assertEquals(Arrays.asList("X: 25@0 27@0 29@0"), cells(cs.get(0)));
        assertEquals(Arrays.asList("X: 26@100 28@120"), cells(cs.get(1)));
        assertEquals(Arrays.asList("X: 30@50", "Y: 32@60"), cells(cs.get(2)));
        // The sides of the grid track take their YStart from the diameters 16 and 12 in the track
        // settings.
        assertEquals(Arrays.asList(16, 12), Arrays.asList((int) cs.get(2).getSides().get(0).getYStart(),
                (int) cs.get(2).getSides().get(1).getYStart()));
        assertEquals(Arrays.asList(StructureCompStatus.VALID, StructureCompStatus.VALID, StructureCompStatus.VALID),
                Arrays.asList(cs.get(0).getStatus(), cs.get(1).getStatus(), cs.get(2).getStatus()));
    }

    /** A .ZRW project: the header, then each track as Track.read takes it (format 4.00). */
    private static FieldWriter project(String title, String name, int... covers) {
        FieldWriter w = new FieldWriter().t(20, "ZBLREBAR4.00").s(1, 1).t(100, title)
                .zeros(1096).t(20, "ZBL-R800").zeros(206)
                .t(20, name).t(20, name).t(20, "2023年05月15日").t(20, "").s(1, 2, 1, 1, 0, covers.length).b(80, 0, 0, 0, 0, 0);
        for (int code : new int[] {16, 12}) {
            w.s(0, 30, code, covers.length, 0, 0, 0, 0, 0).f(0).t(12, "").s(0).f(0).t(4, "");
        }
        // One segment X01 follows the two envelopes, with as many entries as covers were given.
        w.s(1).t(8, "X01").s(0, covers.length, 0);
        for (int i = 0; i < covers.length; i++) {
            // Entry i stores its index, its cover and position 100*(i+1), so covers 27 and 29 sit
            // at 100 and 200.
            w.s(i, covers[i], 100 * (i + 1), 0, 0, 0, 0, 0).t(8, "");
        }
        return w;
    }

    @Test
    public void launcherReadsAn801AsTheDocumentOfItsZrwCompanion() throws Exception {
        // Record heads are four bytes each from offset 36, so data begins at 40 for one record and
        // at 44 for two.
        byte[] d = put(new byte[62], 1, 1);                                  // one record
        put(d, 36, 0x10, 0, 0, 22);                                          // at data 0, subtype 0, length 22
        put(d, 40 + 2, 10, 1, 2, 3, 4, 5, 16, 30);
        put(d, 40 + 17, 31, 0xFE, 16, 28);
        // The .ZRW with stem "a" holds a project, and the test expects the title and track name
        // "K1" from it rather than from the .801 bytes.
        project("桥梁工程", "K1", 27, 29).to(dir.newFile("a.ZRW"));
        Document doc = new Launcher().parse(write("a.801", d).getPath());

        assertEquals("桥梁工程", doc.header.title);
        assertEquals(1, doc.sections.size());
        Track t = doc.sections.get(0);
        assertEquals(Arrays.asList("K1", "X01", 16, 12), Arrays.asList(t.identifier, t.segments.get(0).name,
                (int) t.primaryEnvelope.code, (int) t.secondaryEnvelope.code));
        List<Integer> covers = new ArrayList<>();
        // endIndex*1000+length packs each entry into one number: cover 27 as endIndex at position
        // 100 as length gives 27100.
        for (Section e : t.segments.get(0).entries) covers.add(e.endIndex * 1000 + e.length);
        assertEquals(Arrays.asList(27100, 29200), covers);
    }

    @Test
    public void an801WhoseZrwHoldsNoProjectGivesEachRecordItsOwnDatedComponent() throws Exception {
        byte[] d = put(new byte[44 + 0xA0 + 0x82], 1, 2);                    // two records, data from 44
        put(d, 36, 0x10, 0, 0x80, 32);                                       // at data 0, subtype 2, length 32
        put(d, 44 + 2, 10, 1, 2, 3, 4, 5, 16, 30, 12, 35);
        put(d, 44 + 16, 3, 7, 24);                                           // day, month, year
        // Marks 0xFD and 0xFC start the X and Y bars. Cover 33 with position bytes 1, 244 gives
        // 1*256+244 = 500, as expected in Y01.
        put(d, 44 + 19, 0xFD, 0xFD, 25, 0, 150, 0xFC, 0xFC, 33, 1, 244, 0xFF, 0xFF);
        put(d, 40, 0x10, 0xA0, 0x40, 0x82);                                  // at data 0xA0, subtype 1, 37 bars
        put(d, 44 + 0xA0 + 2, 11, 1, 2, 3, 4, 6, 16, 30);
        List<String> bars = new ArrayList<>();
        for (int i = 0; i < 37; i++) {
            // The position goes high byte first; put keeps the low eight bits of the second value,
            // so bar 37 at 3700 is written as 14, 116.
            put(d, 44 + 0xA0 + 17 + 3 * i, 20 + i, (100 * (i + 1)) >> 8, 100 * (i + 1));
            bars.add(" " + (20 + i) + "@" + 100 * (i + 1));
        }
        // An empty .ZRW with the same stem holds no project, so each record is expected to become
        // its own component.
        dir.newFile("c.ZRW");
        List<StructureComponent> cs = new StructureParser().parse5(write("c.801", d)).getComponents();

        StructureComponent c = cs.get(0);
        assertEquals(ScanMode.GRID, c.getScanMode());
        assertEquals(Arrays.asList("X01: 25@150", "Y01: 33@500"), cells(c));
        // Day 3, month 7 and year 24 give 2024-07-03.
        assertEquals("2024-07-03", new SimpleDateFormat("yyyy-MM-dd").format(c.getUpdateDate()));
        StructureComponent second = cs.get(1);
        assertEquals(Arrays.asList("B12346", StructureCompStatus.VALID, Arrays.asList("X01:" + String.join("", bars))),
                Arrays.asList(second.getCode(), second.getStatus(), cells(second)));
    }

    @Test
    public void launcherReadsA650IntoItsOwnTracksWhenItsZrwHoldsNoProject() throws Exception {
        byte[] d = put(new byte[48], 1, 1, 3 | 4, 0, 46);                    // one entry: subtype 0, rows at page 46
        // The name bytes 12 and 1 to 5 read C12345.
        put(d, 13, 0, 1, 0, 2, 0, 12, 1, 2, 3, 4, 5, 16, 30);                // rows, two bars, name C12345
        put(d, 31, 0x15, 0x05, 0x23);
        // Cover 31, then 0xFE with diameter 16 for the bar of cover 28. Launcher carries cover as
        // endIndex and diameter as width.
        put(d, 34 + 10, 31, 0xFE, 16, 28);
        dir.newFile("b.ZRW");
        Document doc = new Launcher().parse(write("b.650", d).getPath());

        assertEquals("ZBL-R650", doc.header.dimension);
        assertEquals(1, doc.sections.size());
        Track t = doc.sections.get(0);
        // serial holds the BCD date 15, 05, 23 written as text.
        assertEquals(Arrays.asList("C12345", "2023年05月15日"), Arrays.asList(t.identifier, t.serial));
        List<Section> bars = t.segments.get(0).entries;
        assertEquals(Arrays.asList(31, 28, 16), Arrays.asList((int) bars.get(0).endIndex, (int) bars.get(1).endIndex,
                (int) bars.get(1).width));
    }
}
