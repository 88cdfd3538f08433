/*
 * Runs one Bluetooth connection on its own thread. It receives instrument data files over either
 * of two framing protocols and answers each frame that asks for a reply. run opens the socket
 * streams, then loops in bluetoothSocketInputParse. That loop first offers the old text protocol
 * with repeated connect commands, and falls back to the newer frame protocol if no old-protocol
 * reply arrives. New-protocol files arrive as session start, numbered data blocks, then session
 * stop; the state between those frames lives in the mRx* fields. Progress and errors go to the
 * owning Handler as numbered messages, and closeThread ends the loop on its next pass.
 */
package com.obnetro.zbljar.server.BluetoothManager;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obnetro.zbljar.DataStruct.MemoryInfo;
import com.obnetro.zbljar.Util.ByteUtil;
import com.obnetro.zbljar.Util.FileUtil;
import com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol.Frame;
import com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol.RxFileInfo;
import com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol.RxResult;
import com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol.SendContent;
import com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol.ZblProtocol;
import com.obnetro.zbljar.server.BluetoothManager.BtZblProtocol.ZblProtocolOld;
import com.obnetro.zbljar.server.BluetoothManager.Util.CommonUtil;
import com.obnetro.zbljar.server.Util;
import com.obnetro.zbljar.server.ZBLJar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Single-connection worker: the receive loop, every frame handler and every reply all run on this
 * thread, except writeOsBytes, writeOsString and sendWriteBluetoothConfigCmdHandler, which write
 * to the same output stream from whichever thread calls them.
 */
public class BluetoothThread extends Thread{

    private Context mContext = null;
    private Handler mHandler = null;

    /**
     * Volatile so a closeThread call from another thread is seen by the receive loop; the loop
     * also sets it itself after 60 s without a received frame.
     */
    private volatile boolean mThreadExit = false;

    //mSocket,通信端口
    private BluetoothSocket mSocket = null;
    /**
     * Both streams stay null until run has opened them, so the write methods do nothing if called
     * before the thread starts.
     */
    private OutputStream mSocketOutput = null;
    private InputStream mSocketInput = null;

    public static Object mLock = new Object();

    //上一个收到的帧序号
    private byte mLastRxFrameIndex;
    //上一次收到帧的时间
    private long mLastRxFrameTime;
    /**
     * Chooses which parser the receive loop uses; it starts true and is cleared only when the
     * old-protocol connect attempts run out.
     */
    private boolean mIsZblProtocolOld;
    /**
     * Only its low four bits are used as the frame count of outgoing command frames; it is reset
     * to 0 when the loop switches to the new protocol.
     */
    private byte mTxFrameCount;

    /**
     * Sized to the announced file length at session start; data blocks are copied into it at
     * offset mRxCount.
     */
    private byte[] mRxBuffer = null;
    /**
     * Number of file bytes stored so far; session stop saves the file only when this equals the
     * announced file length.
     */
    private int mRxCount = 0;
    /**
     * Index of the last accepted data block; session start sets it to -1 so that the first block
     * must carry index 0.
     */
    private short mLastRxDataFileIndex;
    /**
     * Outcome of the last data or stop frame; it becomes the status byte of the reply (1 = error,
     * 0 = OK).
     */
    private boolean mRxFileDataError;
    /**
     * Non-null only between a session start frame and the end of the next session stop; data and
     * stop frames that arrive while it is null are refused.
     */
    private RxFileInfo mRxFileInfo;

    public BluetoothThread(Context context, Handler handler, BluetoothSocket socket)
    {
        super();
        mContext = context;
        mHandler = handler;
        mSocket = socket;
    }

    /**
     * Only raises the flag; the loop sees it at the top of its next pass, which can be up to about
     * 100 ms of sleep away, and the socket itself is not closed here.
     */
    public void closeThread() {
        mThreadExit = true;
    }

