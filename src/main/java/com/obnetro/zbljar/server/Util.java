/*
 * Static helpers for the server: zero-padded and hex text, MD5 strings, a bounded log list shared
 * through ZBLJar.msgs, and test-data files. The binary saveFile appends length-prefixed JSON
 * records to a pile file that begins with a fixed 13-byte prefix, holding an exclusive file lock
 * while it writes. mergeFile builds a new file from a pile file, a parameter string and a GPS
 * file, each section behind a 6-byte header carrying a little-endian length. The string saveFile
 * replaces a whole file. Both saveFile variants first consult ZBLJar.aep for a required pile name.
 */
package com.obnetro.zbljar.server;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {
    /**
     * Pads only 0..9 to two digits: 5 gives "05" and 12 gives "12". Negative bytes keep their
     * sign, so -3 gives "-3".
     */
    public static String getByteStr(byte b){
        if (b >= 0 && b <= 9){
            return "0" + b;
        }
        return b+ "";
    }

    /**
     * Left-pads with zeros to len characters: padZERO(7,3) gives "007". A number already len or
     * more characters long is returned unchanged, and a minus sign counts toward the length.
     */
    public static String padZERO(int data,int len){
        String tmp = data+ "";
        String result = tmp;
        for(int i=0;i<len- tmp.length();i++){
            result = "0"+result;
        }
        return result;
    }

    /**
     * Trims under the list's lock so the list never exceeds showcount+1 entries. With showcount
     * 100 and 105 stored, indexes 4 down to 0 are removed, leaving 100, and the new message makes
     * 101. Removing from the highest index down keeps the lower indexes valid while deleting.
     */
    public static void addmsg(String msg){
        synchronized(ZBLJar.msgs){

            final int showcount = ZBLJar.getShowcount();
            if (ZBLJar.msgs.size() > showcount){
                for(int i=ZBLJar.msgs.size()-showcount-1;i>=0;i--){
                    ZBLJar.msgs.remove(i);
                }
            }
            ZBLJar.msgs.add(msg);
        }
    }
    /**
     * Hashes the string's bytes in the platform default charset and appends each digest byte as
     * two lowercase hex digits, giving 32 characters.
     */
    public static String getMD5(String message) {
        String md5str = "";
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md.reset();
        md.update(message.getBytes());
        byte[] digest = md.digest();
        for (byte b : digest) {
            md5str=md5str+String.format("%02x",b);
        }
        return md5str;
    }
    /**
     * 将0至99之间的整数转换为BCD码
     */
    public static byte byte2bcd(byte i) {
        // The input must be 0..99: 45 gives 4*16+5 = 0x45, that is 69.
        return (byte) (i / 10 * 16 + i % 10);
    }



    /**
     * Returns null, not "", for a null or empty array; otherwise each byte becomes two lowercase
     * hex digits, with a 0 added before values below 0x10.
     */
    public static String bytesToHexString(byte[] md) {
        StringBuilder sb = new StringBuilder("");
        if (md == null || md.length <= 0) {
            return null;
        }
        for (int i = 0; i < md.length; i++) {
            int v = md[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }
    /**
     * On any failure it returns a fixed 32-character placeholder instead of throwing, so callers
     * always get a string as long as a real digest.
     */
    public static String EncoderByMd5(byte[] str) {
        try {
            // 确定计算方法
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] md = md5.digest(str);
            return bytesToHexString(md);
        } catch (Exception e) {
        }
        return "errorerrorerrorerrorerrorerror32";
    }

    /**
     * Current local time as 14 digits, from year down to second.
     */
    public static  String getDateStr(){
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
        return  df.format(new Date());// new Date()为获取当前系统时间
    }
    /**
     * Base64.DEFAULT output contains line breaks.
     */
    public static String encodeBase64File(byte[] tmp) {
        return Base64.encodeToString(tmp, Base64.DEFAULT);
    }
    /**
     * Returns {1,0,0} when a pile name is required but none is selected, and {0,0,0,""} on an I/O
     * failure. Otherwise it returns {0,len,offset,""}. For a file that already existed, len is the
     * byte position where the record starts and offset is the JSON byte length. For a file this
     * call created, len is 0 and offset adds the 13-byte prefix. The header needs at least 6
     * bytes.
     */
    public static Object[] saveFile(String filepath,String PileName,byte[] header,String json){
        boolean Switch_file = ZBLJar.aep.isMustSetPileName();
        if(Switch_file == true){
            if(ZBLJar.aep.getSelPileName() == null || ZBLJar.aep.getSelPileName().isEmpty()){
                return new Object[]{1,0,0};
            }
        }
        int offset=0;
        boolean isname = false;
        File myfile = new File(filepath, PileName);
        RandomAccessFile raf = null;
        FileLock lock = null;
        FileChannel fc = null;
        int len = 0;
        String message = "";
        try {
            // A new file gets its 13-byte prefix written and closed before the appending handle
            // opens, so the first record follows the prefix.
            if (!myfile.exists()) {
                File file=new File(filepath);
                file.mkdirs();
                myfile.createNewFile();
                    byte[] filePrefix = new byte[]{0x5A,0x42,0x4C,0x54,0x45,0x53,0x54,0x44,0x41,0x54,0x41,0x00,0x00};
                    raf = new RandomAccessFile(filepath + "/" + PileName, "rw");
                    raf.write(filePrefix);
                    raf.close();
                isname = false;
            }else{
                isname = true;
            }
            raf = new RandomAccessFile(filepath + "/" + PileName, "rw");
            fc = raf.getChannel();
            long start =0;

            while (true) {
                try {
                    // Takes an exclusive lock over the whole file. It polls once a second while
                    // another process holds a conflicting lock.
                    lock= fc.tryLock(0,Long.MAX_VALUE,false);
                    if(lock==null){
                        Thread.sleep(1000);
                        continue;
                    }
                    // Each record is appended at the current end of file, read after the lock is
                    // held.
                    len = (int) raf.length();
                    start =len;
                    raf.seek(start);
                    byte[] messageBytes = json.getBytes();
                    int messagelen = messageBytes.length;
                    offset = messagelen;
                    // Length in little-endian order: 300 bytes of JSON give 0x2C, 0x01, 0x00,
                    // 0x00.
                    byte bit0 =(byte) (messagelen  &  0xff );
                    byte bit1 =(byte) ((messagelen >>  8 ) & 0xff );
                    byte bit2 =(byte) ((messagelen >>  16) & 0xff );
                    byte bit3 =(byte) ((messagelen >>  24) & 0xff );
                    // The caller's header array is changed in place, at bytes 2 to 5.
                    header[2] = bit0;header[3] = bit1;header[4] = bit2;header[5] = bit3;
                    byte[] record = new byte[header.length+messageBytes.length];
                    System.arraycopy(header,0,record,0,header.length);
                    System.arraycopy(messageBytes,0,record,header.length,messageBytes.length);
                    raf.write(record);
                    // isname is false only when this call created the file.
                    if(!isname){
                        offset += 13;
                        len = 0;
                    }
                    break;
                } catch (IOException e) {
                    return new Object[]{0,0,0,""};
                } catch (InterruptedException e) {
                    break;
                }
            }

        } catch (IOException e) {
            return new Object[]{0,0,0,""};
        }finally{
            // The lock is released first; the channel and file are then closed by the block below
            // in every case.
            if(lock!=null){
                if(lock.isValid()) {
                    try {
                        lock.release();
                    } catch (IOException e) {
                        try {
                            if (fc != null) {
                                fc.close();
                            }
                            if (raf != null) {
                                raf.close();
                            }
                        } catch (Exception exception) {

                        }
                    }
                }
            }
            try {
                if (fc != null) {
                    fc.close();
                }
                if (raf != null) {
                    raf.close();
                }
            } catch (Exception exception) {

            }
        }
        return new Object[]{0,len,offset,""};
    }
    /**
     * Writes a new file named after the pile file plus "_" and a millisecond timestamp. The layout
     * is the 13-byte prefix, then a 0xFE 0xB1 header with the length of the pile bytes plus param,
     * then those bytes. After that come a 0xFE 0xBB header with the GPS file length and then the
     * GPS bytes. On success it returns {true, filename, 13, 6+new_len, 6+gps_len}; any exception
     * closes all three files and returns {false,"",-1,0,0,0}.
     */
    public static Object[] mergeFile(String param,String pilefilename,String gpsfilename){
        RandomAccessFile piletmpfile = null;
        RandomAccessFile gpstmpfile = null;
        RandomAccessFile tmpfile = null;
        try {
            piletmpfile= new RandomAccessFile(pilefilename, "r");//获取第一个文件
            gpstmpfile= new RandomAccessFile(gpsfilename, "r");//获取第二个文件
            param += "}";
            byte[] gpstmp = param.getBytes();
            int pile_len = (int)piletmpfile.length();
            int new_len = gpstmp.length+pile_len;
            int gps_len = (int)gpstmpfile.length();
            byte[] buff = new byte[new_len];
            // The file holds only pile_len bytes, so the read fills at most the first pile_len;
            // the copy below fills the rest.
            piletmpfile.read(buff,0,new_len);
            // The pile data's last byte becomes a comma and param follows it. A 50-byte pile
            // ending in "}" plus param "\"g\":1" (with "}" added) gives new_len 56, ending
            // ,"g":1}.
            buff[pile_len-1] = ',';
            System.arraycopy(param.getBytes(),0,buff,pile_len,gpstmp.length);

            byte[] prefix={0x5A,0x42,0x4c,0x54,0x45,0x53,0x54,0x44,0x41,0x54,0x41,0x10,0x00};
            byte[] Appertain={(byte)0xFE,(byte)0xB1,0x00,0x00,0x00,0x00};
            Appertain[2] = (byte) ( new_len  &   0xff );
            Appertain[3] = (byte) ((new_len  >>  8 ) & 0xff );
            Appertain[4] = (byte) ((new_len  >>  16) & 0xff );
            Appertain[5] = (byte) ((new_len  >>  24) & 0xff );

            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");//设置日期格式
            String filename = pilefilename+"_"+df.format(new Date());// new Date()为获取当前系统时间
            tmpfile = new RandomAccessFile(filename, "rw");
            tmpfile.seek(0);
            tmpfile.write(prefix);
            tmpfile.seek(prefix.length);
            tmpfile.write(Appertain);
            tmpfile.seek(prefix.length+Appertain.length);
            tmpfile.write(buff);
            // The same header array is reused for the GPS section by changing its marker and
            // length.
            Appertain[1] = (byte)0xBB;
            Appertain[2] = (byte) ( gps_len  &   0xff );
            Appertain[3] = (byte) ((gps_len  >>  8 ) & 0xff );
            Appertain[4] = (byte) ((gps_len  >>  16) & 0xff );
            Appertain[5] = (byte) ((gps_len  >>  24) & 0xff );
            tmpfile.seek(prefix.length+Appertain.length+new_len);
            tmpfile.write(Appertain);
            buff =new byte[gps_len];
            gpstmpfile.read(buff,0,gps_len);
            tmpfile.seek(prefix.length+Appertain.length+new_len+Appertain.length);
            tmpfile.write(buff);
            tmpfile.close();
            piletmpfile.close();
            gpstmpfile.close();
            return new Object[]{true,filename,13,Appertain.length+new_len,Appertain.length+gps_len};
        } catch (Exception e) {
            closeQuietly(tmpfile);
            closeQuietly(piletmpfile);
            closeQuietly(gpstmpfile);
            return new Object[]{false,"",-1,0,0,0};
        }
    }

    /**
     * Swallows close errors so failure cleanup still reaches the other files.
     */
    private static void closeQuietly(RandomAccessFile f) {
        if (f != null) {
            try {
                f.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns -1 when a pile name is required but unset, -2 when the file exists and override is
     * off, and -3 when the file cannot be created or written. Otherwise it returns 0 after replacing
     * the whole content.
     */
    public static int saveFile(String filepath,String filename,String data){
        boolean Switch_file = ZBLJar.aep.isMustSetPileName();
        if(Switch_file == true){
            if(ZBLJar.aep.getSelPileName() == null || ZBLJar.aep.getSelPileName().isEmpty()){
                return -1;
            }
        }
        File myfile = new File(filepath, filename);
        FileOutputStream fileOS = null;
        try {
            // createNewFile makes no parent directories; if the directory is absent it throws, and
            // -3 is returned.
            if (!myfile.exists()) {
                myfile.createNewFile();
            }else{

                if (!ZBLJar.aep.isOverride()){
                    return -2;
                }
            }
            // FileOutputStream truncates the file, so data replaces the old content rather than
            // appending; it is encoded in the default charset.
            fileOS = new FileOutputStream(myfile);
            fileOS.write(data.getBytes());
            fileOS.flush();
        } catch (IOException e) {
            return -3;
        }finally{
            if(fileOS!=null){
                try {
                    fileOS.close();
                } catch (IOException e) {
                }
            }

        }
        return 0;
    }
}
