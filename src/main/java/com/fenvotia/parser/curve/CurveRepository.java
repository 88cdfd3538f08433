/*
 * Caches curve JSON text by name in memory through one shared instance. loadCurve reads the app
 * asset name + ".json" on the first request and returns the cached text afterwards. putCurve lets
 * a caller supply the text from a stream instead, and whichever call stores a name first wins.
 */
package com.fenvotia.parser.curve;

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

public class CurveRepository {
	private Map<String, String> curveCache = new HashMap<String, String>();
	private static CurveRepository instance;
	
	private CurveRepository() {}
	
	public static CurveRepository getInstance() {
		if (instance == null) {
			instance = new CurveRepository();
		}
		return instance;
	}
	
	private File getCurveFile(String name) {
		URL url = this.getClass().getResource("curves");
		File dir = new File(url.getFile());
		return new File(dir, name + ".json");
	}

	
	/**
	 * Lines are joined without their line breaks. On an IOException the text read so far is
	 * returned, and the reader, together with the wrapped stream, is closed in every case.
	 */
	private String readStream(InputStream is) {
		StringBuffer sBuffer = new StringBuffer();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(is, "utf-8"));
			String data = "";
			while((data = br.readLine()) != null) {
				sBuffer.append(data);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sBuffer.toString();
	}
	
	
	public String loadCurve(Context context, String curveName) throws IOException {
		String content = curveCache.get(curveName);
		
		if (content == null) {
			InputStream fis = context.getAssets().open(curveName + ".json");
			content = readStream(fis);
			curveCache.put(curveName, content);
		}
		
		return content;
	}
	
	public void putCurve(String curveName, InputStream is) {
		String content = curveCache.get(curveName);
		
		// If an entry already exists it is kept, and the stream is left unread and unclosed.
		if (content == null) {
			content = readStream(is);
			curveCache.put(curveName, content);
		}
	}
}
