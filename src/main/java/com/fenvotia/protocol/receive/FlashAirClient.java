/*
 * Talks over HTTP to a card's built-in web server to list directories and fetch files. A listing
 * arrives as comma-separated text, one entry per line. Entries whose name ends in a listed raw
 * extension become ReceiveInfo records, with their packed date and time unpacked. Other entries
 * with dot-free names become FlashAirFolder records. Transfers run either on the caller's thread
 * through downloadBytes, or later, once Android reports a Wi-Fi network with internet capability,
 * with the request bound to that network. Fetched bytes are saved through FileManager and reported
 * to a FileReceiveListener, and the one shared instance holds the host address that every listing
 * and download URL is built from.
 */
package com.fenvotia.protocol.receive;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenvotia.file.FileManager;
import com.fenvotia.model.DataJson;
import com.fenvotia.protocol.util.FileLogger;
import com.fenvotia.util.DateUtil;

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

/**
 * FlashAir 文件同步客户端
 */
public class FlashAirClient {
    // URL 端点常量
    public static final String BASE_URL = "http://192.168.0.1/";
    public static final String ROOT_URL = BASE_URL;
    /**
     * Templates in java.text.MessageFormat syntax, where {1,number,integer} is formatted as a
     * whole number rather than inserted as text.
     */
    public static final String CONFIG_URL_CLEAR_CODE = BASE_URL + "config.cgi?MASTERCODE={0}&CLEARCODE=1";
    public static final String CONFIG_URL_MASTER_CODE = BASE_URL + "config.cgi?MASTERCODE={0}";
    public static final String CONFIG_URL_WEBDAV = BASE_URL + "config.cgi?MASTERCODE={0}&WEBDAV={1,number,integer}";
    public static final String CONFIG_URL_AUTO_TIME_MODE = BASE_URL + "config.cgi?MASTERCODE={0}&APPAUTOTIME={1}&APPMODE={2,number,integer}";
    public static final String COMMAND_URL_PREFIX = BASE_URL + "command.cgi?";
    public static final String CONFIG_URL_PREFIX = BASE_URL + "config.cgi?";
    public static final String COMMAND_OP201_URL = COMMAND_URL_PREFIX + "op=201";
    public static final String COMMAND_OP200_URL = COMMAND_URL_PREFIX + "op=200&DIR={0}&DATE={1}";
    public static final String COMMAND_OP111_URL = COMMAND_URL_PREFIX + "op=111";
    public static final String COMMAND_OP110_URL = COMMAND_URL_PREFIX + "op=110";
    public static final String COMMAND_OP170_URL = COMMAND_URL_PREFIX + "op=170";
    public static final String COMMAND_OP120_URL = COMMAND_URL_PREFIX + "op=120";
    public static final String COMMAND_OP109_URL = COMMAND_URL_PREFIX + "op=109";
    public static final String COMMAND_OP108_URL = COMMAND_URL_PREFIX + "op=108";
    public static final String COMMAND_OP106_URL = COMMAND_URL_PREFIX + "op=106";
    public static final String COMMAND_OP105_URL = COMMAND_URL_PREFIX + "op=105";
    public static final String COMMAND_OP202_URL = COMMAND_URL_PREFIX + "op=202";
    public static final String COMMAND_OP140_URL = COMMAND_URL_PREFIX + "op=140";
    public static final String COMMAND_OP104_URL = COMMAND_URL_PREFIX + "op=104";
    public static final String COMMAND_OP203_URL = COMMAND_URL_PREFIX + "op=203";
    public static final String COMMAND_OP121_URL = COMMAND_URL_PREFIX + "op=121";
    public static final String COMMAND_OP220_URL = COMMAND_URL_PREFIX + "op=220";
    public static final String COMMAND_OP102_URL = COMMAND_URL_PREFIX + "op=102";
    public static final String CONFIG_URL_BRIDGE_WIFI = CONFIG_URL_PREFIX + "MASTERCODE={0}&BRGSSID={1}&BRGNETWORKKEY={2}";
    public static final String CONFIG_URL_APP_MODE = CONFIG_URL_PREFIX + "MASTERCODE={0}&APPMODE={1,number,integer}";
    public static final String CONFIG_URL_APP_WIFI = CONFIG_URL_PREFIX + "MASTERCODE={0}&APPSSID={1}&APPNETWORKKEY={2}";
    public static final String CONFIG_URL_APP_WIFI_NO_MODIFY = CONFIG_URL_PREFIX + "MASTERCODE={0}&APPSSID={1}&APPNETWORKKEY={2}&NOMODIFY=1";

