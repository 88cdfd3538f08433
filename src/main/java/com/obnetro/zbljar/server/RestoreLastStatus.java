/*
 * Saves and restores receive progress in a per-id file under the save path. One format is JSON
 * read with Gson. The other is a 12-byte header followed by two length-prefixed strings.
 * setRecvDataInfo writes the second format and getRecvDataInfo reads it back. getRecvDataInfo then
 * scans the named data file with getcurfno to recover the last frame number.
 */
package com.obnetro.zbljar.server;

import com.obnetro.zbljar.Util.FileUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 用于续测，如果程序意外中断，可以从前一次测试的位置开始继续
 */
public class RestoreLastStatus {

	/**
	 * 直钻式最后一次接收的文件索引号
	 * @param id
	 * @return
	 */
	public static RecvDataInfo getDZSRecvDataInfo(String id) {
		try {
			// Any read or parse failure, or a null parse result, falls through to a fresh
			// RecvDataInfo with its defaults.
			String json = FileUtil.ReadStringFromFile(getdevfilename(id), "UTF-8");
			Gson gson = new Gson();
			RecvDataInfo rd = gson.fromJson(json, RecvDataInfo.class);
			if (rd != null) {
				return rd;
			}
		} catch (Exception e) {
		}
		return new RecvDataInfo();
	}
	
	public static String getdevfilename(String id) {
		// No separator is added, so the save path must end with one.
		return ZBLJar.aep.getSavePath() + id + ".ini";
	}
	
