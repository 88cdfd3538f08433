/*
 * Reads one file into a DataJson through a new FileJson parser, passing the file's name and the
 * file, and attaches the source file to any non-null result; a null parse result is returned as
 * null.
 */
package com.fenvotia.protocol.java;

import com.fenvotia.model.DataJson;
import com.fenvotia.parser.FileJson;

import java.io.File;

/**
 * 文件处理类，负责文件的读取。
 */
public class JsonFileReader {

    private String lastName;

    private static class InstanceHolder {
        private static final JsonFileReader INSTANCE = new JsonFileReader();
    }

    public static JsonFileReader getInstance() {
        return JsonFileReader.InstanceHolder.INSTANCE;
    }

    private JsonFileReader() {

    }



    public DataJson readFile(File file) {
        FileJson fileJson =new FileJson();

        DataJson dataJson=fileJson.parse(file.getName(),file);


        if (dataJson != null) dataJson.setFile(file);
        return dataJson;
    }
}
