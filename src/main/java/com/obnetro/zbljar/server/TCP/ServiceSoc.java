/*
 * Serves one client connection by reading framed binary packets and passing each complete one to
 * Protocol.parseBuf, along with the output stream and the Connect_Entity. The constructor puts the
 * socket's streams on the Connect_Entity, and run then loops on Recv until an exception closes the
 * streams and the socket.
 */
package com.obnetro.zbljar.server.TCP;

import android.util.Log;

import com.obnetro.zbljar.server.Connect_Entity;
import com.obnetro.zbljar.server.Protocol;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class ServiceSoc implements Runnable {
    private Socket			 socket = null;
    private InputStream		 in = null;
    private OutputStream	out = null;
    private String msg = "";
    private  Connect_Entity ce;
    public ServiceSoc(Connect_Entity ce) {
        this.socket = ce.socket;
        this.ce = ce;
        try {
            in = socket.getInputStream();
            out = socket.getOutputStream();
            ce.out = out;
            ce.in = in;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //查找帧头 H a b a b H，返回其起始位置，没有则返回 -1
    int FindStart(byte[] buff, int len)
    {
        // The header is six bytes: 'H', two bytes, the same two bytes again, and 'H'. Keeping i +
        // 5 below len keeps buff[i+5] in range; with len 17, the last start tried is 11.
        for(int i = 0; i + 5 < len; i++) {
            if(buff[i] == 'H' && buff[i+5] == 'H' && buff[i + 1] == buff[i+3] && buff[i+2] == buff[i+4]) {
                return i;
            }
        }

        return -1;
    }

    /**
     * With isMSB true, b[0] is the low byte, so {0x34, 0x12} gives 0x1234; with false, the byte
     * order is reversed.
     */
    public static short bytesToShort(byte[] b, boolean isMSB) {
        if (isMSB) {
            return (short) ((b[0] & 0xff) + (b[1] << 8 & 0xff00));
        }

        // default is LSB
        return (short) ((b[1] & 0xff) + (b[0] << 8 & 0xff00));
    }

    /**
     * Fills a 17-byte window, finds the header in it, then reads the rest of the packet. It
     * returns null when there is no header, the length is too small or the stream ends partway.
     * Bytes before the header, or the whole window when no header is found, are dropped.
     */
    byte[] Recv(InputStream in, byte[] bt) throws IOException {
        int n = 0;
        byte[] find_head_bytes = new byte[17];
        int nLen = 0;
        int recv_len = in.read(find_head_bytes, 0, 17);
        if(recv_len == -1){
            throw new EOFException();
        }
        nLen += recv_len;
        //  接收数据
        n = (17 - nLen);
        while (n > 0) {
            byte[] tmp = new byte[n];
            int c = in.read(tmp, 0, n);
            if(c == -1){
                return null;
            }
            System.arraycopy(tmp, 0, find_head_bytes, nLen, c);
            nLen += c;
            n -= c;
        }
        int head_start = 0;
        if((head_start = FindStart(find_head_bytes, 17)) == -1)
            return null;

        //判断是否接受到完整的数据包
        // 包长 = 帧头中的长度字段(低字节在前) + 8
        int nDataLen = (find_head_bytes[head_start+1]& 0xFF) + (find_head_bytes[head_start+2] << 8 & 0xFF00) + 8;
        // The total length is the little-endian value after 'H' plus 8, so 0x20 0x00 gives 40. A
        // length smaller than the bytes already held would make the copy below overrun
        // totalPacket.
        if (nDataLen < 17 - head_start)
            return null;
        byte[] totalPacket = new byte[nDataLen];
        // The bytes still to read are the total minus what the window holds from the header on.
        // With the header at 3 and a total of 40, 14 bytes are held and 26 more are read.
        n = nDataLen - 17 + head_start;
        int nTotalLen = 17-head_start;
        System.arraycopy(find_head_bytes, head_start, totalPacket, 0, 17- head_start);
        while (n>0) {
            byte[] tmp = new byte[n];
            int c = in.read(tmp, 0, n);
            if(c == -1)
                return null;
            for(int i = 0 ; i < c; i++){
                totalPacket[nTotalLen + i] = tmp[i];
            }
            nTotalLen += c;
            n -= c;
        }
        //是一个完整的数据包
        return totalPacket;
    }

    public void MySleep(int ms){
        try
        {
            Thread.sleep(ms);
        }
        catch(Exception e)
        {

        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                if(in.available() >= 0){
                    //server接收到了数据
                    byte[] bt=new byte[1];
                    // A null result leads to a 100 ms pause before the next attempt. An
                    // EOFException from the first read ends the loop through the IOException
                    // handler.
                    byte[] data = Recv( in,bt);
                    if(data != null && (data.length != -1)){
                        Protocol.parseBuf( data, data.length, out,  ce);
                    }
                    else{
                        MySleep(100);
                    }

                }
                else{
                    MySleep(100);
                }
            }
        } catch (IOException e) {
            try {
                in.close();
                out.close();
                socket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            Log.i("server","设备端通讯异常！");
            e.printStackTrace();
        } catch (Exception e) {
            try {
                in.close();
                out.close();
                socket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }


    public void sendmsg() {
    }

}
