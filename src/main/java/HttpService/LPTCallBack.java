/*
 * Receiver for connection tests and uploaded basic and channel payloads.
 */
package HttpService;

public interface LPTCallBack {
    String GetBasicData(String data);
    String GetChannelData(String data);
    boolean TestConnect();
}
