/*
 * Thin delegate: each method forwards straight to the callback given at construction and returns
 * that callback's result unchanged.
 */
package HttpService;

public class HttpGetPostData {
    /**
     * Set once in the constructor and never null-checked, so a null callback fails on the first
     * call.
     */
    private LPTCallBack m_LPTCallBack;
    public HttpGetPostData(LPTCallBack LPTCallBack) {
        this.m_LPTCallBack = LPTCallBack;
    }
    public boolean Connect(){
        return m_LPTCallBack.TestConnect();
    }
    public String Basic(String data){
        return m_LPTCallBack.GetBasicData(data);
    }
    public String Channel(String data){
        return m_LPTCallBack.GetChannelData(data);
    }
}