	public static boolean equalfn(byte[] ids,byte b) {
		for(int i = 0; i < ids.length; i++) {
			if(b == ids[i]) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Walks packets from offset 13. Each packet has a 6-byte header: main id, sub id and a 4-byte
	 * little-endian length. The scan remembers the last packet whose ids match. Only if the walk
	 * lands exactly on the file end does it parse the number after the last "Fno": key, up to a
	 * comma or "}". Example: body {"Fno":12,"x":1} gives 12. Every other outcome returns -1.
	 */
	public static int getcurfno(String filename,byte[] strid,byte mainid) {
		File f = new File(filename);
		if(f.exists() == false) {
			return -1;
		}
		byte[] header =new byte[6];
		int largestPos = -1;
		String jstr = "\"Fno\":";
		int jlen = jstr.length();
		char comma = ',';
		int fileLength = (int) f.length();
		try (RandomAccessFile rdf = new RandomAccessFile(filename, "rw")) {
			int pos = 6 + 7;
			boolean first = true;
			int jpos = pos;
			int jlen1 =0;
				while(fileLength > pos ) {
					// 包头：主标识(1B)、子标识(1B)、包长度(4B，小端)
					rdf.seek(pos);
					rdf.read(header);
					int packlen = header[2] & 0xFF | (header[3]<<8 & 0xFFFF) | (header[4] << 16 & 0xFFFFFF) | (header[5] << 24 & 0xFFFFFFFF);
					byte maingid = header[0];
					byte strgid = header[1];
					if(maingid == mainid && equalfn(strid, strgid)) {
						jpos = pos + 6;
						jlen1 = packlen;
					}
					pos += 6 + packlen;
					first = false;
				}
				if(pos == fileLength && first == false) {
					rdf.seek(jpos);
					byte[] packet = new byte[jlen1];
					rdf.read(packet);
					String packetText = new String(packet);
					int vindex = packetText.lastIndexOf(jstr);
					if(vindex != -1) {
						packetText = packetText.substring(vindex + jlen);
						vindex = packetText.indexOf(comma);
						if(vindex != -1) {
							return Integer.parseInt(packetText.substring(0,vindex));
						}
						vindex = packetText.indexOf("}");
						if(vindex != -1) {
							return Integer.parseInt(packetText.substring(0,vindex));
						}
					}
				}
			
		}catch(Exception ex) {
			
		}
		
		
		return largestPos;
		
	}
	
	/**
	 * 普通式最后一次接收的文件索引号
	 * @param id
	 * @return
	 */
	public static RecvDataInfo getRecvDataInfo(String id) {
		String fname = RestoreLastStatus.getdevfilename(id);
		File f = new File(fname);
		RecvDataInfo ri = new RecvDataInfo();
		if(f.exists() == false) {
			return null;
		}
		try (RandomAccessFile rdf = new RandomAccessFile(fname, "rw")) {
			// Offset 12 matches the header length written by setRecvDataInfo.
			int start = 6 * 2;
			ri.curpid = getstr(rdf,start);
			// Skips the 2-byte length prefix and the curpid bytes. Example: curpid "P1" puts the
			// next string at 12 + 2 + 2 = 16.
			int next = start + 1 + 1 + ri.curpid.getBytes().length;
			ri.filename = getstr(rdf,next);
			byte[] bytes= {(byte) 0x91,(byte) 0xA1,(byte) 0xA2};
			
			// Scans the full stored path before it is cut down to its last segment below.
			int maxpid = getcurfno(ri.filename, bytes, (byte) 0xFE);
			String[] pathParts = ri.filename.split("/");
			if(pathParts.length > 0) {
				ri.filename = pathParts[pathParts.length - 1];
			}
			ri.curfno = maxpid;
			return ri;
		}catch(Exception ex) {
			
		}
		return null;
	}
	/**
	 * Reads a 2-byte little-endian length, then that many bytes decoded with the platform charset.
	 * Returns null on any error.
	 */
	public static String getstr(RandomAccessFile rdf,int start) {
		try {
			rdf.seek(start);
			byte[] by2 = new byte[2];
			rdf.read(by2);		
			int jstrlen = (by2[0] & 0xFF) + ((by2[1] & 0xFF) << 8);
			rdf.seek(start + 2);
			by2 = new byte[jstrlen];
			rdf.read(by2);
			String str = new String(by2);
			return str;
		}catch(Exception ex) {
			
		}
		return null;
	}
	
	/**
	 * Mirror of getstr. The byte length is cast to short, so only strings up to 32767 bytes
	 * round-trip.
	 */
	private static int savestr(String str,RandomAccessFile rdf,int start) {
		try {
			rdf.seek(start);
			byte[] by2 = new byte[2];
			short len = (short) str.getBytes().length;
			by2[0] = (byte) (len & 0xFF);
			by2[1] = (byte) ((len >> 8) & 0xFF);
			rdf.write(by2);		
			rdf.seek(start + 2);
			by2 = str.getBytes();
			rdf.write(by2);
			return 0;
		}catch(Exception ex) {
			
		}
		return -1;
	}
	
	/**
	 * Only ri.curpid is stored; the filename argument is written as the second string. Returns 0
	 * on success and -1 if the file cannot be created or written.
	 */
	public static int setRecvDataInfo(String id,RecvDataInfo ri,String filename) {
		String fname = RestoreLastStatus.getdevfilename(id);
		File f = new File(fname);
		if(f.exists() == false) {
			try {
				File p = f.getParentFile();
				if(!p.exists() || !p.isDirectory()) {
					p.mkdirs();  
				}
				f.createNewFile();
			}catch(Exception ex) {
				return -1;
			}
		}
		try (RandomAccessFile rdf = new RandomAccessFile(fname, "rw")) {
			byte[] fileHeader = {0x5a, 0x42, 0x4c, 0x54,
			0x45, 0x53, 0x54, 0x49,
			0x4e, 0x49, 0x00, 0x00};
			
			rdf.write(fileHeader);	
			int start = fileHeader.length;
			if(savestr(ri.curpid,rdf,start) != 0) {
				return -1;
			}
			start += 2 + ri.curpid.getBytes().length;
			if(savestr(filename,rdf,start) != 0) {
				return -1;
			}
		}catch(Exception ex) {
			return -1;
		}
		return 0;
		
	}

	public static boolean setDZSRecvDataInfo(String rns, RecvDataInfo ri) {
		return true;
	}
}
