/*
 * Sends a measurement file to the reader for its format, chosen by file-name extension, and stamps
 * the result with the matching DataJson type so callers get one common base type. Each call
 * creates a fresh reader, so calls share no state. Some extensions share a reader: .ZIT with .PTE,
 * and five rebar extensions with each other.
 */
package com.fenvotia.parser;

import com.fenvotia.model.DataJson;
import com.fenvotia.parser.bean.zit.ZitJson;
import com.fenvotia.parser.bean.zpw.ZpwJson;
import com.fenvotia.parser.crackwidth.CrackWidthInfo;
import com.fenvotia.parser.crackwidth.CrackWidthParser;
import com.fenvotia.parser.pile.PileDataReader;
import com.fenvotia.parser.pile.TestReport;
import com.fenvotia.parser.record.FileParser;
import com.fenvotia.parser.record.ParseResult;
import com.fenvotia.parser.structure.StructureInfo;
import com.fenvotia.parser.structure.StructureParser;
import com.fenvotia.parser.rebound.Component;
import com.fenvotia.parser.rebound.HtParser;
import com.fenvotia.parser.result.TestResult;
import com.fenvotia.parser.result.ZpwFileParser;
import com.fenvotia.parser.zit.ZitFileReader;
import com.fenvotia.parser.zpw.ZpwParser;

import java.io.File;

public class FileJson {
    /**
     * Picks a parser from the file name's extension, compared case-insensitively. Returns null
     * when the name has no dot, the extension is not listed, or its reader gives null.
     */
    public DataJson parse(String fileName, File file) {
        // Everything from the first dot is kept, so "pile.01.zpw" gives ".01.ZPW", which still
        // passes the endsWith tests below, while "a.zpw.bak" matches nothing and yields null.
        String suffix = "";
        if (fileName.contains(".")) {
            suffix = fileName.substring(fileName.indexOf("."));
        }
        // Upper-casing lets ".zpw" and ".Zpw" select the same branch.
        suffix = suffix.toUpperCase();
        if (suffix.endsWith(".ZPW")) {
            ZpwJson jsonObj = new ZpwParser().parseFile(file, true);
            // The ZPW, ZIT, ZSW and BMP branches skip setType on a null result and return that
            // null.
            if (jsonObj != null) jsonObj.setType(DataJson.TypeEnum.ZPW);
            return jsonObj;
        } else if (suffix.endsWith(".ZIT") || suffix.endsWith(".PTE")) {
            ZitJson jsonObj = new ZitFileReader().readFile(file, fileName);
            if (jsonObj != null) jsonObj.setType(DataJson.TypeEnum.ZIT);
            return jsonObj;
        } else if (suffix.endsWith(".HT")) {
            Component jsonObj;
            // Only the HT branch catches parser exceptions here. It prints them and returns null, as
            // the .ZSW and .BMP readers do themselves; other parsers' exceptions reach the caller.
            try {
                jsonObj = new HtParser().parseFile(file);
                jsonObj.setType(DataJson.TypeEnum.HT);
                return jsonObj;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else if (suffix.endsWith(".R66") || suffix.endsWith(".R65") ||
                suffix.endsWith(".R80") || suffix.endsWith(".801") ||
                suffix.endsWith(".650")) {
            // All five rebar extensions go through parse5 and are typed REBAR, so callers cannot
            // tell them apart by type.
            StructureInfo jsonObj = new StructureParser().parse5(file);
            jsonObj.setType(DataJson.TypeEnum.REBAR);
            return jsonObj;
        } else if (suffix.endsWith(".R82")) {
            // .R82 has its own parser and type, separate from the rebar group.
            ParseResult jsonObj = new FileParser().parse(file);
            jsonObj.setType(DataJson.TypeEnum.R82);
            return jsonObj;
        } else if (suffix.endsWith(".ZCW")) {
            TestReport jsonObj = new PileDataReader().readFile(file);
            jsonObj.setType(DataJson.TypeEnum.ZCW);
            return jsonObj;
        } else if (suffix.endsWith(".ZSW")) {
            TestResult jsonObj = new ZpwFileParser().parse(file);
            if (jsonObj != null) jsonObj.setType(DataJson.TypeEnum.ZSW);
            return jsonObj;
        } else if (suffix.endsWith(".BMP")) {
            CrackWidthInfo jsonObj = new CrackWidthParser().parse(fileName, file);
            if (jsonObj != null) jsonObj.setType(DataJson.TypeEnum.BMP);
            return jsonObj;
        }

        // Reached for names without a dot, whose empty suffix matches no branch, and for unlisted
        // extensions.
        return null;
    }

}
