/*
 * Tracks receipt of one file sent in frames. SetFileAttr sizes a per-frame flag array from the
 * length it is given. SaveFile writes each frame at its offset in a pre-sized file and marks its
 * flag. GetFileRemain reports which frames are still unmarked. filePack and localfilepath must be
 * set before any call, and SetFileAttr must run before the other two methods.
 */
package com.obnetro.zbljar.server;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileElement {
	public FSIDReqPack filePack;
	public short[] fileTransResultBP;
	public String localfilepath;
	
	public void SetFileAttr(int nFileOffset)
	{
		// Rounds up to whole frames. Example: frame size 4 (1024 bytes) and length 2500 give 2499
		// / 1024 + 1 = 3 frames.
		int nLen = (nFileOffset-1)/( (this.filePack.getDataFrameSize() * 256)) + 1;
		this.fileTransResultBP = new short[nLen];
	}
	/**
	 * Writes missing frame indices into psArrayBP in ascending order and returns their count,
	 * which is 0 once every frame is marked. Returns -1 if no frame has been received yet. The
	 * caller's array must hold at least the count.
	 */
	public int GetFileRemain(short[] psArrayBP)
	{
		short[] sRet = new short[this.fileTransResultBP.length];
		int nLenBp = 1;
		int ishit = 0;
		for (int i = 0; i < this.fileTransResultBP.length; ++i) {
			if (this.fileTransResultBP[i] != 1) {
				sRet[nLenBp-1]=(short) i;
				++nLenBp;
			}
			else
			{
				ishit = 1;
			}
		}
		int missingCount = nLenBp -1;
		if (ishit == 0) {
			// 尚未接收到任何数据帧
			return -1;
		}
		System.arraycopy(sRet, 0, psArrayBP, 0, missingCount);
		return missingCount;
	}
	
	public int SaveFile(int startpos,byte[] data,int len) {
		try
		{
			String fileName = this.localfilepath + "/" + this.filePack.getFileName();
			File file = new File(fileName);
			// Compares canonical paths, so a file name such as "../x" that leaves the folder is
			// refused with -1.
			if (!isInsideFolder(new File(this.localfilepath + "/"), file)) {
				return -1;
			}
			if (!file.exists()) {
				//创建不存在的目录
				File folder = new File(this.localfilepath);
				folder.mkdirs();
				
				// A new file is pre-sized to the full length so frames can arrive in any order.
				file.createNewFile();
				
				 RandomAccessFile rw = new RandomAccessFile(this.localfilepath + "/" + this.filePack.getFileName(), "rw");  
	             rw.setLength(this.filePack.getFileLen());//构建指定大小的文件  
	             rw.close();  
			}
			// 创建一个RandomAccessFile对象rw，rw的操作模式为”rw“即读写模式  
	        RandomAccessFile rw = new RandomAccessFile(this.localfilepath + "/" + this.filePack.getFileName(), "rw");  
	        try {
	        // Example: frame size 4 and frame 2 give byte offset 4 * 256 * 2 = 2048.
	        long nPos = this.filePack.getDataFrameSize() * 256 * startpos;
	        rw.seek(nPos);  //定位到指定位置
	        rw.write(data, 0, len);//将数据写入到文件  
	        } finally {
	        rw.close(); 
	        }
	        
	        // The flag is set only after a successful write. An index outside the array throws and
	        // ends in the -1 return.
	        this.fileTransResultBP[startpos] = 1;
		}
		catch (Exception exx) {			
			return -1;
		}
		return 0;
	}

	/**
	 * The trailing separator stops a sibling folder with the same prefix from matching.
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String base = folder.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
}
