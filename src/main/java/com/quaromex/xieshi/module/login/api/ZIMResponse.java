/*
 * Public, mutable holder for one response: a code, text fields, a token, raw image bytes, a file
 * path and a Bitmap.
 */
package com.quaromex.xieshi.module.login.api;

import android.graphics.Bitmap;

public class ZIMResponse {

    public int code;

    public String reason;

    public String deviceToken;

    public String faceDectectAttr;

    public byte[] ocrFrontBitmap;
    public byte[] ocrBackBitmap;
    public byte[] bitmap;

    public String msg;
    public String videoFilePath;

    public Bitmap lastBitmap;

}
