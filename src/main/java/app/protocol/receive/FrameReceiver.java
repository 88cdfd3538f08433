/*
 * Splits the incoming stream into six-byte units and sends a CCONTS0 handshake as soon as it is
 * built. receive hands units that begin with two 0xFA bytes to the subclass's processFrame, which
 * reads the rest of the frame. Other units are compared as text with the connection-OK and
 * keep-alive replies and reported to config.
 */
package app.protocol.receive;

import c.protocol.connection.ConnectionEvents;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FrameReceiver extends Protocol2 {

    protected Integer headerLength = 6;
    protected byte startByte = (byte) 0xFA;
    protected byte endByte = (byte) 0xFE;

    public FrameReceiver(InputStream input, OutputStream output, TransferListener listener, ConnectionEvents config) {
        super(input, output, listener, config);
        sendHandshake();
    }

    private boolean isKeepAlive(byte[] buffer) {
        // Compares all six bytes, decoded in the platform charset, so extra or missing bytes do
        // not match.
        String content = new String(buffer);
        return "CKPALV".equals(content);
    }

    private boolean isConnectOk(byte[] buffer) {
        String content = new String(buffer);
        return "CCONOK".equals(content);
    }

    @Override
    public void receive() throws IOException {
        byte[] buffer = new byte[headerLength];
        readFully(buffer);
        if (buffer[0] == startByte && buffer[1] == startByte) {
            processFrame(buffer);
        } else {
            if (isConnectOk(buffer)) {
                config.onConnected();
            } else if(isKeepAlive(buffer)) {
                config.onConnectionState(true);
            }
        }
    }

    protected void sendHandshake() {
        sendString("CCONTS0");
    }

    protected abstract void processFrame(byte[] buffer) throws IOException;

    @Override
    public boolean matches(byte[] buffer) {
        // Unlike isConnectOk, only the prefix must match, so trailing bytes are allowed.
        String content = new String(buffer);
        return content.startsWith("CCONOK");
    }
}
