/*
 * Static helpers for files on Android external storage. They cover writing bytes or UTF-8 text
 * with parent directories created, reading bytes, text or Base64, deleting, listing, path string
 * parsing and storage capacity figures. Two base directories are fixed at class load by scanning
 * mount output for an extSdCard mount point, so the first use of the class runs that external
 * command. The mutable static path field is shared process-wide through setPath and getPath2. Most
 * helpers report failure with false, null or an empty string and print the exception instead of
 * throwing it.
 */
package storage.files;

import android.os.Environment;
import android.os.StatFs;
import android.util.Base64;

import app.inspection.ComponentParser;
import device.model.TrackCircuitBase;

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

/**
 * 文件工具类
 */

public class FileUtils {
	private static final int BUFFER_SIZE = 1024 * 1024; // 1M

	/***************************************** 方便外部调用 ***********************************************/

	public final static String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * Computed once at class load. It uses the first extSdCard mount point when the scan finds
	 * one, otherwise the primary external storage directory, and always ends with a slash.
	 */
	public final static String etManagerDir = getExtSdCardPaths().size() > 0 ? getExtSdCardPaths().get(0) + "/Acme/ETManager/" : externalPath + "/Acme/ETManager/";

	/**
	 * Uses the same mount-point fallback as etManagerDir, with a different fixed subpath.
	 */
	public final static String configDir = getExtSdCardPaths().size() > 0 ? getExtSdCardPaths().get(0) + "/Acme/Config/" : externalPath + "/Acme/Config/";

	/*******************************************************************************************************/