    /**
     * Compared after upper-casing the input, so matching ignores case; an entry counts as a file
     * only when one of its name segments ends with one of these.
     */
    private static final String[] RAW_FILE_EXTENSIONS = { ".ZIT", ".PTE", ".ZPW" };

    /**
     * Listing methods call onFilesParsed before onFoldersParsed; a download that fails with an
     * exception or times out still reaches both, with empty lists.
     */
    public interface FileListCallback {
        void onFilesParsed(List<ReceiveInfo> files);
        void onFoldersParsed(List<FlashAirFolder> folders);
    }

    /**
     * Receives the whole body at once; null means the download failed or timed out.
     */
    public interface DataCallback {
        void onData(byte[] data);
    }

    /**
     * onProgress is given the size of each chunk just read, not a running total.
     */
    public interface ProgressCallback {
        void onProgress(int bytesRead);
        void onError(String errorMsg);
    }

    private static FlashAirClient instance = null;
    private String hostAddress = "192.168.0.1";
    private FlashAirClient() {}

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance and
     * therefore one hostAddress.
     */
    public static FlashAirClient getInstance() {
        synchronized (FlashAirClient.class) {
            if (instance == null) instance = new FlashAirClient();
            return instance;
        }
    }

    /**
     * Affects only URLs built after the call; the BASE_URL constants keep their fixed host.
     */
    public void setHostAddress(String host) { this.hostAddress = host; }

    /** Leading slashes of path are dropped, so a file at the card's root is "http://host/name". */
    private String buildUrl(String host, String path) { return "http://" + host + "/" + path.replaceFirst("^/+", ""); }
    private long dateToMillis(Date date) { return date.getTime(); }
    /**
     * Rebuilds a name that the comma split broke apart: from index 1 it rejoins segments with
     * commas up to and including the first one ending in a listed extension, so [dir, a, b.ZIT,
     * ...] gives "a,b.ZIT". Callers check hasRawNameField first, otherwise the scan can run past
     * the array.
     */
    private String joinNameFields(String[] segments) {
        StringBuilder sb = new StringBuilder();
        int i = 1;
        while (!endsWithRawExtension(segments[i])) {
            sb.append(segments[i]); sb.append(",");
            i++;
        }
        sb.append(segments[i]);
        return sb.toString();
    }

