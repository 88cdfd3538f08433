/*
 * Fetches an image over HTTP, either streaming its bytes into a file or decoding it into a Bitmap
 * scaled down for an ImageView. The Bitmap path decodes twice from one buffered stream. The first
 * pass reads only the bounds to learn the image's dimensions. The stream is then rewound for a
 * full decode, using a sample size that ImageSizeUtil computes from those dimensions and the
 * view's size. Both methods catch any exception, print its stack trace and report failure through
 * the return value: false, or a null Bitmap.
 */
package com.obnetro.zbljar.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImgUtil {
	
	/** 
	 * 从网络中获取图片保存于指定文件
	 * 
	 * @param  urlString 网络图片地址 
	 * @param  saveFile 保存路径
	 * @return  true 保存成功 false 保存失败
	 */ 	
    public static boolean downloadImgByUrl(String urlString, File saveFile) {  
        FileOutputStream fos = null;  
        InputStream is = null;  
        try {  
            URL url = new URL(urlString);  
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
            is = conn.getInputStream();  
            fos = new FileOutputStream(saveFile);  
            // Copies in 512-byte chunks until read returns -1 at end of stream; each write uses
            // len, so a short final chunk writes only the bytes actually read.
            byte[] buffer = new byte[512];  
            int len = 0;  
            while ((len = is.read(buffer)) != -1) {  
                fos.write(buffer, 0, len);  
            }  
            fos.flush();  
        } catch (Exception e) {  
            e.printStackTrace();  
            return false;  
        } finally {  
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output be closed.
            try {  
                if (is != null) {  
                    is.close();  
                }  
            } catch (IOException e) {  
            }  
            try {  
                if (fos != null) {  
                    fos.close();  
                }  
            } catch (IOException e) {  
            }  
        }  
  
        return true;  
    } 

	
	/** 
	 * 从网络中缩放获取图片,释放原始图片数据
	 * 
	 * @param urlString 网络图片地址 
	 * @param  imageView 图片绑定的imageView
	 * 
	 */ 
	public static Bitmap downloadImgByUrl(String urlString, ImageView imageView) 
	{
		InputStream is = null;  
	    try {  
	    	URL mURL = new URL(urlString);
	    	HttpURLConnection conn = (HttpURLConnection) mURL.openConnection();
	    	is=new BufferedInputStream(conn.getInputStream());
	    	// Marks the start so reset can rewind after the bounds pass. The read limit has no
	    	// practical bound, so the mark stays valid however far the bounds pass reads.
	    	is.mark(Integer.MAX_VALUE);
	        final BitmapFactory.Options options = new BitmapFactory.Options();  
	        // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight in
	        // options and returns no bitmap.
	        options.inJustDecodeBounds = true;  
	        BitmapFactory.decodeStream(is, null, options); 
	        ImageSizeUtil.ImageSize imageSize = ImageSizeUtil.getImageViewSize(imageView); 
	        options.inSampleSize = ImageSizeUtil.caculateInSampleSize(options, imageSize.width, imageSize.height);  
	        options.inJustDecodeBounds = false;  
	        // Rewinds to the mark, so the second decode starts again from the first byte of the
	        // image.
	        is.reset();
	        Bitmap bm = BitmapFactory.decodeStream(is, null, options);
	        conn.disconnect();
	        return bm;  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	        return null;  
	    } finally {  
	        try {  
	            if (is != null) {  
	                is.close();
	            }  
	        } catch (IOException e) {  
	        }  
	    }  
	}

}