	/**
	 * 向路径中写入字符串
	 *
	 * @param path          路径
	 * @param stringToWrite 要写入的字符串
	 * @return 是否写入成功
	 */
	public static Boolean writeString(String path, String stringToWrite) {
		// Stays false if the encoding lookup throws. A null string is not caught and throws a
		// NullPointerException.
		Boolean succeed = false;
		try {
			succeed = FileUtils.writeBytes(path, stringToWrite.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return succeed;
	}

	/**
	 * 向路径中写入二进制数据
	 *
	 * @param path  路径
	 * @param bytes 要写入的二进制数据
	 * @return 是否写入成功
	 */
	public static Boolean writeBytes(String path, byte[] bytes) {
		Boolean succeed = false;
		File file = new File(path);

		// 创建目录
		File parent = file.getParentFile();

		// if the parent directory doesn't exist, make it
		if (!(parent.exists() && parent.isDirectory())) {
			parent.mkdirs();
		}

		// 写文件
		try {
			// If the file already exists this returns false and is harmless, because opening the
			// stream truncates the file so old content is replaced.
			file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(bytes);
			} finally {
				// Closing in finally releases the handle even when write throws; that exception
				// still reaches the catch, so the method returns false.
				out.close();
			}
			succeed = true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return succeed;
	}

	/**
	 * Empty until setPath is called; the writeFileRecord local of the same name shadows this
	 * field.
	 */
	public static String path = "";

	public static String getPath2() {
		return path;
	}

	public static void setPath(String p) {
		path = p;
	}

	/**
	 * 向存储卡的 Acme 目录中写入二进制数据并解析写入的文件
	 *
	 * @param strFileName 文件名
	 * @param bytes       要写入的二进制数据
	 * @return 解析得到的对象，失败时为 null
	 */
	public static TrackCircuitBase writeFileRecord(String strFileName, byte[] bytes) {
		TrackCircuitBase component = null;
		String sdState = Environment.getExternalStorageDirectory().toString();
		// Always writes under a fixed subdirectory of primary external storage; this ignores the
		// extSdCard choice used by etManagerDir.
		String path = sdState + "/Acme";
		//设置路径
		File file = new File(path, strFileName);

		//判断文件是否存在，不存在则创建
		File parent = file.getParentFile();

		if (!(parent.exists() && parent.isDirectory())) {
			parent.mkdirs();
		}
		try {
			file.createNewFile();
			//设置输出流
			FileOutputStream out = new FileOutputStream(file);

			try {
				//开始写入
				out.write(bytes);

				ComponentParser controller = new ComponentParser();
				// Parsing runs while the stream is still open. FileOutputStream does not buffer,
				// so the written bytes are already in the file for the parser to read.
				component = controller.parseComponent(strFileName, file);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Any IOException from create, write, parse or close returns null, even if parsing had
			// already produced a result.
			return null;
		}

		return component;
	}


	/**
	 * 获取存储卡的路径
	 *
	 * @return 路径
	 */
	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 读取文件base64字符串
	 *
	 * @param filePath 文件路径
	 * @return base64string
	 * @throws IOException
	 */
	public static String readFileBase64(String filePath) throws IOException {
		File file = new File(filePath);

		FileInputStream fin = new FileInputStream(file);
		// The buffer is sized to the file length. Base64.DEFAULT output is wrapped with line
		// breaks, so the result can contain newlines.
		byte fileContent[] = new byte[(int) file.length()];
		try {
			fin.read(fileContent);
		} finally {
			fin.close();
		}
		return Base64.encodeToString(fileContent, Base64.DEFAULT);
	}

	/**
	 * 读取文件字符串
	 *
	 * @param path
	 * @param charsetName
	 */
	public static String readFileText(String path, String charsetName) {
		// Returns an empty string when the file is missing, is a directory or cannot be read
		// (readBytes gives null), or when the charset name is unsupported.
		String result = "";
		try {
			byte[] bytes = FileUtils.readBytes(path);
			if (bytes != null) {
				result = new String(bytes, charsetName);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 通过 mount 命令获取 extSdCard 之类的真实挂载点
	 */
	public static List<String> getExtSdCardPaths() {
		List<String> paths = new ArrayList<String>();
		try {
			Runtime runtime = Runtime.getRuntime();
			// Each matching mount line is split on single spaces and its second field is taken as
			// the mount point; "dev /storage/extSdCard vfat rw" yields "/storage/extSdCard". The
			// path is kept only if it is an existing directory.
			Process proc = runtime.exec("mount");
			InputStream is = proc.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			String line;
			BufferedReader br = new BufferedReader(isr);
			while ((line = br.readLine()) != null) {
				if (line.contains("extSdCard")) {
					String[] arr = line.split(" ");
					String path = arr[1];
					File file = new File(path);
					if (file.isDirectory()) {
						paths.add(path);
					}
				}
			}
			isr.close();
		} catch (Exception e) {
			// On any failure the paths gathered so far are returned, possibly none.
			e.printStackTrace();
		}
		return paths;
	}

	/**
	 * 确保目录存在，若不存在则新增
	 */
	public static boolean ensureDir(String dirPath) {
		File dirFile = new File(dirPath);
		// Returns true whenever the path exists, even as a plain file. Otherwise it tries a
		// single-level mkdir and returns false whether or not that worked, so a first call on a
		// missing directory gives false and a second gives true.
		if (!dirFile.exists() && !dirFile.isDirectory()) {
			dirFile.mkdir();
			return false;
		}
		return true;
	}

	/**
	 * 获取存储信息
	 */
	public static MemoryInfo getStorageInfo() {

		MemoryInfo memoryInfo = new MemoryInfo();

		String sState = android.os.Environment.getExternalStorageState();
		if (sState.equals(android.os.Environment.MEDIA_MOUNTED)) {

			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			// Multiplying by the long blockSize makes each product a long: 4096 bytes times
			// 1,000,000 blocks gives 4,096,000,000, beyond the int range.
			int totalBlocks = stat.getBlockCount();
			int availableBlogks = stat.getAvailableBlocks();

			memoryInfo.setValid(true);
			memoryInfo.setMemoryCapacity(totalBlocks * blockSize);
			memoryInfo.setAvailableSpace(availableBlogks * blockSize);

		} else {

			memoryInfo.setValid(false);
			// -1 with valid false marks both sizes as unknown when storage is not mounted.
			memoryInfo.setMemoryCapacity(-1L);
			memoryInfo.setAvailableSpace(-1L);

		}

		return memoryInfo;
	}

	/**
	 * 判断文件是否存在
	 *
	 * @param path
	 * @return true or false
	 */
	public static boolean exists2(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 删除文件或目录
	 * 如果是文件，就删除，如果是目录就递归删除
	 *
	 * @param path
	 * @return true or false
	 */
	public static boolean deleteRecursively(String path) {
		File f = new File(path);
		// A path that is neither a file nor a listable directory, including one that does not
		// exist, gives a null list below and returns true.
		if (f.isFile()) {
			if (f.delete()) {
				return true;
			}
		} else {
			String[] list = f.list();
			if (list == null) {
				return true;
			}

			for (String item : list) {
				File item2 = new File(f.getAbsolutePath() + "/" + item);
				// Each child is first deleted directly; a non-empty directory fails that and is
				// emptied recursively. The recursive result is ignored, so any child that remains
				// makes the final delete fail and the method return false.
				if (!item2.delete()) {
					FileUtils.deleteRecursively(item2.getAbsolutePath());
				}
			}

			if (f.delete()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 删除特定路径的文件
	 *
	 * @param path 路径
	 */
	public static void deleteFile(String path) {
		// An empty path is skipped and a null path throws. The delete result is discarded, so
		// callers cannot tell whether the file was removed.
		if (!path.equals("")) {
			File f = new File(path);
			if (f.exists()) {
				f.delete();
			}
		}
	}

	/**
	 * 获取文件或文件夹名称
	 *
	 * @param path 路径
	 * @return 文件名称
	 */
	public static String getFileName(String path) {
		File f = new File(path);
		return f.getName();
	}

	/**
	 * 获取父目录的路径
	 *
	 * @param path 文件路径
	 * @return 父路径
	 */
	public static String getParentPath(String path) {
		File f = new File(path);
		return f.getParent();
	}

	/**
	 * 获取当前路径下的所有文件
	 *
	 * @param dirPath 路径
	 * @return 文件列表
	 */
	public static List<File> listFiles(String dirPath) {

		// Returns null for a null, missing or unlistable path. Otherwise only regular files are
		// returned, and subdirectories are left out.
		if (dirPath == null) {
			return null;
		}

		File pathFile = new File(dirPath);
		if (!pathFile.exists()) {
			return null;
		}

		File[] files = pathFile.listFiles();
		if (files == null) {
			return null;
		}
		List<File> fileList = new ArrayList<File>(files.length);
		for (File file : files) {
			if (file.isFile()) {
				fileList.add(file);
			}
		}

		return fileList;
	}

	public static byte[] readBytes(String path) {
		File file = new File(path);
		// Returns null for a missing path or a directory, and also when opening or reading throws.
		if(!file.exists() || file.isDirectory()) {
			return null;
		}

		try {
			FileInputStream fi = new FileInputStream(path);

			byte[] buffer;
			try {
				// The buffer is sized by available() and filled by a single read call.
				buffer = new byte[fi.available()];
				fi.read(buffer);
			} finally {
				fi.close();
			}

			return buffer;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getFileExtension(String file) {
		int idx = file.lastIndexOf('.');
		if (idx >= 0) {
			// Returns the text after the last dot, so "a.tar.gz" gives "gz"; a name with no dot
			// gives "".
			return file.substring(idx + 1, file.length());
		} else {
			return "";
		}
	}

	public static String getDirectoryPath(String file) {
		String trimstr = file.trim();
		// Keeps everything up to and including the last slash of the trimmed string: "/a/b.txt"
		// gives "/a/". With no slash, lastIndexOf gives -1 plus 1, which is 0, so the result is
		// "".
		String fileDir = trimstr.substring(0, trimstr.lastIndexOf("/") + 1);
		return fileDir;
	}

	/**
	 * Same logic and results as getFileExtension.
	 */
	public static String getExtensionName(String file) {
		int idx = file.lastIndexOf('.');
		if (idx >= 0) {
			return file.substring(idx + 1, file.length());
		} else {
			return "";
		}
	}

}