    //蓝牙输出流写操作
    public void writeOsBytes(byte[] buffer) {
        // Writes and flushes at once. An IOException is printed and swallowed, so callers never
        // learn that a write failed.
        if (mSocketOutput != null) {
            try {
                mSocketOutput.write(buffer);
                mSocketOutput.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Encodes with the platform default charset; this is how the ASCII commands of the old
     * protocol are sent.
     */
    public void writeOsString(String string) {
        if (mSocketOutput != null) {
            try {
                mSocketOutput.write(string.getBytes());
                mSocketOutput.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty string leaves msg.obj null, so the Handler gets only the code; a null string would
     * throw here.
     */
    private void sendMessage(int code, String string) {
        Message msg = new Message();
        msg.what = code;
        if (!string.equals("")) {
            msg.obj = string;
        }
        mHandler.sendMessage(msg);
    }

    /**
     * 关闭套接字连接
     */
    private void closeSocketConnect() {
        // The field is cleared in finally, so a second call does nothing even if close threw.
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mSocket = null;
            }
        }
    }

    /**
     * @see Thread#run()
     */
    @Override
    public void run() {
        super.run();

        // Failing to open either stream posts message 9 to the Handler, the same code used for the
        // 60 s receive timeout; an InterruptedException from a sleep just ends the thread.
        try {
            //获取蓝牙套接字的输入流和输出流
            mSocketInput = mSocket.getInputStream();
            mSocketOutput = mSocket.getOutputStream();
            //在本线程中处理收到的蓝牙数据
            bluetoothSocketInputParse();
        } catch (IOException e) {
            e.printStackTrace();
            sendMessage(9, "");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收蓝牙输入流数据
     * @throws IOException
     */
    private void bluetoothSocketInputParse() throws IOException, InterruptedException {
        // Time of the last periodic old-protocol connect command, which is resent every 20 s while
        // the old protocol is in use.
        long sendTime = System.currentTimeMillis();

        //zbl protocol old or new
        mIsZblProtocolOld = true;
        // The 60 s silence timeout counts from here, so a peer that never answers ends the
        // connection after a minute.
        mLastRxFrameTime = System.currentTimeMillis();
        sendConnectDeviceCmdWithZblProtocolOld();
        // Set once the protocol is settled, either by an acknowledged old-protocol frame or by
        // giving up on the old protocol.
        boolean cantectResponsed = false;
        int appPrIndex = 0;
        // Each pass polls the input once; when no complete frame is handled it sleeps 100 ms, so
        // an idle loop wakes about ten times a second.
        while (true) {
            if ( mThreadExit )
                break;

            if ( cantectResponsed == false ) {
                // Trace: one connect command goes out before the loop, then passes 1 to 11 each
                // send another (appPrIndex 1..11). On pass 12 appPrIndex is 11, which is over 10,
                // so the loop switches to the new protocol after 12 unanswered commands. The frame
                // counters are reset so that new-protocol numbering starts at zero.
                if ( appPrIndex > 10 ) {
                    mIsZblProtocolOld = false;
                    mLastRxFrameIndex = 0;
                    mTxFrameCount = 0;
                    cantectResponsed = true;
                    Log.v("bluetooth", "使用新协议通信");
                }
                else {
                    appPrIndex++;
                    sendConnectDeviceCmdWithZblProtocolOld();
                }
            }

            // After the timeout the flag is set and continue goes straight back to the top, where
            // the loop breaks; nothing else runs on that pass.
            if ( System.currentTimeMillis() - mLastRxFrameTime >= 60*1000) {
                sendMessage(9, "");
                mThreadExit = true;
                continue;
            }

            //old protocol
            if ( mIsZblProtocolOld == true ) {
                // Resent only while the old protocol is in use; once the loop has switched, the
                // new-protocol peer drives the exchange.
                if ( (System.currentTimeMillis() - sendTime) >= 20000) {
                    sendTime = System.currentTimeMillis();
                    sendConnectDeviceCmdWithZblProtocolOld();
                }
            }

            //接收数据
            if ( mSocketInput.available() > 0 ) {
                byte[] buffer;
                Log.v("bluetooth", "接收到新的数据");

                byte[] startChar = new byte[1];
                //查找帧起始字节，并保留在startChar中
                RxResult result = new RxResult();
                //new protocol
                if ( mIsZblProtocolOld == false ) {

                    // The new-protocol parser gets only the input stream and returns a complete
                    // frame buffer with ack set, or no frame.
                    result = ZblProtocol.rxDataAnalysis(mSocketInput, startChar);
                    buffer = result.getBuffer();

                    if (result.getAck() == true && buffer != null) {
                    //如果接收到数据 -> 更新接收时间
                        mLastRxFrameTime =  System.currentTimeMillis();
                    //解析帧
                        Frame newFrame = ZblProtocol.convertBytesToFrame(result.getBuffer());
                    //帧数据交给解析函数处理
                        if ( newFrame != null ) {
                            // Only frames that parse into a Frame reset the silence timer's effect
                            // further down the line; the timer was already refreshed above for any
                            // acknowledged buffer.
                            zblProtocolGetNewFrameHandler(newFrame);
                        }
                    }
                    //未收到完整帧，等待
                    else {
                        Thread.sleep(100);
                    }
                }
                //old zbl protocol
                else {

                    // The old-protocol parser is also handed the output stream and context, so it
                    // can write to the peer while it reads.
                    result = ZblProtocolOld.rxDataAnalysis(mContext, mSocketOutput, mSocketInput, startChar);
                    if ( result.getAck() == true ) {
                        mLastRxFrameTime =  System.currentTimeMillis();
                    }
                    
                    // The first acknowledged old-protocol frame ends the connect retries and keeps
                    // the old protocol for the rest of the connection.
                    if ( cantectResponsed == false && result.getAck() == true) {
                        cantectResponsed = true;
                        mIsZblProtocolOld = true;
                    }
                    //获得接收的数据
                    buffer = result.getBuffer();
                    //如果返回值表示接收到一帧数据，处理帧数据
                    if (result.getAck() == true && buffer != null) {
                        //处理数据
                        zblProtocolOldGetNewFileDataHandler(buffer);
                    }
                    else {
                        Thread.sleep(100);
                    }
                }
            }
            else {
                // Nothing is waiting on the socket; the sleep stops the loop from spinning on
                // available().
                Thread.sleep(100);
            }
        }
    }

    /**
     * 保存文件到存储空间
     * @param fileName
     * @param buffer
     * @param md5
     * @return
     */
    private boolean saveReceivedFile(String fileName, byte[] buffer, byte[] md5)
    {
        boolean ret = false;
        // The name comes from the remote device, so only a bare file name is accepted. Anything
        // else is refused before storage is touched, and the method returns false without posting
        // a Handler message.
        if (!isPlainFileName(fileName)) {
            Log.e("bluetooth", "无效的文件名，无法保存文件:" + fileName);
            return ret;
        }
        //获取存储空间状态
        MemoryInfo storageInfo = FileUtil.getExternalStorageInfo();
        Intent fileReceivedBroadcast = new Intent();

        //存储空间可用且足够
        if (storageInfo.getValid() == true && storageInfo.getAvailableSpace() > buffer.length*2) {
            // Requires free space above twice the data size; for example a 1000-byte file needs
            // more than 2000 bytes free, otherwise message 13 "storage space less" is posted and
            // false is returned.
            String filePath = ZBLJar.aep.getSavePath() + fileName;
            FileUtil.writeBytesToFile(filePath, buffer);
            ret = true;
            // Message 12 carries the saved file name so the Handler can tell which file arrived.
            sendMessage(12, fileName);
        }
        else
        {
            String ret1 = "storage space less";
            sendMessage(13, ret1);
            Log.e("bluetooth", "存储空间不足，无法保存文件:" + fileName);
        }
        return ret;
    }

    /**
     * Accepts only a single path element. Examples: "a.r66" passes; "", ".", "..", "a/b" and "a\b"
     * fail. The final check also fails any name that File would reduce to a different last
     * element.
     */
    private static boolean isPlainFileName(String fileName) {
        if (fileName == null || fileName.isEmpty()
                || fileName.equals(".") || fileName.equals("..")
                || fileName.indexOf('/') >= 0 || fileName.indexOf('\\') >= 0) {
            return false;
        }
        return new File(fileName).getName().equals(fileName);
    }

    /**
     * Old-protocol connect request, sent as plain ASCII through writeOsString.
     */
    private void sendConnectDeviceCmdWithZblProtocolOld() {
        writeOsString("CCONTS0");
    }

    /**
     * Handles one complete old-protocol data frame: it builds a file name from header bytes, saves
     * the whole frame buffer under that name, and answers "CDATOK" on success or "CDATER" on
     * failure.
     */
    private void zblProtocolOldGetNewFileDataHandler(byte[] buffer) throws UnsupportedEncodingException {
        //获取数据的长度
        Integer dataContent = (buffer[2]<<16 & 0x00FF0000) + (buffer[3]<<8 & 0x0000FF00) + (buffer[4] & 0x000000FF) - 2 - 3 - 6 - 4 - 1 - 2;
        //截取前6个字符作为文件名前缀
        String fileNameHead = "";
        // Bytes 5..10 give the six-character name stem after conversion by
        // CommonUtil.convertObjName.
        for (int i=0; i<6; i++) {
            fileNameHead += String.format("%c", CommonUtil.convertObjName(buffer[i+5]));
        }
        //截取文件名后缀
        String fileNameRear = "";

        // Byte 11 picks the object type and, for 'R', byte 12 the variant. Example: 'R' then '3'
        // gives ".r63", 'R' then '4' gives ".r80", 'S' gives ".ht", and any other type gives
        // ".temp".
        switch (CommonUtil.convertObjName(buffer[11])) {
            //对象R
            case 'R':
                switch (CommonUtil.convertObjName(buffer[12])) {
                    case '2':
                        fileNameRear = ".r62";
                        break;
                    case '3':
                        fileNameRear = ".r63";
                        break;
                    case '4':
                        fileNameRear = ".r80";
                        break;
                    case '5':
                        fileNameRear = ".r65";
                        break;
                    case '6':
                        fileNameRear = ".r66";
                        break;
                    default:
                        fileNameRear = ".r6";
                        break;
                }
                break;
            //对象S
            case 'S':
                fileNameRear = ".ht";
                break;
            //未知
            default:
                fileNameRear = ".temp";
                break;
        }

        //组合文件名
        String filename = fileNameHead + fileNameRear;
        Log.v("bluetooth", "接收到构件：" + filename + ",数据长度：" + Integer.toString(dataContent));
        //保存文件到指定的路径
        if (saveReceivedFile(filename, buffer, null)) {
            // The reply depends only on whether the save succeeded; a refused name or a lack of
            // space both yield "CDATER".
            writeOsString("CDATOK");
            msgfile(filename);
        }
        else {
            writeOsString("CDATER");
        }
    }

    /**
     * Dispatches one parsed new-protocol frame on the direction bit of the control byte, then on
     * the function code (AFN), then on the first application byte (Fn). Only heartbeat, login,
     * session start, file data and session stop commands, plus write-config replies, reach a
     * handler; every other combination is only logged.
     */
    private void zblProtocolGetNewFrameHandler(Frame frame) throws UnsupportedEncodingException {
        //更新上一收到的帧代码
        mLastRxFrameIndex = (byte)(frame.appLayer.index & 0x0f);

        // Byte 0 of the application data doubles as the Fn selector and as the DA/DT byte copied
        // into every reply.
        byte Fn = frame.appLayer.buffer[0];
        //控制域方向位为1表示从站的应答帧，为0表示主站的命令帧
        if ((frame.control & 0x02) == 0x00) {	//dir=0
            switch (frame.appLayer.functionCode)
            {
                //AFN=00H
                case 0x00:
                    Log.v("bluetooth", "接收到无效的控制类帧, Fn = " + Byte.toString(Fn));
                    break;

                //AFN=01H 心跳和登录
                case 0x01:
                    switch (Fn) {
                        //心跳
                        case 0:
                            Log.v("bluetooth", "接收到心跳帧");
                            rxHeartBeatCmdHandler(frame);
                            break;
                        //登录
                        case 1:
                            Log.v("bluetooth", "接收到登录帧");
                            rxLoginCmdHandler(frame);
                            break;
                        default:
                            Log.v("bluetooth", "接收到无效的心跳和登录类帧, Fn = " + Byte.toString(Fn));
                            break;
                    }
                    break;

                //AFN=0x02H 控制类
                case 0x02:
                    Log.v("bluetooth", "接收到无效的控制类帧, Fn = " + Byte.toString(Fn));
                    break;

                //AFN=0x03H 写类
                case 0x03:
                    Log.v("bluetooth", "接收到无效的写类帧, Fn = " + Byte.toString(Fn));
                    break;

                //AFN=0x04H 读类
                case 0x04:
                    Log.v("bluetooth", "接收到无效的读类帧, Fn = " + Byte.toString(Fn));
                    break;

                 //AFN=0FEH 常规仪器数据交互
                case (byte) 0xFE:
                    // Fn values 34, 35 and 37 are 0x22, 0x23 and 0x25, the start, data and stop
                    // steps of a file transfer; any other value under AFN 0xFE is ignored.
                    switch (Fn)
                    {
                        //0x0022 启动会话
                        case 34:
                            Log.v("bluetooth", "接收到启动会话帧");
                            rxSessionStartCmdHandler(frame);
                            break;

                        //0x0023 传输文件数据
                        case 35:
                            Log.v("bluetooth", "接收到传输文件数据帧");
                            rxUploadFileDataCmdHandler(frame);
                            break;

                        //0x0025 结束会话
                        case 37:
                            Log.v("bluetooth", "接收到结束会话帧");
                            rxSessionStopCmdHandler(frame);
                            break;

                        default:
                            Log.v("bluetooth", "接收到无效的常规仪器数据交互帧, Fn = " + Byte.toString(Fn));
                            break;
                    }
                    break;

                //其他AFN
                default:
                    Log.v("bluetooth", "接收到无效AFN类帧,AFN = " + Byte.toString(frame.appLayer.functionCode));
                    break;
            }
        }
        //从站应答帧
        else {

            switch (frame.appLayer.functionCode)
            {
                //AFN=00H
                case 0x00:
                    Log.v("bluetooth", "接收到无效的控制类应答帧, Fn = " + Byte.toString(Fn));
                    break;

                //AFN=01H 心跳和登录
                case 0x01:
                    Log.v("bluetooth", "接收到无效的心跳和登录类应答帧, Fn = " + Byte.toString(Fn));
                    break;

                //AFN=0x02H 控制类
                case 0x02:
                    Log.v("bluetooth", "接收到无效的控制类应答帧, Fn = " + Byte.toString(Fn));
                    break;

                //AFN=0x03H 写类
                case 0x03:

                    // The only reply frame acted on is the answer to the write-config command that
                    // sendWriteBluetoothConfigCmdHandler sends.
                    switch (Fn)
                    {
                        //0x0001 写蓝牙配置
                        case 1:
                            Log.v("bluetooth", "接收到写蓝牙配置应答帧, Fn = " + Byte.toString(Fn));
                            rxWriteBluetoothConfigAckHandler(frame);
                            break;
                        default:
                            Log.v("bluetooth", "接收到无效的写类应答帧, Fn = " + Byte.toString(Fn));
                            break;
                    }
                    break;

                //AFN=0x04H 读类
                case 0x04:
                    Log.v("bluetooth", "接收到无效的读类应答帧, Fn = " + Byte.toString(Fn));
                    break;

                 //AFN=0FEH 常规仪器数据交互
                case (byte) 0xFE:
                    Log.v("bluetooth", "接收到无效的常规仪器数据交互应答帧, Fn = " + Byte.toString(Fn));
                    break;

                //其他AFN
                default:
                    Log.v("bluetooth", "接收到无效AFN类应答帧,AFN = " + Byte.toString(frame.appLayer.functionCode));
                    break;
            }
        }
    }

    /**
     * 收到登录帧处理
     * @param frame
     */
    private void rxLoginCmdHandler(Frame frame) {
        // Message 14 is posted for every login frame, whether or not it asks for a reply.
        sendMessage(14, "");

        //如果要求确认,应答登录命令帧
        if ((frame.appLayer.index & 0x10) != 0) {

            SendContent txParams = new SendContent(false, true, false, false, false);
            //应答帧帧计数
            txParams.count = (byte)(frame.appLayer.index & 0x0F);
            //上行通信控制域扩展字
            txParams.type = 0;
            //功能码
            txParams.functionCode = frame.appLayer.functionCode;
            //DA，DT
            txParams.dataUnitidentify = frame.appLayer.buffer[0];

            //帧数据
            int bufferIndex = 0;
            // A login reply carries a single zero status byte.
            txParams.len = 1;

            txParams.buffer[bufferIndex++] = 0;

            try {
                ZblProtocol.SendFrame(mSocketOutput, txParams);
                Log.v("bluetooth", "应答登录命令帧");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 收到心跳帧回调函数
     * @param frame:
     */
    private void rxHeartBeatCmdHandler(Frame frame) {
        // Message 10 is posted for every heartbeat frame; like login, the reply is a single zero
        // byte and is sent only when bit 0x10 asks for it.
        sendMessage(10, "");

        //如果要求确认,应答心跳命令帧
        if ((frame.appLayer.index & 0x10) != 0) {

            SendContent txParams = new SendContent(false, true, false, false, false);
            //应答帧帧计数
            txParams.count = (byte)(frame.appLayer.index & 0x0F);
            //上行通信控制域扩展字
            txParams.type = 0;
            //功能码
            txParams.functionCode = frame.appLayer.functionCode;
            //DA，DT
            txParams.dataUnitidentify = frame.appLayer.buffer[0];

            //帧数据
            int bufferIndex = 0;
            txParams.len = 1;

            txParams.buffer[bufferIndex++] = 0;

            try {
                ZblProtocol.SendFrame(mSocketOutput, txParams);
                Log.v("bluetooth", "应答心跳命令帧");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starting a session replaces any session still in progress, drops its received bytes and
     * resets the block counter, so a repeated start restarts the transfer.
     */
    private void rxSessionStartCmdHandler(Frame frame) throws UnsupportedEncodingException {
        mRxFileInfo = new RxFileInfo();

        //MD5   --> 32Bytes
        byte[] buffer = new byte[32];
        // Bytes 1..32 hold the MD5 as 32 characters; every later data and stop frame must repeat
        // the same text or it is refused.
        System.arraycopy(frame.appLayer.buffer, 1, buffer, 0, 32);
        mRxFileInfo.md5 = new String(buffer);

        //测试编号的数据长度
        short bufferIndex = 33;
        // Walks a packed layout in order: length-prefixed ID, file type, transport mode, block
        // size, a two-byte block count, test type and method, a second file type that overwrites
        // the first, two more length-prefixed fields, a four-byte file length, the name, GPS data,
        // instrument ID and two-byte-length extra data.
        mRxFileInfo.sidLen = frame.appLayer.buffer[bufferIndex++];
        mRxFileInfo.sid = "";
        // Only the length is kept; the ID bytes are stepped over. The same is done for plan
        // number, pile number, instrument ID and extra data.
        bufferIndex += mRxFileInfo.sidLen;

        //文件类型
        mRxFileInfo.fileType = frame.appLayer.buffer[bufferIndex++];
        //传输方式
        mRxFileInfo.transportMode = frame.appLayer.buffer[bufferIndex++];
        //数据块大小
        mRxFileInfo.dataBlockSize = frame.appLayer.buffer[bufferIndex++];
        //数据块数量
        mRxFileInfo.dataBlockNum = ByteUtil.bytesToShort(frame.appLayer.buffer, bufferIndex, true);
        bufferIndex += 2;

        //测试类型
        mRxFileInfo.testType = frame.appLayer.buffer[bufferIndex++];
        //测试方法
        mRxFileInfo.testMethod = frame.appLayer.buffer[bufferIndex++];
        //文件类型
        mRxFileInfo.fileType = frame.appLayer.buffer[bufferIndex++];

        //方案编号
        mRxFileInfo.planNoLen = frame.appLayer.buffer[bufferIndex++];
        mRxFileInfo.planNo = "";
        bufferIndex += mRxFileInfo.planNoLen;

        //监测对象编号
        mRxFileInfo.pileNoLen = frame.appLayer.buffer[bufferIndex++];
        mRxFileInfo.pileNo = "";
        bufferIndex += mRxFileInfo.pileNoLen;

        //文件大小
        mRxFileInfo.fileLen = ByteUtil.bytesToInt(frame.appLayer.buffer, bufferIndex, true);
        bufferIndex += 4;

        //文件名
        mRxFileInfo.fileNameLen = frame.appLayer.buffer[bufferIndex++];
        // The name field is fixed at its declared length and padded with zeros. Example: declared
        // length 8 holding "a.r66" plus three zero bytes yields fileNameLen 5 and the name
        // "a.r66".
        buffer = new byte[mRxFileInfo.fileNameLen];
        System.arraycopy(frame.appLayer.buffer, bufferIndex, buffer, 0, mRxFileInfo.fileNameLen);
        int fileNameLen = 0;
        //获取有效字符串长度
        while ( (fileNameLen < mRxFileInfo.fileNameLen) && buffer[fileNameLen] != 0) {
            fileNameLen++;
        }
        byte[] fileName = new byte[fileNameLen];
        System.arraycopy(buffer, 0, fileName, 0, fileNameLen);
        // Decoded as GBK, so non-ASCII names sent by the instrument survive.
        mRxFileInfo.fileName = new String(fileName, "GBK");
        bufferIndex += mRxFileInfo.fileNameLen;

        //gps
        mRxFileInfo.gpsTime = "";
        mRxFileInfo.gpsLongitude = 0;
        mRxFileInfo.gpsLatitude = 0;
        // GPS time (7 bytes), longitude (8) and latitude (8) are stepped over; the fields are
        // stored as empty or zero.
        bufferIndex += 7;
        bufferIndex += 8;
        bufferIndex += 8;

        //仪器ID
        mRxFileInfo.instridLen = frame.appLayer.buffer[bufferIndex ++];
        mRxFileInfo.instrid = "";
        bufferIndex += mRxFileInfo.instridLen;

        //附加信息
        mRxFileInfo.additionalInfoLen = ByteUtil.bytesToShort(frame.appLayer.buffer, bufferIndex, true);
        mRxFileInfo.additionalInfo = "";
        bufferIndex += 2;
        bufferIndex += mRxFileInfo.additionalInfoLen;

        //接收缓冲对象清空
        mRxBuffer = new byte[mRxFileInfo.fileLen];

        mRxCount = 0;
        // With -1 here, the sequence check in rxUploadFileDataCmdHandler accepts 0 as the first
        // block.
        mLastRxDataFileIndex = (short)-1;
        mRxFileDataError = false;

        //如果要求确认,应答开始会话命令帧
        if ((frame.appLayer.index & 0x10) != 0) {

            SendContent txParams = new SendContent(false, true, false, false, false);
            //应答帧帧计数
            txParams.count = (byte)(frame.appLayer.index & 0x0F);
            //上行通信控制域扩展字
            txParams.type = 0;
            //功能码
            txParams.functionCode = frame.appLayer.functionCode;
            //DA，DT
            txParams.dataUnitidentify = frame.appLayer.buffer[0];

            //帧数据
            bufferIndex = 0;

            // The session start reply is 16 zero bytes.
            for (int i=0; i<16; i++) {
                txParams.buffer[bufferIndex++] = 0;
            }

            txParams.len = bufferIndex;

            try {
                ZblProtocol.SendFrame(mSocketOutput, txParams);
                Log.v("bluetooth", "应答开始会话命令帧");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks one data block against the open session and appends it when it is the next block in
     * order. The reply then reports the block index and a status byte.
     */
    private void rxUploadFileDataCmdHandler(Frame frame) {
        short bufferIndex = 0;

        boolean insertFileData = false;
        byte[] buffer = null;

        // Stays 0 when no session is open, so the reply then reports block 0 with status 1.
        short receivedFileIndex = (short)0;

        if (mRxFileInfo != null) {
            buffer = new byte[32];
            System.arraycopy(frame.appLayer.buffer, 1, buffer, 0, 32);
            String receivedMD5 = new String(buffer);
            // Byte 33 is stepped over; bytes 34..35 hold the block index, 36..37 the data length,
            // and the data begins at byte 38.
            bufferIndex = 34;

            receivedFileIndex = ByteUtil.bytesToShort(frame.appLayer.buffer, bufferIndex, true);
            bufferIndex += 2;
            short currentFileDataLen = ByteUtil.bytesToShort(frame.appLayer.buffer, bufferIndex, true);
            bufferIndex += 2;

            // A block is accepted only if its MD5 text matches the one given at session start; a
            // mismatch posts message 13 "frame md5 error".
            if (receivedMD5.equals(mRxFileInfo.md5) ) {
                // Example with last block 4: block 5 is appended; a resent block 4 gets status 0
                // but is not copied again, so a lost reply does not duplicate data; block 7 or
                // block 3 gets status 1 and message 13 "frame index error".
                if ( (mLastRxDataFileIndex+1) == receivedFileIndex ) {
                    insertFileData = true;
                    mRxFileDataError = false;
                }
                else if (mLastRxDataFileIndex == receivedFileIndex) {
                    mRxFileDataError = false;
                }
                else {
                    mRxFileDataError = true;

                    String ret = "frame index error";
                    sendMessage(13, ret);
                    Log.e("bluetooth", mRxFileInfo.fileName + "无效的数据包，帧序号错误("
                            + Integer.toString(receivedFileIndex) + ","
                            + Integer.toString(mLastRxDataFileIndex) + ")");
                }
            }
            else {
                mRxFileDataError = true;

                String ret = "frame md5 error";
                sendMessage(13, ret);
                Log.e("bluetooth", mRxFileInfo.fileName + "无效的数据包，MD5错误");
            }

            if ( insertFileData ) {
                // The copy uses the block's own length field, so mRxCount grows by the bytes
                // actually sent, not by the announced block size.
                System.arraycopy(frame.appLayer.buffer, bufferIndex, mRxBuffer, mRxCount, currentFileDataLen);
                mRxCount += currentFileDataLen;
                mLastRxDataFileIndex = receivedFileIndex;
            }
            Log.v("bluetooth", "总的帧数：" + Integer.toString(mRxFileInfo.dataBlockNum) + "，当前帧序号：" + Integer.toString(receivedFileIndex));
        }
        else {
            mRxFileDataError = true;

            String ret = "not start session";
            sendMessage(13, ret);
            Log.e("bluetooth", "无效的数据包，未启动会话，无法进行数据传输！");
        }

        //如果要求确认,应答上传文件数据命令帧
        if ((frame.appLayer.index & 0x10) != 0) {

            // Reply payload is three bytes: the two-byte block index followed by the status byte.
            SendContent txParams = new SendContent(false, true, false, false, false);
            //应答帧帧计数
            txParams.count = (byte)(frame.appLayer.index & 0x0F);
            //上行通信控制域扩展字
            txParams.type = 0;
            //功能码
            txParams.functionCode = frame.appLayer.functionCode;
            //DA，DT
            txParams.dataUnitidentify = frame.appLayer.buffer[0];

            //帧数据
            bufferIndex = 0;
            // The index is encoded with the same ByteUtil flag used to read it, so the peer sees
            // the index it sent.
            buffer = ByteUtil.shortToBytes(receivedFileIndex, true);
            txParams.buffer[bufferIndex++] = buffer[0];
            txParams.buffer[bufferIndex++] = buffer[1];

            if (mRxFileDataError) {
                txParams.buffer[bufferIndex++] = 1;
            }
            else {
                txParams.buffer[bufferIndex++] = 0;
            }

            txParams.len = bufferIndex;

            try {
                ZblProtocol.SendFrame(mSocketOutput, txParams);
                Log.v("bluetooth", "应答上传文件数据命令帧");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * .zpw .zit .r66文件校验
     * @param filePath
     */
    private Object[] FileParse(String filePath) {
        //如果文件后缀正确
        if (FileTypeValidityCheck(filePath)) {
            String cpp2ParamDataJson = "{\"CMD\":\"JSONREQ\",\"ID\":\"1\",\"PATH\":\"" + filePath + "\"}";
            return new Object[]{false, ""};
        }
        else {
            return new Object[]{false, ""};
        }
    }

    private boolean FileTypeValidityCheck(String filePath) {
        if (filePath.toUpperCase().endsWith(".ZPW")) {
            return true;
        }
        else if (filePath.toUpperCase().endsWith("ZIT")) {
            return true;
        }
        else if (filePath.toUpperCase().endsWith("R66")){
            return true;
        }
        return false;
    }

    //合并文件
    private void msgfile(String fileName) {
        if(!ZBLJar.getRp().valid){
            return;
        }
        Object[] parseRet = FileParse(ZBLJar.aep.getSavePath()+fileName);
        Boolean parseResult = (Boolean) parseRet[0];
        String secondFilePath = (String) parseRet[1];
        if ( parseResult )
        {
            Object[] mergeRet = Util.mergeFile("\"rebarParam\":" + ZBLJar.getRp().toJson(),secondFilePath,ZBLJar.aep.getSavePath()+fileName);
            ZBLJar.setRpValid(false);
            Boolean mergeResult = (Boolean) mergeRet[0];
            String dstFileOrError = (String) mergeRet[1];
            int index = (Integer) mergeRet[2];
            int leng = (Integer) mergeRet[3];
            int recvLeng = (Integer) mergeRet[4];
            if(mergeResult){
                new File(ZBLJar.aep.getSavePath()+fileName).delete();
                new File(secondFilePath).delete();
            }
        }
    }

    /**
     * Closes the session. The file is saved only when the MD5 text matches and exactly fileLen
     * bytes were stored. The reply then gives the MD5 and a status byte, and the session is
     * cleared whatever the result.
     */
    private void rxSessionStopCmdHandler(Frame frame) {
        short bufferIndex = 0;
        byte[] buffer = null;

        if ( mRxFileInfo != null )
        {
            //MD5   --> 32Bytes
            buffer = new byte[32];
            System.arraycopy(frame.appLayer.buffer, 1, buffer, 0, 32);
            String receivedMD5 = new String(buffer);

            if ( receivedMD5.equals(mRxFileInfo.md5) ) {
                // Example: announced fileLen 5000 but only 4800 bytes stored means no save, status
                // 1, and message 13 "data lose".
                if ( mRxCount == mRxFileInfo.fileLen ) {
                    byte[] fileData = new byte[mRxCount];
                    System.arraycopy(mRxBuffer, 0, fileData, 0, mRxCount);

                    byte[] md5 = new byte[4];
                    System.arraycopy(buffer, 16, md5, 0, 4);

                    // On success the same name goes on to msgfile, which acts only when
                    // ZBLJar.getRp() reports valid.
                    if ( saveReceivedFile(mRxFileInfo.fileName, fileData, md5) ) {
                        mRxFileDataError = false;

                        msgfile(mRxFileInfo.fileName);
                    }
                    else {
                        mRxFileDataError = true;
                    }
                }
                else {
                    mRxFileDataError = true;

                    String ret = "data lose";
                    sendMessage(13, ret);
                    Log.e("bluetooth", mRxFileInfo.fileName + "无效的结束会话，数据不完整("
                            + Integer.toString(mRxCount) + ","
                            + Integer.toString(mRxFileInfo.fileLen) + ")");
                }
            }
            else {
                mRxFileDataError = true;

                String ret = "frame md5 error";
                sendMessage(13, ret);
                Log.e("bluetooth", mRxFileInfo.fileName + "无效的结束会话，MD5错误");
            }
        }

        else {
            mRxFileDataError = true;
            String ret = "not start session";
            sendMessage(13, ret);
            Log.e("bluetooth", "无效的结束会话，未接收到开始会话");
        }

        //如果要求确认,应答结束会话命令帧
        if ((frame.appLayer.index & 0x10) != 0) {

            SendContent txParams = new SendContent(false, true, false, false, false);
            //应答帧帧计数
            txParams.count = (byte)(frame.appLayer.index & 0x0F);
            //上行通信控制域扩展字
            txParams.type = 0;
            //功能码
            txParams.functionCode = frame.appLayer.functionCode;
            //DA，DT
            txParams.dataUnitidentify = frame.appLayer.buffer[0];

            //帧数据
            bufferIndex = 0;

            // Reply payload is 33 bytes: the session's MD5 text, or 32 zeros when no session was
            // open, then the status byte.
            if ( mRxFileInfo != null ) {
                buffer = mRxFileInfo.md5.getBytes();
                for (int i=0; i<32; i++) {
                    txParams.buffer[bufferIndex++] = buffer[i];
                }
            }
            else {
                for (int i=0; i<32; i++) {
                    txParams.buffer[bufferIndex++] = 0;
                }
            }

            if (mRxFileDataError) {
                txParams.buffer[bufferIndex++] = 1;
            }
            else {
                txParams.buffer[bufferIndex++] = 0;
            }

            txParams.len = bufferIndex;

            try {
                ZblProtocol.SendFrame(mSocketOutput, txParams);
                Log.v("bluetooth", "应答结束会话命令帧");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Cleared after the reply so that any further data or stop frame is refused until a new
        // session start.
        mRxFileInfo = null;
    }

    /**
     * Builds and sends a write-config command (AFN 3, Fn 1) whose answer is dispatched to
     * rxWriteBluetoothConfigAckHandler. The payload is one byte of the name, four bytes of the PIN
     * and a 12-byte zero-padded pincode, 17 bytes in all.
     */
    public void sendWriteBluetoothConfigCmdHandler(String btName, String btPin, String btPincode) throws UnsupportedEncodingException {

        // Unlike the reply frames, this is sent as a command, so its count comes from
        // mTxFrameCount instead of an incoming index.
        SendContent params = new SendContent(false, false, true, true, false);

        //发送帧计数
        params.count = (byte)(mTxFrameCount & 0x0F);
        //上行通信控制域扩展字
        params.type = 0;
        //功能码
        params.functionCode = 3;
        //DA，DT
        params.dataUnitidentify = (byte) 1;

        //帧数据
        byte[] buffer;
        short bufferIndex = 0;

        //仪器设备名
        buffer = btName.getBytes("US-ASCII");
        // Only the first byte of the name is sent; the name must be at least one ASCII byte or
        // this index throws.
        params.buffer[bufferIndex++] = buffer[0];


        //配对密码长度
        buffer = btPin.getBytes("US-ASCII");
        // Exactly four bytes of the PIN are sent, so btPin must encode to at least four ASCII
        // bytes.
        params.buffer[bufferIndex++] = buffer[0];
        params.buffer[bufferIndex++] = buffer[1];
        params.buffer[bufferIndex++] = buffer[2];
        params.buffer[bufferIndex++] = buffer[3];

        //配对密码
        byte[] pincode = new byte[12];

        for (int i=0; i<12; i++) {
            pincode[i] = 0;
        }

        buffer = btPincode.getBytes("US-ASCII");
        // Longer pincodes are cut to 12 bytes and shorter ones are padded with zeros. Example:
        // "1234" becomes the four digits followed by eight zero bytes.
        System.arraycopy(buffer, 0, pincode, 0, buffer.length > 12 ? 12 : buffer.length);
        // Offset 5 is where bufferIndex stands after the name byte and the four PIN bytes, so the
        // pincode follows them directly.
        System.arraycopy(pincode, 0, params.buffer, 5, 12);

        bufferIndex += 12;

        // 1 + 4 + 12 = 17 payload bytes.
        params.len = bufferIndex;

        try {
            ZblProtocol.SendFrame(mSocketOutput, params);
            Log.v("bluetooth", "应答登录命令帧");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void rxWriteBluetoothConfigAckHandler(Frame frame) {

    }
}
