/*
 * Delivers one inspection form to a logged-in device on its own thread. It looks up the device by
 * number, parses the form JSON and converts it, then writes it to the device connection's output
 * stream through Protocol.reqAFNE0FN01. Forms whose iType is "桥" and that hold more than 20 piles
 * are split into chunks sent one after another. Every other form goes out as a single JSON
 * message. The connection is read from the shared ZBLJar.g_devs map, keyed by the device address
 * string.
 */
package com.obnetro.zbljar.server;

import com.obnetro.zbljar.DZSPlatform.DownloadMessage;
import com.obnetro.zbljar.server.DZS.PLATINFO.InspectionForm;
import com.obnetro.zbljar.server.DZS.PLATINFO.InspectionFormPlatform;
import com.obnetro.zbljar.server.DZS.PLATINFO.downloadInspectionForm;
import com.google.gson.Gson;

public class SndThread extends Thread {

    /**
     * Set once in the constructor; carries the target device number and the form JSON.
     */
    private DownloadMessage downloadMessage;

    public SndThread(DownloadMessage downloadMessage) {
        super();
        this.downloadMessage = downloadMessage;
    }

    /**
     * Sleeps for the given milliseconds and swallows any interruption, so a caller cannot tell
     * that the pause was cut short.
     */
    public static void MySleep(int time) {
        try {
            Thread.sleep(time);
        } catch (Exception exception) {
        }
    }
    @Override
    public void run() {
        super.run();
        // Matches the device number case-insensitively; if the device has gone since download()
        // checked it, the thread ends without sending.
        Device dc = ZBLJar.getDC(downloadMessage.devNo);
        if (dc == null) {
            return;
        }
        Gson gson=new Gson();
        InspectionFormPlatform inspectionFormPlatform=gson.fromJson(downloadMessage.inspectionFormStr,InspectionFormPlatform.class);
        InspectionForm inspectionForm=inspectionFormPlatform.convert();
        if(inspectionForm.iType.equalsIgnoreCase("桥")){
            // The chunk count (size-1)/20+1 is the ceiling of size/20: 20 piles give 1, 21 give 2
            // and 45 give 3. An empty list also gives 1, because -1/20 truncates to 0, so it is
            // sent whole.
            if((inspectionForm.pileList.size()-1)/20+1 != 1) {
                for (int i = 0; i < (inspectionForm.pileList.size()-1)/20+1; i++) {
                    // Each chunk is built from the whole form plus its index and the total count.
                    downloadInspectionForm chunk = new downloadInspectionForm(inspectionForm,i,(inspectionForm.pileList.size()-1)/20+1);
                    if (dc == null) {
                        return;
                    }
                    // A chunk whose connection is missing is skipped without sending, and the loop
                    // goes on to the next one.
                    if (ZBLJar.g_devs.get(dc.addr2Str()).ce != null && ZBLJar.g_devs.get(dc.addr2Str()).ce.out != null) {
                        // A nonzero result from any send stops the remaining chunks.
                        if (Protocol.reqAFNE0FN01(ZBLJar.g_devs.get(dc.addr2Str()).ce.out, dc, gson.toJson(chunk)) != 0) {
                            return;
                        }
                        // Paces chunks 100 ms apart.
                        MySleep(100);
                    }
                }
            }else{
                if (dc != null) {
                    if ((ZBLJar.g_devs.get(dc.addr2Str()).ce == null) || (ZBLJar.g_devs.get(dc.addr2Str()).ce.out == null)) {
                        return;
                    }
                    // Here the send result is not checked.
                    Protocol.reqAFNE0FN01(ZBLJar.g_devs.get(dc.addr2Str()).ce.out, dc, gson.toJson(inspectionForm));
                }
            }
        }else{
                if (dc != null) {
                    if ((ZBLJar.g_devs.get(dc.addr2Str()).ce != null) && (ZBLJar.g_devs.get(dc.addr2Str()).ce.out != null)) {
                        Protocol.reqAFNE0FN01(ZBLJar.g_devs.get(dc.addr2Str()).ce.out, dc, gson.toJson(inspectionForm));
                    }
            }
        }
    }
}
