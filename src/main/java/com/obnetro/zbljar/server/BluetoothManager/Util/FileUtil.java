/*
 * Storage helpers built on java.io.File and Android's Environment. They locate the card paths,
 * report capacity through StatFs into MemoryInfo, create and delete directories, list files, and
 * read or write whole files. Failures are not thrown to callers; they are printed and reported as
 * false, null, an empty string or an empty list. The string read and write methods wrap the
 * byte-level ones with charset conversion.
 */
package com.obnetro.zbljar.server.BluetoothManager.Util;

import android.os.Environment;
import android.os.StatFs;

import com.obnetro.zbljar.DataStruct.MemoryInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
	private static final int MB = 1048576;	//1024 * 1024
	public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String APP_DATA_ROOT_PATH = ROOT_PATH + "/ZBL/";

	/**  返回内SD卡路径 */
	public static String getInnerSDCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 返回外置sd卡路径
	 */
	public static List<String> getExtSDCardPath()
	{
		List<String> lResult = new ArrayList<String>();
		try {
			Runtime rt = Runtime.getRuntime();
			// Parses the output of the mount command: each line containing "extSdCard" is split on
			// single spaces, and its second field is kept as a path if it is an existing
			// directory.
			Process proc = rt.exec("mount");
			InputStream is = proc.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			try {
			String _line;
			while ((_line = br.readLine()) != null) {
				if (_line.contains("extSdCard")) {
					String [] arr = _line.split(" ");
					String path = arr[1];
					File file = new File(path);
					if (file.isDirectory()) {
						lResult.add(path);
					}
				}
			}
			} finally {
				// Runs even when reading throws, so the child process and its reader are released
				// before the outer catch prints the error.
				proc.destroy();
				isr.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lResult;
	}

	/**
	 * 获取外部存储器信息
	 */
	public static MemoryInfo getExternalStorageInfo() {
		MemoryInfo info = new MemoryInfo();

		//判断检查内存存在
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			//得到SDCard的根目录
			File path = Environment.getExternalStorageDirectory();
			StatFs mStatFs = new StatFs(path.getPath());             //获取管理类
			long blockSize = mStatFs.getBlockSize();                //获取块大小，单位字节
			int totalBlocks = mStatFs.getBlockCount();				 //总块数
			int availableSpare = mStatFs.getAvailableBlocks();       //当前可用块数

			info.setValid(true);
			// totalBlocks is promoted to long before multiplying, so 3,000,000 blocks of 4096
			// bytes give 12,288,000,000 without int overflow.
			info.setMemoryCapacity(totalBlocks * blockSize);
			info.setAvailableSpace(availableSpare * blockSize);
		} else {
			info.setValid(false);
			// -1 marks both sizes as unknown when storage is not mounted.
			info.setMemoryCapacity(-1);
			info.setAvailableSpace(-1);
		}

		return info;
	}

	/**
	 * 判断目录在文件系统中是否存在，不存在则直接创建文件夹
	 */
	public static boolean isDirExist(String _path) {
		File _propertyDir = new File(_path);

		// Returns false whenever the directory was absent at the call, whether or not mkdir
		// succeeded; mkdir makes only the last path segment.
		if (!_propertyDir.exists() && !_propertyDir.isDirectory()) {
			_propertyDir.mkdir();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 判断文件在文件系统中是否存在
	 */
	public static boolean isFileExist(String _path) {
		File _propertyDir = new File(_path);

		return  _propertyDir.exists();
	}


	/**
	 * 根据文件绝对路径获取文件名
	 */
	public static String getFileName(String _filePath) {
		return new File(_filePath).getName();
	}

	/**
	 * 根据文件绝对路径获取文件父路径(上一目录)
	 */
	public static String getFileParent(String _filePath) {
		return new File(_filePath).getParent();
	}

	/**
	 * 删除文件或文件夹(含其中内容)
	 */
	public static boolean deleteFolder(String _file) {
		File _Folder= new File(_file);

		if (_Folder.isFile()) {
			if (_Folder.delete()) {
				return true;
			}
		} else if (_Folder.isDirectory()) {
			// Each child is first deleted directly; only when that fails, as for a non-empty
			// directory, does recursion empty and remove it.
			for (String _f_tmp : _Folder.list()) {
				File _file_tmp = new File(_Folder.getAbsolutePath() + "/" + _f_tmp);

				if (!_file_tmp.delete()) {
					deleteFolder(_file_tmp.getAbsolutePath());    //递规的方式删除文件夹
				}
			}

			if (_Folder.delete()) {
				return true;
			}
		}

		// Reached when the path does not exist or a delete failed.
		return false;
	}

	//移除文件
	public static void deleteFile(String _file){
		// An empty path is ignored, and the delete result is discarded.
		if(!_file.equals("")){
			File _tmp = new File(_file);
			if(_tmp.exists()){
				_tmp.delete();
			}
		}
	}

	/**
	 * 获取指定路径文件夹下所有文件列表信息
	 */
	public static List<File> getFilesInFolder(String _folderPath) {
		List<File> _filelist = null;

		if (_folderPath != null) {
			File _dir = new File(_folderPath);

			if(_dir.exists()) {
				File[] _tmp = _dir.listFiles();
				// listFiles gives null when the path is not a directory, so an existing plain file
				// yields an empty list, while a missing path or a null argument yields null.
				if (_tmp == null) {
					_tmp = new File[0];
				}
				_filelist = new ArrayList<File>(_tmp.length);

				for(File _f: _tmp) {
					//仅过滤出文件夹中所有的文件
					if (_f.isFile()) {
						_filelist.add(_f);
					}
				}
			}
		}

		return _filelist;
	}

	/**
	 * 将字节数组存储到指定路径的文件中
	 */
	public static Boolean writeBytesToFile(String _filePath, byte[] _Bytes) {
		Boolean _result = false;
		FileOutputStream _fos;
		File _file = new File(_filePath);
		File _dir = _file.getParentFile();

		//dir is not exist? to create dir!
		if(!_dir.exists() || !_dir.isDirectory()) {
			// mkdirs creates every missing ancestor, not just the direct parent.
			_dir.mkdirs();
		}

		try {
			_file.createNewFile();
			// createNewFile leaves an existing file in place, and opening the FileOutputStream
			// truncates it, so old contents are replaced.
			_fos = new FileOutputStream(_file);
			try {
				_fos.write(_Bytes);
			} finally {
				_fos.close();
			}
			// Set only after write and close both succeed; an IOException from either leaves the
			// result false.
			_result = true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return _result;
	}

	public static Boolean writeStringToFile(String _filePath,String _s_text) {
		Boolean _result = false;

		try {
			//以UTF-8编码写入
			_result = writeBytesToFile(_filePath,_s_text.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return _result;
	}

	/**
	 * 从指定路径的文件中读取字节数组
	 */
	public static byte[] ReadBytesFromFile(String _filePath) {
		//根据路径得到File对象
		File _file = new File(_filePath);
		//判断文件是否存在
		if (_file.exists() && !_file.isDirectory()) {
			try {
				//根据路径创建数据流对象
				FileInputStream _fis = new FileInputStream(_filePath);
				try {
					//设置字节数组长度
					byte[] _bytes = new byte[_fis.available()];

					_fis.read(_bytes);

					return _bytes;
				} finally {
					_fis.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Decodes the bytes with the named charset; an unsupported name is printed and "" is returned.
	 */
	public static String ReadStringFromFile(String _filePath ,String _s_charsetName) {
		String _result = "";

		try {
			// A missing file gives null bytes, and the result stays "".
			byte[] _bytes = ReadBytesFromFile(_filePath);
			if (_bytes != null)
				_result = new String(_bytes,_s_charsetName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return _result;
	}
}
