/*
 * Default receive handler: passes every raw block to the connect listener with the name read from
 * its frame, turns any exception into error 11 and logs it, accepts every start and does nothing
 * on stop.
 */
package cn.com.quavilia.connection;

import android.content.Context;
import android.util.Log;

public class StandardOnReceiveListener implements OnReceiveListener
{
    // 数据接收
    @Override
    public void onReceive(int type, byte[] data, OnConnectListener onConnectListener)
    {
        try
        {
            // 解帧
            RsFrame rsFrame = new RsFrame(data);

            // 任务解析成功
            onConnectListener.onReceive(type, rsFrame.getMachineName(), 1, data);
        }
        catch (Exception exp)
        {
            Log.d("异常标记", "数据转换出现异常");
            exp.printStackTrace();

            // 任务解析失败
            onConnectListener.onException(11, RsClient.getErrorMessage(11));

            // 记录 LOG
            try
            {
                LogUtil.getInstance().write("Exception" + System.currentTimeMillis(), exp);
            }
            catch (Exception exp2)
            {
                exp2.printStackTrace();
            }
        }
    }

    // 启动
    @Override
    public boolean onStart(Context context, RsClient client, int type, String name)
    {
        return true;
    }

    // 停止
    @Override
    public void onStop()
    {

    }
}
