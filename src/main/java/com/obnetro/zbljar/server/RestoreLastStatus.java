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
	
	public static String getdevfilename(String rns) {
		return ZBLJar.aep.getSavePath() + rns + ".ini";
	}
	
	public static boolean equalfn(byte[] abc,byte b) {
		for(int i = 0; i < abc.length; i++) {
			if(b == abc[i]) {
				return true;
			}
		}
		return false;
	}
	
	public static int getcurfno(String filename,byte[] strid,byte mainid) {
		File f = new File(filename);
		if(f.exists() == false) {
			return -1;
		}
		byte[] ts =new byte[6];
		int largestPos = -1;
		String jstr = "\"Fno\":";
		int jlen = jstr.length();
		char dh = ',';
		int la = (int) f.length();
		try (RandomAccessFile rdf = new RandomAccessFile(filename, "rw")) {
			int pos = 6 + 7;
			boolean first = true;
			int jpos = pos;
			int jlen1 =0;
				while(la > pos ) {
					// 包头：主标识(1B)、子标识(1B)、包长度(4B，小端)
					rdf.seek(pos);
					rdf.read(ts);
					int packlen = ts[2] & 0xFF | (ts[3]<<8 & 0xFFFF) | (ts[4] << 16 & 0xFFFFFF) | (ts[5] << 24 & 0xFFFFFFFF);
					byte maingid = ts[0];
					byte strgid = ts[1];
					if(maingid == mainid && equalfn(strid, strgid)) {
						jpos = pos + 6;
						jlen1 = packlen;
					}
					pos += 6 + packlen;
					first = false;
				}
				if(pos == la && first == false) {
					rdf.seek(jpos);
					byte[] oo = new byte[jlen1];
					rdf.read(oo);
					String dd = new String(oo);
					int vindex = dd.lastIndexOf(jstr);
					if(vindex != -1) {
						dd = dd.substring(vindex + jlen);
						vindex = dd.indexOf(dh);
						if(vindex != -1) {
							return Integer.parseInt(dd.substring(0,vindex));
						}
						vindex = dd.indexOf("}");
						if(vindex != -1) {
							return Integer.parseInt(dd.substring(0,vindex));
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
			int start = 6 * 2;
			ri.curpid = getstr(rdf,start);
			int next = start + 1 + 1 + ri.curpid.getBytes().length;
			ri.filename = getstr(rdf,next);
			byte[] bytes= {(byte) 0x91,(byte) 0xA1,(byte) 0xA2};
			
			int maxpid = getcurfno(ri.filename, bytes, (byte) 0xFE);
			String[] pp = ri.filename.split("/");
			if(pp.length > 0) {
				ri.filename = pp[pp.length - 1];
			}
			ri.curfno = maxpid;
			return ri;
		}catch(Exception ex) {
			
		}
		return null;
	}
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
			byte[] o1 = {0x5a, 0x42, 0x4c, 0x54,
			0x45, 0x53, 0x54, 0x49,
			0x4e, 0x49, 0x00, 0x00};
			
			rdf.write(o1);	
			int start = o1.length;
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
