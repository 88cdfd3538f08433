/*
 * Lists and downloads files from a FlashAir card through the shared FlashAirClient. listFolder
 * records the path and context, starts a listing, and returns an empty list at once; the files and
 * folders arrive later through FolderListener. loadFile records the file and its folder and then
 * calls receive, which downloads synchronously and passes the inherited downstream listener to the
 * client.
 */
package com.fenvotia.protocol.receive;

import android.content.Context;

import com.fenvotia.protocol.device.DeviceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * FlashAir文件接收实现
 *
 */
public class FlashAirReceiver extends ForwardingReceiveListener {

    private String currentPath;

    private FlashAirReceiver parentReceiver;

    private Context appContext;

    /**
     * 当前文件
     */
    private ReceiveInfo currentFile;

    private FlashAirReceiver() {
    }

    /**
     * The connection listener argument is not stored, so downstream stays null until setDownstream
     * is called.
     */
    public static FlashAirReceiver create(DeviceListener connectionListener) {
        FlashAirReceiver ret=new FlashAirReceiver();
        return ret;
    }

    /**
     * 下载文件
     */
    private void requestFile(ReceiveInfo file) {
        FlashAirClient c = FlashAirClient.getInstance();
        c.downloadFileAsync(appContext,file,downstream);
    }

    /**
     * 下载文件
     */
    private byte[] fetchBytes(ReceiveInfo file,String folderPath) {
        FlashAirClient c = FlashAirClient.getInstance();
        byte[] fileBytes=c.downloadFileSync(file,folderPath,downstream);
        return fileBytes;
    }

    /**
     * 列出路径
     */
    public List<ReceiveInfo> listFolder(Context context, String path, final FolderListener listener) {
        currentPath=path;
        appContext=context;
        FlashAirClient c = FlashAirClient.getInstance();
        c.listDirectory(path, new FlashAirClient.FileListCallback() {
            @Override
            public void onFilesParsed(List<ReceiveInfo> files) {
                listener.onFilesListed(files);
            }

            @Override
            public void onFoldersParsed(List<FlashAirFolder> folders) {
                listener.onFoldersListed(folders);
            }
        });
        return new ArrayList<>();
    }

    /**
     * The string becomes the client's host address.
     */
    public void openPath(String path){
        FlashAirClient client=FlashAirClient.getInstance();
        client.setHostAddress(path);

    }

    @Override
    public void receive(){
        fetchBytes(currentFile,currentPath);

    }

    public void loadFile(ReceiveInfo info,String path){
        this.currentPath=path;
        this.currentFile=info;
        receive();



    }

    @Override
    public void cancel() {

    }

    public interface FolderListener {
        /**
         * 文件夹列出时回调
         *
         * @param files 文件
         */
        void onFilesListed(List<ReceiveInfo> files);

        void onFoldersListed(List<FlashAirFolder> folders);
    }

}
