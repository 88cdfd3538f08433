/*
 * Keeps curve definition text in memory, keyed by curve name, behind one shared instance. The text
 * comes either from an app asset named after the curve with a .json suffix or from a stream the
 * caller supplies. Once a name is stored, later loads and puts for that name reuse the stored text
 * and read no asset or stream.
 */
package app.concrete.rebound;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class CurveCache {
    private static CurveCache instance;
    private Map<String, String> curveCache = new HashMap<>();
    private CurveCache(){

    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static CurveCache getInstance(){
        if(instance == null){
            instance = new CurveCache();
        }
        return instance;
    }

    private File curveFile(String curveName) {
        URL url = getClass().getResource("curves");
        File file = new File(url.getFile());
        File curveFile = new File(file, curveName + ".json");
        return curveFile;
    }

    /**
     * Decodes the stream as UTF-8 and joins its lines with the line breaks dropped. On a read
     * error the text read so far is returned, and the reader, along with the stream beneath it, is
     * closed in every case.
     */
    private String readStream(InputStream stream){
        BufferedReader reader = null;
        StringBuffer sb = new StringBuffer();
        try {
            reader = new BufferedReader(new InputStreamReader(stream, "utf-8"));
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    public String loadCurve(Context context, String curveName) throws IOException {
        String curveStr = curveCache.get(curveName);
        if(curveStr == null) {
            InputStream inputStream = context.getAssets().open(curveName + ".json");
            curveStr = readStream(inputStream);
            curveCache.put(curveName, curveStr);
        }
        return curveStr;
    }

    public void putCurve(String curveName, InputStream inputStream){
        String curveStr = curveCache.get(curveName);
        if(curveStr == null) {
            curveStr = readStream(inputStream);
            curveCache.put(curveName, curveStr);
        }
    }
}