    /**
     * Nothing happens until a Wi-Fi network with INTERNET capability becomes available. If none
     * does within 20 s, the wait ends as a failure: dataCb gets null and progressCb an error.
     */
    private void requestNetworkAndDownload(Context context, String downloadUrl,
                                           final ProgressCallback progressCb,
                                           final DataCallback dataCb) {
        final ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        // Whichever of onAvailable and the timeout runs first claims this flag, and getAndSet lets
        // only that one act; it also stops a second matching network from starting another
        // download.
        final AtomicBoolean answered = new AtomicBoolean();
        final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                if (answered.getAndSet(true)) return;
                InputStream in = null;
                try {
                    // Opening through network binds the request to the Wi-Fi network just reported
                    // instead of the default route.
                    HttpURLConnection conn = (HttpURLConnection) network.openConnection(new URL(downloadUrl));
                    conn.setConnectTimeout(20000); conn.setReadTimeout(20000); conn.connect();
                    in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096]; int len;
                    // A 10000-byte body read in full 4096-byte chunks reports 4096, 4096, then
                    // 1808.
                    while ((len = in.read(buf)) != -1) { if (progressCb != null) progressCb.onProgress(len); out.write(buf, 0, len); }
                    if (dataCb != null) dataCb.onData(out.toByteArray());
                } catch (Exception e) { if (dataCb != null) dataCb.onData(null); if (progressCb != null) progressCb.onError(e.getMessage()); }
                catch (Throwable t) { if (progressCb != null) progressCb.onError(t.getMessage()); }
                finally { if (in != null) { try { in.close(); } catch (IOException e) { e.printStackTrace(); } } }
                // Runs after success or failure, so no further network events arrive.
                connMgr.unregisterNetworkCallback(this);
            }
        };
        connMgr.registerNetworkCallback(builder.build(), networkCallback);
        // The timeout runs on the main looper; once onAvailable has claimed answered it does
        // nothing, even while a slow download is still running.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (answered.getAndSet(true)) return;
            connMgr.unregisterNetworkCallback(networkCallback);
            if (dataCb != null) dataCb.onData(null);
            if (progressCb != null) progressCb.onError("等待 Wi-Fi 网络超时");
        }, 20000);
    }

    /**
     * Each line is read as directory, a name that may itself contain commas, then four trailing
     * fields: size, type, packed date and packed time. Lines without a comma are skipped. File
     * entries also get an end time in epoch milliseconds.
     */
    private void parseFileListingWithDates(byte[] data, List<ReceiveInfo> files, List<FlashAirFolder> folders, String deviceId) {
        if (data != null) {
            String content = new String(data);
            String[] lines = content.split("\n");

            for (int i = 0; i < lines.length; i++) {

                lines[i] = lines[i].replace("\r", "");
                String[] parts = lines[i].split(",");
                if (parts.length >= 2) {
                    StringBuilder nameBuilder = new StringBuilder();
                    // Joins every field between the directory and the last four: parts [/dir, a,
                    // b.ZIT, 1024, 32, d, t] give "a,b.ZIT"; with fewer than six fields the loop
                    // runs zero times and the name is empty.
                    for (int j = 1; j < parts.length - 4; j++) {
                        if (j != 1) nameBuilder.append(",");
                        nameBuilder.append(parts[j]);
                    }
                    String dirName = nameBuilder.toString();
                    String encodedDir = urlEncode(dirName);

                    // A folder whose name field ends with a listed extension is treated as a file.
                    if (containsRawExtension(lines[i]) && hasRawNameField(parts)) {
                        String[] fields = lines[i].split(",");
                        fields[fields.length - 1] = fields[fields.length - 1].replace("\r", "");
                        ReceiveInfo info = new ReceiveInfo();
                        // deviceId must not be null, since equals is called on it.
                        info.setDeviceId(deviceId.equals("") ? "" : deviceId);
                        // Setters are used as they stand: checksum holds the rejoined name, mode
                        // the size, fileName the type field, filePath the date string and owner
                        // the time string.
                        info.setChecksum(joinNameFields(fields));
                        info.setMode(parseSizeField(fields));
                        info.setFileName(parseTypeField(fields));
                        info.setFilePath(parseDateField(fields));
                        info.setOwner(parseTimeField(fields));
                        // Both parts come unpadded from parseDateField and parseTimeField, in
                        // year-month-day and hour:minute:second order.
                        String timeStr = info.getFilePath() + " " + info.getOwner();
                        // An unparsable stamp makes DateUtil.parseDate return null, which
                        // parseDateMillis turns into an end time of 0.
                        long fileMillis = parseDateMillis(timeStr,"yyyy-MM-dd HH:mm:ss");
                        FileLogger.logErrorMessage("FlashAirDateTime","date:+"+timeStr+"   time:"+fileMillis+"");
                        info.setEndTime(fileMillis);
                        files.add(info);


                    } else {
                        FlashAirFolder folder = new FlashAirFolder();
                        // Encoding leaves dots as they are, so an entry whose name has a dot, such
                        // as a file with another extension, lands in neither list.
                        if (!encodedDir.contains(".")) {
                            // Decoding restores the original name; if it throws, the folder is not
                            // added.
                            try { folder.name = URLDecoder.decode(encodedDir, "UTF-8"); folders.add(folder); }
                            catch (UnsupportedEncodingException e) { e.printStackTrace(); }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same line handling as parseFileListingWithDates, except that file records get no end time
     * and nothing is logged.
     */
    private void parseFileListing(byte[] data, List<ReceiveInfo> files, List<FlashAirFolder> folders, String deviceId, FileListCallback cb) {
        if (data != null) {
            String content = new String(data);
            String[] lines = content.split("\n");

            for (int i = 0; i < lines.length; i++) {

                lines[i] = lines[i].replace("\r", "");
                String[] parts = lines[i].split(",");
                if (parts.length >= 2) {
                    StringBuilder nameBuilder = new StringBuilder();
                    for (int j = 1; j < parts.length - 4; j++) {
                        if (j != 1) nameBuilder.append(",");
                        nameBuilder.append(parts[j]);
                    }
                    String dirName = nameBuilder.toString();
                    String encodedDir = urlEncode(dirName);

                    if (containsRawExtension(lines[i]) && hasRawNameField(parts)) {
                        String[] fields = lines[i].split(",");
                        fields[fields.length - 1] = fields[fields.length - 1].replace("\r", "");
                        ReceiveInfo info = new ReceiveInfo();
                        info.setDeviceId(deviceId.equals("") ? "" : deviceId);
                        info.setChecksum(joinNameFields(fields));
                        info.setMode(parseSizeField(fields));
                        info.setFileName(parseTypeField(fields));
                        info.setFilePath(parseDateField(fields));
                        info.setOwner(parseTimeField(fields));
                        files.add(info);
                    } else {
                        FlashAirFolder folder = new FlashAirFolder();
                        if (!encodedDir.contains(".")) {
                            try { folder.name = URLDecoder.decode(encodedDir, "UTF-8"); folders.add(folder); }
                            catch (UnsupportedEncodingException e) { e.printStackTrace(); }
                        }
                    }
                }
            }
        }
    }

    /**
     * Blocks the calling thread on the default route; any failure is first reported to progressCb
     * when one is given, then null is returned.
     */
    private byte[] downloadBytes(String urlString, ProgressCallback progressCb) {
        InputStream in = null; byte[] result = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
            conn.setConnectTimeout(20000); conn.setReadTimeout(20000); conn.connect();
            in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096]; int len;
            while ((len = in.read(buf)) != -1) { if (progressCb != null) progressCb.onProgress(len); out.write(buf,0,len); }
            result = out.toByteArray();
        } catch (Exception e) { if (progressCb != null) progressCb.onError(e.getMessage()); }
        catch (Throwable t) { if (progressCb != null) progressCb.onError(t.getMessage()); }
        finally { if (in != null) { try { in.close(); } catch (IOException e) { e.printStackTrace(); } } }
        return result;
    }

    /**
     * Like the other field helpers, finds the first segment from index 1 ending in a listed
     * extension and reads at a fixed offset: +1 size, +2 type, +3 date, +4 time. A non-integer
     * size throws NumberFormatException out of the listing.
     */
    private int parseSizeField(String[] segments) { int i = 1; while (!endsWithRawExtension(segments[i])) { i++; } return Integer.parseInt(segments[i+1]); }
    private long parseDateMillis(String inputDate,String format) { Date date = parseDate(inputDate,format); return date == null ? 0 : dateToMillis(date); }
    /**
     * Matches anywhere in the string, ignoring case; null or empty gives false.
     */
    public static final boolean containsRawExtension(String s) {
        if (s == null || s.equals("")) return false;
        s = s.toUpperCase();
        for (int i = 0; i < RAW_FILE_EXTENSIONS.length; i++) { if (s.contains(RAW_FILE_EXTENSIONS[i])) { return true; } }
        return false;
    }

    /**
     * Each space-separated token is read as a base-2 number and becomes one char, so "1001000
     * 1101001" gives "Hi".
     */
    public static String decodeBinaryString(String byteString) {
        String[] byteStrings = byteString.split(" ");
        char[] chars = new char[byteStrings.length];
        for (int i = 0; i < byteStrings.length; i++) { chars[i] = binaryToChar(byteStrings[i]); }
        return String.valueOf(chars);
    }

    private String parseTypeField(String[] segments) { int i=1; while(!endsWithRawExtension(segments[i])){i++;} return segments[i+2]; }
    private Date parseDate(String dateStr,String format) { return DateUtil.parseDate(dateStr, format); }
    /**
     * Weights digits from the right by powers of two: "101" gives 4+0+1 = 5. Characters other than
     * 0 and 1 are not rejected, only used as their code minus '0'.
     */
    public static char binaryToChar(String binaryString) { int[] digits = toDigitArray(binaryString); int result = 0; for(int i=0;i<digits.length;i++){result += digits[digits.length-1-i]<<i;} return (char) result; }
    /**
     * Bits 9-15 hold years since 1980, bits 5-8 the month and bits 0-4 the day; nothing is
     * zero-padded, so month 3 prints as "3".
     */
    private String parseDateField(String[] segments) { int i=1; while(!endsWithRawExtension(segments[i])){i++;} i +=3; long val = Long.parseLong(segments[i]); return ((int)((val&0xFE00L)>>9)+1980) + "-" + ((int)((val&0x01E0L)>>5)) + "-" + ((int)(val&0x001FL)); }
    /**
     * Bits 11-15 hold hours, 5-10 minutes and 0-4 seconds halved, so seconds are always even:
     * 21450 gives 10, 30 and 10*2, printed "10:30:20".
     */
    private String parseTimeField(String[] segments) { int i=1; while(!endsWithRawExtension(segments[i])){i++;} i +=4; long val = Long.parseLong(segments[i]); int h=(int)((val&0xF800L)>>11); int m=(int)((val&0x07E0L)>>5); int s=(int)((val&0x001FL)*2); String t=h+":"+m+":"+s; FileLogger.logErrorMessage("time",h+":"+m+":"+s); return t; }
    public static int[] toDigitArray(String str) { char[] chars = str.toCharArray(); int[] digits = new int[chars.length]; for(int i=0;i<chars.length;i++){digits[i] = chars[i] - '0';} return digits; }

    /**
     * The one-argument URLEncoder.encode turns spaces into "+"; on any exception the raw string is
     * returned unencoded.
     */
    private String urlEncode(String s) { if (s == null) return null; String result = null; try { result = URLEncoder.encode(s); } catch (Exception e) { e.printStackTrace(); result = s; } return result; }
    /**
     * "+" in a URL path is not read as a space, so it becomes "%20": "a b" turns into "a%20b",
     * while a literal plus was already encoded as %2B.
     */
    private String encodeUrlPart(String s) { String e = urlEncode(s); return e == null ? null : e.replace("+", "%20"); }
    /**
     * The i + 4 < length bound accepts only an extension segment followed by at least four fields,
     * so lookups at offsets up to +4 stay in range.
     */
    private boolean hasRawNameField(String[] segments) { for (int i = 1; i + 4 < segments.length; i++) { if (endsWithRawExtension(segments[i])) return true; } return false; }
    private final boolean endsWithRawExtension(String s) { if(s==null||s.equals("")) {return false;} s=s.toUpperCase(); for(int i=0;i<RAW_FILE_EXTENSIONS.length;i++){ if(s.endsWith(RAW_FILE_EXTENSIONS[i])) return true; } return false; }
    /**
     * Integer.toBinaryString has no spaces, so the whole number becomes one char: "65" gives
     * "1000001", then 'A'.
     */
    private String decimalToBinary(String s) { return decodeBinaryString(Integer.toBinaryString(Integer.parseInt(s))); }

    public synchronized void downloadFileAsync(Context context,final ReceiveInfo info,final FileReceiveListener listener) {
        final String encodedDir = encodeUrlPart(info.getDeviceId());
        listener.onFileReceiveStart(info.getChecksum(), info.getMode());
        String url = buildUrl(hostAddress, encodedDir + "/" + encodeUrlPart(info.getChecksum()));
        requestNetworkAndDownload(context,url, new ProgressCallback() {
            @Override public void onProgress(int bytesRead) { listener.onFileReceiving(info.getChecksum(), info.getMode(), bytesRead); }
            @Override public void onError(String error)     { listener.onFileReceiveError(info.getChecksum(), error); }
        }, new DataCallback() {
            @Override public void onData(byte[] data) {
                // Null follows a failure or timeout that has already gone to onFileReceiveError,
                // so nothing more is reported.
                if (data == null) return;
                DataJson dataJson = FileManager.getInstance().saveDataFile(info.getChecksum(), data);
                listener.onFileReceived(info.getChecksum(), data, dataJson);
            }
        });
    }

    /**
     * Both callbacks run on the network callback thread, or on the main thread after a timeout.
     */
    public void listDirectoryAsync(Context context,String dirPath,final FileListCallback cb) {
        // Encoding and then restoring %2F escapes everything except dirPath's slashes: "photos/a
        // b" becomes "DIR=/photos/a%20b".
        String url = buildUrl(hostAddress, "command.cgi?op=100&DIR=/" + encodeUrlPart(dirPath).replace("%2F", "/"));
        requestNetworkAndDownload(context,url, null, new DataCallback() {
            @Override public void onData(byte[] data) {
                List<ReceiveInfo> files = new ArrayList<ReceiveInfo>(); List<FlashAirFolder> folders = new ArrayList<FlashAirFolder>();
                parseFileListing(data, files, folders, "", cb);
                cb.onFilesParsed(files); cb.onFoldersParsed(folders);
            }
        });
    }

    /**
     * Blocks the caller and holds the instance lock, so it cannot overlap downloadFileSync or the
     * setup of downloadFileAsync; a failed download still yields both callbacks, with empty lists.
     */
    public synchronized void listDirectory(String dirPath,final FileListCallback cb) {
        List<ReceiveInfo> files = new ArrayList<ReceiveInfo>(); List<FlashAirFolder> folders = new ArrayList<FlashAirFolder>();
        Log.i("文件列表","################");
        // dirPath is percent-encoded, keeping its slashes.
        byte[] data = downloadBytes(buildUrl(hostAddress, "command.cgi?op=100&DIR=/" + encodeUrlPart(dirPath).replace("%2F", "/")), null);
        parseFileListingWithDates(data, files, folders, "");
        cb.onFilesParsed(files); cb.onFoldersParsed(folders);
    }

    public synchronized byte[] downloadFileSync(final ReceiveInfo info,final String dirPath,final FileReceiveListener listener) {
        String encodedDir = encodeUrlPart(info.getDeviceId());
        listener.onFileReceiveStart(info.getChecksum(), info.getMode());
        byte[] data = downloadBytes(buildUrl(hostAddress, encodedDir + encodeUrlPart(dirPath).replace("%2F", "/") + "/" + encodeUrlPart(info.getChecksum())), new ProgressCallback() {
            @Override public void onProgress(int bytesRead) { listener.onFileReceiving(info.getChecksum(), info.getMode(), bytesRead); }
            @Override public void onError(String error)     { listener.onFileReceiveError(info.getChecksum(), error); }
        });
        if (data == null) listener.onFileReceiveError(info.getChecksum(), "发送接收到FlashAir文件出错消息(数据丢失)");
        else { DataJson dataJson = FileManager.getInstance().saveDataFile(info.getChecksum(), data); listener.onFileReceived(info.getChecksum(), data, dataJson); }
        // The caller gets the same bytes that were saved, or null.
        return data;
    }
}
