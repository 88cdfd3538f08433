package app.protocol.receive;

import device.model.TrackCircuitBase;

/**
 * FlashAirClient calls onStart once per file, onProgress once per read chunk, then onError or
 * onComplete. It ignores onComplete's return value.
 */
public interface TransferListener {

    /**
     * 数据传输开始
     *
     * @param fileName 文件名称
     */
    void onStart(String fileName, Integer fileAttribute);

    /**
     * 正在传输中
     *
     * @param fileName
     * @param transferredBytes
     */
    void onProgress(String fileName, Integer fileAttribute, Integer transferredBytes);


    /**
     * 接收数据时错误
     *
     * @param fileName
     * @param error
     */
    void onError(String fileName, String error);

    /**
     * 文件传输完成
     *
     * @param fileName        文件名称
     * @param bytes           传过来的文件数据
     * @param ftpCircuitBase 文件包对象格式
     */
    boolean onComplete(String fileName, byte[] bytes, TrackCircuitBase ftpCircuitBase);
}
