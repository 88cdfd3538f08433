/*
 * Plain holder for a received file's details. Each string has a separate byte-length field beside
 * it (planNoLen, fileNameLen and so on), and nothing in the class keeps a string and its length in
 * step. It also carries the file size, the block count and size, and the GPS position.
 */
package com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol;

public class RxFileInfo {
    public String       planNo;
    public String       pileNo;
    public String       instrid;
    public String       md5;
    public String       fileName;
    public String       gpsTime;
    public String       additionalInfo;
    public String       sid;
    public int          fileLen;
    public short        dataBlockNum;
    public double       gpsLongitude;
    public double       gpsLatitude;
    public byte         fileNameLen;
    public short        additionalInfoLen;
    public byte         planNoLen;
    public byte         pileNoLen;
    public byte         instridLen;
    public byte         sidLen;
    public byte         dataBlockSize;
    public byte         transportMode;
    public byte         testType;
    public byte         testMethod;
    public byte         dataType;
    public byte         fileType;
}
