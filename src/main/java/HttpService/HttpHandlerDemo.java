/*
 * Handles every request under the server context. A GET gets a fixed UTF-8 text message. Any other
 * method has its body read into a UTF-8 string and routed, by a substring of the request URI, to
 * the connect, basic or channel call on postData. The chosen route sets a code and a message,
 * which are returned as a small JSON object. One handler instance serves all pool threads, so
 * postData and its callback are shared by concurrent requests.
 */
package HttpService;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.URI;

public class HttpHandlerDemo implements HttpHandler {

    /**
     * The callback logs each payload and echoes it back, and TestConnect always reports true; the
     * handler discards all of these results.
     */
    HttpGetPostData postData = new HttpGetPostData(new LPTCallBack() {
        @Override
        public String GetBasicData(String data) {
            System.out.println("basic回调中得到:"+data);
            return data;
        }

        @Override
        public String GetChannelData(String data) {
            System.out.println("channel回调中得到:"+data);
            return data;
        }

        @Override
        public boolean TestConnect() {
            return true;
        }
    });

    @Override
    public void handle(HttpExchange httpExchange) throws IOException {
        InetSocketAddress inetSocketAddress = httpExchange.getRemoteAddress();
        System.out.println("请求ip地址：" +inetSocketAddress);
        // getHostName may do a reverse name lookup, which can delay the request while it resolves.
        System.out.println("请求host："+inetSocketAddress.getHostName());
        System.out.println("请求port:" +inetSocketAddress.getPort());

        String requestMethod = httpExchange.getRequestMethod();
        System.out.println("请求方式:" +httpExchange.getRequestMethod());
        URI uri = httpExchange.getRequestURI();
        System.out.println("url:" +uri);
        // The method comparison ignores case, so only GET in any casing takes the text branch;
        // POST, PUT and every other method go through the upload path.
        if(!requestMethod.equalsIgnoreCase("GET")){
            InputStream inputStream = httpExchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b;
            // Reads the body one byte at a time until end of stream, so the whole payload is
            // buffered in memory before it is decoded.
            while((b=inputStream.read())!=-1){
                out.write(b);
            }
            // Decoded as UTF-8.
            String data = out.toString("UTF-8");
            // These defaults hold unless a route overrides them; an unmatched URI keeps the
            // default message but gets code "1".
            String respons = "0";
            String msg = "上传成功";
            // The checks run in order and the first match wins, and they test the full URI
            // including the query. For example, "/data/x?type=Basic" takes the Basic branch, and
            // "/data/TestConnectBasic" is treated as a connection test.
            if(uri.toString().contains("TestConnect")){  //测试连接
                msg = "成功连接";
                respons = "0";
                // The boolean result is ignored, so a matched route always reports code "0".
                postData.Connect();
            }
            else if(uri.toString().contains("Basic")){ //基本数据
                msg = "Basic数据成功";
                respons = "0";
                postData.Basic(data);
            }
            else if(uri.toString().contains("Channel")){//通道数据
                msg = "Channel数据成功";
                respons = "0";
                postData.Channel(data);
            }
            else {
                respons = "1";
            }


            String info = String.format("{\"code\":\"%s\",\"msg\":\"%s\"}", respons, msg);
            // The length is counted in UTF-8 bytes, not characters, because the message holds
            // multibyte characters and the declared length must equal the bytes written. Status is
            // 200 even when the code is "1".
            httpExchange.sendResponseHeaders(200, info.getBytes("UTF-8").length);
            OutputStream responseBody = httpExchange.getResponseBody();
            responseBody.write(info.getBytes("UTF-8"));
            // Closing the response body completes the exchange.
            responseBody.close();

            System.out.println("通讯结束!");
        } else {//get
            Headers responseHeaders = httpExchange.getResponseHeaders();
            // Headers must be set before sendResponseHeaders, because that call sends them.
            responseHeaders.set("Content-Type", "text/html;charset=utf-8");
            String context = "这是一个java服务器程序，get协议没有什么内容";
            httpExchange.sendResponseHeaders(200, context.getBytes("UTF-8").length);
            OutputStream responseStream = httpExchange.getResponseBody();
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(responseStream, "UTF-8");
            outputStreamWriter.write(context);
            // Closing the writer flushes the encoded text into the response stream; only after
            // that does the byte count match the declared length.
            outputStreamWriter.close();
            responseStream.close();
        }
    }

    private boolean Basic(String data) {
        return true;
    }

    private boolean Channel(String data) {
        return true;
    }

    private boolean End(String data) {
        return true;
    }

    private boolean TestConnect(String data) {
        return true;
    }
}
