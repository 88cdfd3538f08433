/*
 * Browses folders and fetches files through the shared FlashAirClient instance. listFolders
 * remembers the path and context and forwards the client's file and folder lists to the caller's
 * FolderListener. loadFolder records a file and path, then start3 fetches that file and reports
 * through the listener set with setListener.
 */
package app.protocol.receive;

import android.content.Context;

import c.protocol.connection.ConnectionEvents;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：查看文件夹
 *
 */

public class FolderLoader extends ReceiveBase {
    private String path;
    private FileInfo currentFile;
    private FolderLoader loader;
    private Context context;

    private FolderLoader() {

    }

    /**
     * The config argument is ignored.
     */
    public static FolderLoader create(ConnectionEvents config) {
        return new FolderLoader();
    }

    private void requestFile(FileInfo fileInfo) {
        FlashAirClient.getInstance().downloadFile(context, fileInfo, listener);
    }

    private byte[] readData(FileInfo fileInfo, String path) {
        return FlashAirClient.getInstance().fetchFile(fileInfo, path, listener);
    }

    public List<FileInfo> listFolders(Context context, String path, final FolderListener listener) {
        this.path = path;
        this.context = context;
        FlashAirClient.getInstance().listDirectoryBlocking(path, new FlashAirClient.ListCallback() {
            @Override
            public void onFilesFound(List<FileInfo> list) {
                listener.onFiles(list);
            }

            @Override
            public void onFoldersFound(List<FlashAirFolder> list) {
                listener.onFolders(list);
            }
        });
        // Results arrive only through the listener; the returned list is always empty.
        return new ArrayList<>();
    }

    public interface FolderListener {
        void onFolders(List<FlashAirFolder> fileList);
        void onFiles(List<FileInfo> fileList);
    }

    public void loadFolder(FileInfo file, String path) {
        this.path = path;
        currentFile = file;
        start3();
    }
    @Override
    public void start3() {
        // The bytes returned by the client are discarded here; currentFile is null unless
        // loadFolder ran first.
        readData(currentFile, path);
    }

    public void sendCommand(String host) {
        FlashAirClient.getInstance().setHost(host);
    }


    @Override
    public void stop() {
    }
}
