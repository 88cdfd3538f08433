/*
 * Checks that a data file reaches the reader for its extension through three entries:
 * FileJson.parse called directly, loadDataFile on the FileManager singleton, and
 * ZBLFileChange.fileToJson, which answers through a listener. A shared list collects whatever the
 * listener receives, a DataJson on success or an Integer error code on failure. Each check either
 * clears the list first or reads it in call order. The failure test expects null from every entry
 * and ERR_DATA from each callback.
 */
package com.fenvotia.parser;

import static com.fenvotia.model.DataJson.TypeEnum.BMP;
import static com.fenvotia.model.DataJson.TypeEnum.HT;
import static com.fenvotia.model.DataJson.TypeEnum.R82;
import static com.fenvotia.model.DataJson.TypeEnum.ZIT;
import static com.fenvotia.model.DataJson.TypeEnum.ZCW;
import static com.fenvotia.model.DataJson.TypeEnum.ZPW;
import static com.fenvotia.model.DataJson.TypeEnum.ZSW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenvotia.file.FileManager;
import com.fenvotia.model.DataJson;
import com.fenvotia.parser.bean.zit.ZitJson;
import com.fenvotia.parser.bean.zpw.ZpwJson;
import com.fenvotia.parser.crackwidth.CrackWidthInfo;
import com.fenvotia.parser.pile.TestReport;
import com.fenvotia.parser.rebound.Component;
import com.fenvotia.parser.record.ParseResult;
import com.fenvotia.parser.result.TestResult;
import com.fenvotia.protocol.device.ErrorCodes;
import com.fenvotia.protocol.java.ZBLFileChange;
import com.fenvotia.protocol.java.ZBLFileChangeListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Routing by extension: FileJson.parse and its wrappers FileManager.loadDataFile/saveDataFile and ZBLFileChange.fileToJson. */
public class FileJsonTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * The list holds DataJson results and Integer codes mixed, in the order the callbacks arrive.
     */
    private final List<Object> delivered = new ArrayList<>();
    private final ZBLFileChangeListener listener = new ZBLFileChangeListener() {
        @Override
        public void onDataSucces(DataJson dataJson) {
            delivered.add(dataJson);
        }

        @Override
        public void onDataError(int code) {
            delivered.add(code);
        }
    };

    /** The file through all three entries: each gives the type and class asked for, the wrappers with the file attached. */
    private <T extends DataJson> T parse(File file, DataJson.TypeEnum type, Class<T> cls) {
        DataJson direct = new FileJson().parse(file.getName(), file);
        DataJson loaded = FileManager.getInstance().loadDataFile(file);
        delivered.clear();
        new ZBLFileChange().fileToJson(file.getPath(), "F-1", listener);
        // The result is taken from the list straight after fileToJson returns, so the callback
        // must already have run. An error code in its place would make this cast throw
        // ClassCastException.
        DataJson changed = (DataJson) delivered.get(0);
        for (DataJson d : Arrays.asList(direct, loaded, changed)) {
            assertEquals(type, d.getType());
            assertTrue(cls.isInstance(d));
        }
        // Only the two wrappers are checked for the attached file; the file of the direct result
        // is not compared.
        assertEquals(Arrays.asList(file, file), Arrays.asList(loaded.getFile(), changed.getFile()));
        return cls.cast(direct);
    }

    @Test
    public void eachExtensionGoesToItsReaderWhateverItsCase() throws Exception {
        assertEquals("S12345", parse(SampleFiles.ht(dir.newFile("a.ht")), HT, Component.class).getName());
        assertEquals("R8", parse(SampleFiles.r82(dir.newFile("a.r82")), R82, ParseResult.class).getCode());
        // The mixed-case ".Bmp" still reaches the BMP reader, and the stem "crack" is expected
        // back as the name.
        CrackWidthInfo crack = parse(SampleFiles.bmp(dir.newFile("crack.Bmp")), BMP, CrackWidthInfo.class);
        assertEquals(Arrays.asList("crack", 0.3f), Arrays.asList(crack.getName(), crack.getWidth()));
        // The stem holds a dot of its own, yet the file is still expected to go to the ZPW reader.
        ZpwJson zpw = parse(SampleFiles.zpw(dir.newFile("P.12.ZPW")), ZPW, ZpwJson.class);
        assertEquals(Arrays.asList("P-12", 1), Arrays.asList(zpw.Pile, zpw.Result_Sections_Data.size()));
        assertEquals(4, parse(SampleFiles.zcw(dir.newFile("a.ZCW")), ZCW, TestReport.class).getPoints().size());
        assertEquals("KL-3", parse(SampleFiles.zsw(dir.newFile("a.ZSW")), ZSW, TestResult.class).getDetection().getName());
        // a .PTE is read from its file, not by its bare name
        ZitJson pte = parse(LowStrainFilesTest.pte(dir.newFile("P3.PTE")), ZIT, ZitJson.class);
        assertEquals(Arrays.asList("P-7", 3, "0.0,2.0,4.0,6.0,8.0,6.0,4.0,2.0"),
                Arrays.asList(pte.PileNo, pte.BlowData.size(), pte.BlowData.get(2).postdata.data2Str()));
    }

    @Test
    public void aReceivedTempFileIsStoredAndReadAsR82() throws Exception {
        byte[] bytes = Files.readAllBytes(SampleFiles.r82(dir.newFile("src")).toPath());
        // The data directory is set on the shared singleton, so the relative "in/a.temp" resolves
        // under the temporary folder. The setting stays on that instance after this test.
        FileManager.getInstance().setDataDir(dir.getRoot().getPath());

        // A .temp name holding R82 bytes is expected to be stored as in/a.R82 and parsed as that
        // type.
        DataJson saved = FileManager.getInstance().saveDataFile("in/a.temp", bytes);

        assertEquals(R82, saved.getType());
        assertEquals(new File(dir.getRoot(), "in/a.R82"), saved.getFile());
        assertEquals("R8", ((ParseResult) saved).getCode());
    }

    @Test
    public void anUnknownExtensionOrAnUnreadableFileGivesNullAndTheDataError() throws Exception {
        // An HT sample saved under the .r6 extension has readable contents but an unknown
        // extension, so every entry must refuse it.
        File file = SampleFiles.ht(dir.newFile("a.r6"));
        // A folder whose name ends in .ht has a known extension but cannot be read as a file.
        File unreadable = dir.newFolder("folder.ht");
        File zit = dir.newFile("cut.ZIT");
        // Arrays.copyOf cuts the ZIT and ZPW samples to exactly 300 bytes, padding with zeros if
        // they are shorter. Both readers are expected to return null on them rather than throw.
        Files.write(zit.toPath(), Arrays.copyOf(Files.readAllBytes(SampleFiles.zit(zit).toPath()), 300));
        File zpw = dir.newFile("cut.ZPW");
        Files.write(zpw.toPath(), Arrays.copyOf(Files.readAllBytes(SampleFiles.zpw(zpw).toPath()), 300));
        FileManager.getInstance().setDataDir(dir.getRoot().getPath());

        assertNull(new FileJson().parse("noextension", file));
        assertNull(new FileJson().parse(unreadable.getName(), unreadable));
        assertNull(new FileJson().parse(zit.getName(), zit));
        assertNull(new FileJson().parse(zpw.getName(), zpw));
        assertNull(FileManager.getInstance().loadDataFile(file));
        assertNull(FileManager.getInstance().loadDataFile(zit));
        // saveDataFile returns null for the unknown type but still leaves the bytes on disk.
        assertNull(FileManager.getInstance().saveDataFile("in/b.r6", new byte[]{1}));
        assertTrue(new File(dir.getRoot(), "in/b.r6").isFile());
        new ZBLFileChange().fileToJson(file.getPath(), "F-1", listener);
        new ZBLFileChange().fileToJson(null, "F-1", listener);
        new ZBLFileChange().fileToJson(zit.getPath(), "F-1", listener);
        // Only the three fileToJson calls in this test use the listener, so the list must hold
        // exactly their three ERR_DATA codes, one of them from the null path.
        assertEquals(Arrays.asList(ErrorCodes.ERR_DATA, ErrorCodes.ERR_DATA, ErrorCodes.ERR_DATA), delivered);
    }
}
