/*
 * Lists directories on an HTTP device and downloads its files, turning the device's
 * comma-separated listing lines into FileInfo and folder entries. One shared instance holds the
 * device host, and every request URL is built from that host through buildUrl. Asynchronous calls
 * wait for a Wi-Fi network through ConnectivityManager and give up after 20 s, while the blocking
 * calls use the default route on the caller's thread. A listing line counts as a file only when
 * one of its name fields ends in a known extension. The size, attribute, date and time fields
 * after that name are decoded, with the date and time read as FAT bit fields. Downloaded bytes go
 * to FileUtils.writeFileRecord, and the record it returns is passed on to the TransferListener.
 */
package app.protocol.receive;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import device.model.TrackCircuitBase;
import protocol.util.FileLogger;
import storage.files.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FlashAirClient {



	/**
	 * 文件目录浏览:
	 * 
	 * Header格式：CGI_PROGRAM_NAME（cgi程序）？（设备指令）
	 * http://192.168.0.1/command.cgi?op=100&DIR=/
	 */
	public static final String ROOT_URL = "http://192.168.0.1/";
	public static final String BASE_URL = "http://192.168.0.1/";
	public static final String COMMAND_URL = ROOT_URL + "command.cgi?";
	public static final String CONFIG_URL =  ROOT_URL + "config.cgi?";

	/**
	 * config.cgi 配置指令
	 */
	public static final String CONFIG_WEBDAV_URL = CONFIG_URL + "MASTERCODE={0}&WEBDAV={1,number,integer}";
	/**
	 * These templates use java.text.MessageFormat placeholder syntax, and {0} is always the master
	 * code.
	 */
	public static final String CONFIG_MASTER_CODE_URL= CONFIG_URL + "MASTERCODE={0}";
	public static final String CONFIG_CLEAR_CODE_URL = CONFIG_URL + "MASTERCODE={0}&CLEARCODE=1";
	public static final String CONFIG_APP_AUTO_TIME_MODE_URL = CONFIG_URL + "MASTERCODE={0}&APPAUTOTIME={1}&APPMODE={2,number,integer}";
	public static final String CONFIG_APP_WIFI_NO_MODIFY_URL = CONFIG_URL + "MASTERCODE={0}&APPSSID={1}&APPNETWORKKEY={2}&NOMODIFY=1";
	public static final String CONFIG_APP_WIFI_URL = CONFIG_URL + "MASTERCODE={0}&APPSSID={1}&APPNETWORKKEY={2}";
	public static final String CONFIG_APP_MODE_URL = CONFIG_URL + "MASTERCODE={0}&APPMODE={1,number,integer}";
	public static final String CONFIG_BRIDGE_WIFI_URL = CONFIG_URL + "MASTERCODE={0}&BRGSSID={1}&BRGNETWORKKEY={2}";

	/**
	 * 文件命令OP
	 */
	public static final String COMMAND_OP_102_URL = COMMAND_URL + "op=102";
	public static final String COMMAND_OP_220_URL = COMMAND_URL + "op=220";
	public static final String COMMAND_OP_121_URL = COMMAND_URL + "op=121";
	public static final String COMMAND_OP_203_URL = COMMAND_URL + "op=203";
	public static final String COMMAND_OP_104_URL = COMMAND_URL + "op=104";
	public static final String COMMAND_OP_140_URL = COMMAND_URL + "op=140";
	public static final String COMMAND_OP_202_URL = COMMAND_URL + "op=202";
	public static final String COMMAND_OP_105_URL = COMMAND_URL + "op=105";
	public static final String COMMAND_OP_106_URL = COMMAND_URL + "op=106";
	public static final String COMMAND_OP_108_URL = COMMAND_URL + "op=108";
	public static final String COMMAND_OP_109_URL = COMMAND_URL + "op=109";
	public static final String COMMAND_OP_120_URL = COMMAND_URL + "op=120";
	public static final String COMMAND_OP_170_URL = COMMAND_URL + "op=170";
	public static final String COMMAND_OP_110_URL = COMMAND_URL + "op=110";
	public static final String COMMAND_OP_111_URL = COMMAND_URL + "op=111";
	/**
	 * A MessageFormat template that takes the directory as {0} and the date as {1}.
	 */
	public static final String CREATE_FOLDER_URL = COMMAND_URL + "op=200&DIR={0}&DATE={1}";
	public static final String COMMAND_OP_201_URL = COMMAND_URL + "op=201";


	/**
	 * This is the default device host for every request built through buildUrl, and setHost
	 * replaces it; the static URL constants do not use it.
	 */
	private String host = "192.168.0.1";

	/**
	 * 构建完整的请求URL
	 * @param ip 设备地址
	 * @param urlPart 地址后的路径
	 * @return 完整URL
	 */
	private String buildUrl(String ip, String urlPart) {
		// urlPart is not encoded here, so callers must percent-encode names before passing them
		// in.
		return "http://" + ip + "/" + urlPart;
	}

	private static FlashAirClient instance = null;

	private FlashAirClient() {
	};

	/**
	 * Creates the instance lazily under the class monitor, so concurrent first calls get one
	 * object. The host is therefore shared by every caller.
	 */
	public static FlashAirClient getInstance() {
		synchronized (FlashAirClient.class) {
			synchronized (FlashAirClient.class) {
				if (instance == null) {
					instance = new FlashAirClient();
				}
				return instance;
			}
		}
	}


	/**
	 * 将url字符串进行编码
	 * @param value url字符串
	 * @return 编码后的url字符串
	 */
	private String urlEncode(String value) {
		// Null passes through unchanged. The one-argument URLEncoder.encode uses the platform
		// charset and turns spaces into '+'. If encoding throws, the raw value is returned.
		if (value == null) {
			return null;
		} else {
			try {
				return URLEncoder.encode(value);
			} catch (Exception e) {
				e.printStackTrace();
				return value;
			}
		}
	}

	private String encodeUrlPart(String value) {
		String encoded = urlEncode(value);
		// Only spaces become '+', because a literal '+' is encoded as %2B, so path segments get
		// %20 instead. For example "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc". A null input
		// stays null.
		return encoded == null ? null : encoded.replace("+", "%20");
	}

	/**
	 * True when a name field, one that the size, attribute, date and time fields follow, ends in a
	 * known extension.
	 */
	private boolean hasKnownNameField(String[] fields) {
		// The bound i + 4 < length guarantees that the four trailing fields exist. For example,
		// with ["/D","x.ZIT","10","32","0","0"] (length 6) only i = 1 is checked.
		for (int i = 1; i + 4 < fields.length; i++) {
			if (endsWithKnownExtension(fields[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 在Wi-Fi网络可用时请求目录列表,并通过回调返回文件和文件夹列表
	 */
	public void listDirectory(final Context context, String menuName, final ListCallback listCallback) {
		// menuName is percent-encoded after "DIR=/", keeping its slashes.
		String directoryUrl = buildUrl(host, "command.cgi?op=100&DIR=/" + encodeUrlPart(menuName).replace("%2F", "/"));
		// This runs on the connectivity callback thread. On a timeout or a failure the bytes are
		// null, the parser skips them, and listCallback still receives two empty lists.
		downloadWhenNetworkAvailable(context, directoryUrl, null, new ByteArrayCallback() {
			@Override
			public void onData(byte[] bytes) {
				List<FileInfo> files = new ArrayList<FileInfo>();
				List<FlashAirFolder> folders = new ArrayList<FlashAirFolder>();
				parseListingWithCallback(bytes, files, folders, "", listCallback);
				listCallback.onFilesFound(files);
				listCallback.onFoldersFound(folders);
			}

		});
	}

	/**
	 * Waits for a Wi-Fi network with internet capability and opens the connection on that network,
	 * so the request is not sent over another default network. Nothing fires until such a network
	 * appears; if none does within 20 s, callback gets null and listener an error.
	 */
	private void downloadWhenNetworkAvailable(Context context, final String urlString, ProgressListener listener, final ByteArrayCallback callback) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		//设置可以链接网络
		builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		//设置传输模式为Wi-FI
		builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
		// Only the first of onAvailable or the timeout gets past this flag. Later networks and the
		// timeout itself return early, so the callback fires at most once and is never
		// unregistered twice.
		final AtomicBoolean answered = new AtomicBoolean();
		final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
			@Override
			public void onAvailable(Network network) {
				super.onAvailable(network);
				if (answered.getAndSet(true)) return;
				InputStream in = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) network.openConnection(new URL(urlString));
					conn.setConnectTimeout(20 * 1000);
					conn.setReadTimeout(20 * 1000);
					conn.connect();
					in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						// The listener receives each chunk's length, not a running total.
						if (listener != null) listener.onBytesRead(len);
						out.write(buffer, 0, len);
					}
					if (callback != null) callback.onData(out.toByteArray());
				} catch (Exception e) {
					// Exceptions give the callback null and the listener the message. Other
					// Throwables reach only the listener, so the callback is not called in that
					// case.
					if (callback != null) callback.onData(null);
					if (listener != null) listener.onError(e.getMessage());
				} catch (Throwable e) {
					if (listener != null) listener.onError(e.getMessage());
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// This is reached after success and after both catch paths, so the request is not
				// repeated for the same registration.
				cm.unregisterNetworkCallback(this);
			}
		};
		cm.registerNetworkCallback(builder.build(), networkCallback);
		// The timeout is posted to the main looper and runs 20000 ms after registration, whether
		// or not a request is still in progress.
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			if (answered.getAndSet(true)) return;
			cm.unregisterNetworkCallback(networkCallback);
			if (callback != null) callback.onData(null);
			if (listener != null) listener.onError("等待 Wi-Fi 网络超时");
		}, 20000);

	}


	public void setHost(String host) {
		// Because the instance is shared, this changes the target of all later requests from every
		// caller.
		FlashAirClient.this.host = host;
	}

	/**
	 * 同步读取目录列表
	 */
	public synchronized void listDirectoryBlocking(String folderPath, ListCallback listCallback) {
		List<FileInfo> files = new ArrayList<>();
		List<FlashAirFolder> folders = new ArrayList<>();
		Log.i("文件列表", "################");
		String directoryUrl = buildUrl(host, "command.cgi?op=100&DIR=/" + encodeUrlPart(folderPath).replace("%2F", "/"));
		byte[] response = downloadBytes(directoryUrl, null);
		parseListing(response, files, folders, "");
		listCallback.onFilesFound(files);
		listCallback.onFoldersFound(folders);
	}

	/**
	 * Returns the whole body, or null on any failure, after reporting the message to the listener.
	 * Bytes already read are discarded when a failure occurs.
	 */
	private byte[] downloadBytes(String urlString, ProgressListener listener) {
		InputStream in = null;
		byte[] body = null;

		try {
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);
			conn.connect();
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				if (listener != null) listener.onBytesRead(len);
				out.write(buffer, 0, len);
			}
			body = out.toByteArray();
		} catch (Throwable e) {
			if (listener != null) listener.onError(e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return body;
	}

	/**
	 * 在Wi-Fi网络可用时下载文件
	 */
	public synchronized void downloadFile(final Context context, final FileInfo info, final TransferListener transferListener) {
		// getDate holds the folder and getTime holds the file name, as the parsers fill them.
		String folder = encodeUrlPart(info.getDate());
		String fileName = encodeUrlPart(info.getTime());
		String url = buildUrl(host, folder + "/" + fileName);
		// onStart fires before the network wait, so it precedes any error caused by a timeout.
		transferListener.onStart(info.getTime(), info.getAttributes());
		downloadWhenNetworkAvailable(context, url, new ProgressListener() {
			@Override
			public void onBytesRead(int len) {

				transferListener.onProgress(info.getTime(), info.getAttributes(), len);
			}

			@Override
			public void onError(String error) {
				transferListener.onError(info.getTime(), error);
			}
		}, new ByteArrayCallback() {
			@Override
			public void onData(byte[] bytes) {
				// A null result (timeout or failure) is reported only through the
				// ProgressListener's onError, and onComplete is not called. The boolean that
				// onComplete returns is ignored.
				if (bytes != null) {
					TrackCircuitBase CircuitRecord = FileUtils.writeFileRecord(info.getTime(), bytes);
					transferListener.onComplete(info.getTime(), bytes, CircuitRecord);
				}
			}
		});
	}

	/**
	 * 同步下载指定目录下的文件
	 */
	public synchronized byte[] fetchFile(final FileInfo info, String folderPath, final TransferListener transferListener) {
		String folder = encodeUrlPart(info.getDate());
		String fileName = encodeUrlPart(info.getTime());
		// folderPath is inserted right after the date with no separator added, so it must carry
		// its own leading "/".
		String url = buildUrl(host, folder + encodeUrlPart(folderPath).replace("%2F", "/") + "/" + fileName);
		transferListener.onStart(info.getTime(), info.getAttributes());
		byte[] bytes = downloadBytes(url, new ProgressListener() {
			@Override
			public void onBytesRead(int len) {

				transferListener.onProgress(info.getTime(), info.getAttributes(), len);
			}

			@Override
			public void onError(String error) {
				transferListener.onError(info.getTime(), error);
			}
		});

		// If downloadBytes threw, the listener has already received that exception's message, and
		// this second error follows it.
		if (bytes == null) {
			transferListener.onError(info.getTime(), "发送接收到FlashAir文件出错消息(数据丢失)");
		} else {
			TrackCircuitBase rec = FileUtils.writeFileRecord(info.getTime(), bytes);
			transferListener.onComplete(info.getTime(), bytes, rec);
		}
		return bytes;
	}

	/**
	 * onError may receive null, because it is passed Throwable.getMessage().
	 */
	public interface ProgressListener {
		/**
		 * 每次读取到数据时回调
		 * @param len    本次读取的字节数
		 */
		void onBytesRead(int len);

		void onError(String error);
	}

	/**
	 * A null array means the request failed or timed out.
	 */
	public interface ByteArrayCallback {
		void onData(byte[] bytes);
	}


	/**
	 * Both list callbacks always deliver their lists with files before folders.
	 */
	public interface ListCallback {
		/**
		 * 文件列表结果回调
		 * @param files
		 */
		void onFilesFound(List<FileInfo> files);

		/**
		 * 文件夹列表结果回调
		 * @param folders
		 */
		void onFoldersFound(List<FlashAirFolder> folders);

	}
	/**
	 * 获取从1970年1月1日开始经过的毫秒数
	 * @param date
	 * @return
	 */
	private long toMillis(Date date) {
		return date.getTime();
	}
	/**
	 * 将获取的时间和格式取出日期和时间
	 * @param date 时间
	 * @param format 格式
	 * @return
	 */
	private Date parseDate(String date, String format) {
		// A new formatter is made on each call, using the default locale and time zone. An
		// unparseable input gives null.
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		Date d = null;
		try {
			d = dateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}
	/**
	 * 将获取的数据通过格式化变成有效值
	 * @param response 传过来的原始数据
	 * @param files 传过来的数据包File列表
	 * @param folders 传过来的数据文件夹列表
	 * @param folder 文件所在目录
	 */
	private void parseListing(final byte[] response, List<FileInfo> files, List<FlashAirFolder> folders, String folder) {

		// Field 0 of each line is skipped, and the name starts at field 1.
		int position = 1;

		if (response != null) {
			// Uses the platform charset and accepts both \n and \r\n line ends.
			String s = new String(response);
			String[] lines = s.split("\n");
			int length = lines.length;
			for (int i = 0; i < length; i++) {
				lines[i] = lines[i].replace("\r", "");

				String[] fields = lines[i].split(",");
				// Lines without a comma are ignored.
				if ((fields.length >= 2)) {
					StringBuilder sb = new StringBuilder();

					// Rejoins a name that the split broke at commas, using fields 1 through
					// length-5. For example, "/D,my,file.ZIT,100,32,0,0" gives "my,file.ZIT".
					for (int j = position; j < fields.length - 4; j++) {
						if (j != position) sb.append(",");
						sb.append(fields[j]);
					}
					// URLEncoder leaves '.' unencoded, so the dot test below still works on the
					// encoded name.
					String name = urlEncode(sb.toString());
					// A line is a file only when one of its name fields ends in a known extension.
					boolean isKnown = containsKnownExtension(lines[i]) && hasKnownNameField(fields);

					if (isKnown) {
						fields = lines[i].split(",");
						fields[fields.length - 1] = fields[fields.length - 1].replace("\r", "");
						FileInfo fileInfo = new FileInfo();
						fileInfo.setDate(folder.equals("") ? folder : folder);
						// setTime receives the joined name, setAttributes the size, setName the
						// attribute field, setPath the date string and setOwner the time string.
						fileInfo.setTime(joinNameFields(fields));
						fileInfo.setAttributes(parseFileSize(fields));
						fileInfo.setName(getAttributeField(fields));
						fileInfo.setPath(parseFatDate(fields));
						fileInfo.setOwner(parseFatTime(fields));
						String dateTime = fileInfo.getPath() + " " + fileInfo.getOwner();
						// Yields 0 when the combined string does not parse.
						long time = parseTimestamp(dateTime, "yyyy-MM-dd HH:mm:ss");
						FileLogger.logError("FlashAirDateTime", "date:+" + dateTime + "   time:" + time);
						fileInfo.setOffset(time);
						files.add(fileInfo);
					} else {
						FlashAirFolder folderInfo = new FlashAirFolder();
						// A line that is not a file becomes a folder only if its name has no dot.
						// Entries with other extensions are dropped.
						if (!name.contains(".")) {
							try {
								folderInfo.folderName = URLDecoder.decode(name, "UTF-8");
								folders.add(folderInfo);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}
				}

			}
		}
	}

	/**
	 * 解析目录列表数据,不计算文件时间戳
	 */
	private void parseListingWithCallback(final byte[] response, List<FileInfo> files, List<FlashAirFolder> folders, String folder, final ListCallback listCallback) {

		int position = 1;

		if (response != null) {
			String s = new String(response);
			String[] lines = s.split("\n");
			int length = lines.length;
			for (int i = 0; i < length; i++) {
				lines[i] = lines[i].replace("\r", "");

				String[] fields = lines[i].split(",");
				if ((fields.length >= 2)) {
					StringBuilder sb = new StringBuilder();

					for (int j = position; j < fields.length - 4; j++) {
						if (j != position) sb.append(",");
						sb.append(fields[j]);
					}
					String name = urlEncode(sb.toString());
					boolean isKnown = containsKnownExtension(lines[i]) && hasKnownNameField(fields);

					if (isKnown) {
						fields = lines[i].split(",");
						fields[fields.length - 1] = fields[fields.length - 1].replace("\r", "");
						FileInfo fileInfo = new FileInfo();
						fileInfo.setDate(folder.equals("") ? folder : folder);
						fileInfo.setTime(joinNameFields(fields));
						fileInfo.setAttributes(parseFileSize(fields));
						fileInfo.setName(getAttributeField(fields));
						fileInfo.setPath(parseFatDate(fields));
						fileInfo.setOwner(parseFatTime(fields));
						files.add(fileInfo);
					} else {
						FlashAirFolder folderInfo = new FlashAirFolder();
						if (!name.contains(".")) {
							try {
								folderInfo.folderName = URLDecoder.decode(name, "UTF-8");
								folders.add(folderInfo);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}
				}

			}
		}
	}



	/**
	 * An unparseable date returns 0 rather than failing.
	 */
	private long parseTimestamp(String date, String format) {
		Date d = parseDate(date, format);
		if (d == null) {
			return 0;
		} else {
			return toMillis(d);
		}
	}

	private int parseFileSize(String[] fields) {
		int p = 1;
		// This scan, like the other field readers, starts at field 1 and stops at the first field
		// ending in a known extension. A line without such a field would run past the array, so
		// callers check hasKnownNameField first.
		while (!endsWithKnownExtension(fields[p])) {
			p++;
		}
		// A size above Integer.MAX_VALUE throws NumberFormatException.
		return Integer.parseInt(fields[p + 1]);
	}

	private String parseFatDate(String[] fields) {
		int p = 1;
		while (!endsWithKnownExtension(fields[p])) {
			p++;
		}
		long value = Long.parseLong(fields[p + 3]);
		// This is the FAT date layout: bits 15–9 hold the years since 1980, bits 8–5 the month and
		// bits 4–0 the day. Parts are not zero-padded, so a single-digit month appears as one
		// digit.
		int y = (int) ((value & 0xFE00) >> 9) + 1980;
		int m = (int) ((value & 0x01E0) >> 5);
		int d = (int) ((value & 0x001F));
		return y + "-" + m + "-" + d;
	}

	private String getAttributeField(String[] fields) {
		int p = 1;
		while (!endsWithKnownExtension(fields[p])) {
			p++;
		}
		return fields[p + 2];
	}

	private String parseFatTime(String[] fields) {
		int p = 1;
		while (!endsWithKnownExtension(fields[p])) {
			p++;
		}
		decodeNumericString(fields[5]);
		long value = Long.parseLong(fields[p + 4]);
		// This is the FAT time layout: bits 15–11 hold the hour, bits 10–5 the minute and bits 4–0
		// the seconds in two-second units. For example, 24581 (0x6005) gives "12:0:10".
		int h = (int) ((value & 0xF800) >> 11);
		int m = (int) ((value & 0x07E0) >> 5);
		int s = (int) ((value & 0x001F)) * 2;
		String time = h + ":" + m + ":" + s;
		FileLogger.logError("time",h+":"+m+":"+s);
		return time;
	}


	/**
	 * 判断字符串中是否包含已知的文件扩展名
	 */
	public static final boolean containsKnownExtension(String s) {
		// This is a case-insensitive substring test over the whole line, so it only pre-filters.
		// hasKnownNameField then checks the actual suffix.
		if ((s == null) || s.equals("")) {
			return false;
		} else {
			s = s.toUpperCase();
			for (int i = 0; i < KNOWN_EXTENSIONS.length; i++) {
				if (s.contains(KNOWN_EXTENSIONS[i])) {
					return true;
				}
			}
			return false;
		}
	}
	/**
	 * The entries are upper case because both checkers upper-case their input before comparing.
	 */
	private static final String[] KNOWN_EXTENSIONS = new String[]{
			".ZIT",
			".PTE",
			".ZPW",
	};

	/**
	 * 将以空格分隔的二进制串逐个转换为字符
	 */
	public static String decodeBinaryText(String s) {
		// Each space-separated group is read as one binary number and becomes one char. For
		// example, "1000001 1000010" becomes "AB".
		String[] binaryStrings = s.split(" ");
		char[] out = new char[binaryStrings.length];
		for (int i = 0; i < binaryStrings.length; i++) {
			out[i] = binaryToChar(binaryStrings[i]);
		}
		return String.valueOf(out);
	}


	public static char binaryToChar(String binary) {
		int[] digits = toDigitArray(binary);
		int value = 0;
		for (int i = 0; i < digits.length; i++) {
			// The rightmost digit has weight 1, so "101" gives 4 + 0 + 1 = 5. Digits are not
			// validated, so a '2' would add 2 times its weight.
			value += digits[digits.length - 1 - i] << i;
		}
		return (char) value;
	}

	/**
	 * Turns the decimal text into one binary group and then into a single char. For example, "65"
	 * becomes "1000001" and then "A". Values above 0xFFFF are truncated by the char cast.
	 */
	private String decodeNumericString(String s) {
		int decimal = Integer.parseInt(s);
		String binary = Integer.toBinaryString(decimal);
		return decodeBinaryText(binary);
	}

	public static int[] toDigitArray(String s) {
		char[] charArray = s.toCharArray();
		int[] digits = new int[charArray.length];
		for (int i = 0; i < charArray.length; i++) {
			// Subtracts '0' (48) to turn each digit character into its value.
			digits[i] = charArray[i] - 48;
		}
		return digits;
	}
	/**
	 * Joins fields 1 up to and including the first field that ends in an extension, with commas
	 * restored. For example, "my" and "file.ZIT" give "my,file.ZIT".
	 */
	private String joinNameFields(String[] fields) {
		int position = 1;
		StringBuilder sb = new StringBuilder();
		int j = position;
		while (true) {
			if (!endsWithKnownExtension(fields[j])) {
				sb.append(fields[j]).append(",");
				j++;
			} else {
				break;
			}
		}
		sb.append(fields[j]);
		return sb.toString();
	}

	/**
	 * A case-insensitive suffix test, and null or empty input returns false.
	 */
	private final boolean endsWithKnownExtension(String s) {
		if ((s == null) || s.equals("")) {
			return false;
		} else {
			s = s.toUpperCase();
			for (int i = 0; i < KNOWN_EXTENSIONS.length; i++) {
				if (s.endsWith(KNOWN_EXTENSIONS[i])) {
					return true;
				}
			}
			return false;
		}
	}


}
