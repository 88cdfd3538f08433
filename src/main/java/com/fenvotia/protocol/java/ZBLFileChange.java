/*
 * Reads a file into a DataJson and reports it to a listener by record type. fileToJson parses the
 * file through JsonFileReader and hands the result to onFileReceived, which casts the record to
 * the class its type names and calls onDataSucces. It calls onDataError with ErrorCodes.ERR_DATA
 * instead when the record is missing or untyped, when its type has no case, or when the cast or
 * the callback throws. The listener passed to fileToJson is kept in a field that onFileReceived
 * reads, so fileToJson must run first.
 */
package com.fenvotia.protocol.java;

import com.fenvotia.model.DataJson;
import com.fenvotia.parser.bean.zit.ZitJson;
import com.fenvotia.parser.bean.zpw.ZpwJson;
import com.fenvotia.parser.crackwidth.CrackWidthInfo;
import com.fenvotia.parser.record.ParseResult;
import com.fenvotia.parser.pile.TestReport;
import com.fenvotia.parser.rebound.Component;
import com.fenvotia.parser.result.TestResult;
import com.fenvotia.parser.structure.StructureInfo;
import com.fenvotia.protocol.device.ErrorCodes;

import java.io.File;

public class ZBLFileChange {
    private ZBLFileChangeListener zblRecvDevMsgListener;
    private String inspectionFormId;

    /**
     * The listener is stored before the null check, so even a null path is reported to it as
     * ERR_DATA without reading anything.
     */
    public void fileToJson(String path,String inspectionFormId,ZBLFileChangeListener zblRecvDevMsgListener){
        this.inspectionFormId=inspectionFormId;
        this.zblRecvDevMsgListener=zblRecvDevMsgListener;
        if(path==null){
            zblRecvDevMsgListener.onDataError(ErrorCodes.ERR_DATA);
            return;
        }
        File file =new File(path);
        DataJson dataJson= JsonFileReader.getInstance().readFile(file);
        // No raw bytes are passed; the switch below works only on the parsed record.
        onFileReceived(file.getName(),null,dataJson);
    }

    /**
     * Returns false only when no listener has been set. Otherwise it returns true, including when
     * an error was reported, so true means the record was dealt with, not that it parsed.
     */
    public boolean onFileReceived(String fileName, byte[] fileContent, DataJson dataJson) {
        if (zblRecvDevMsgListener != null){
            if (dataJson==null||dataJson.getType()==null){
                zblRecvDevMsgListener.onDataError(ErrorCodes.ERR_DATA);
                return true;
            }
            // ZIT and PTE records both go to the listener as ZitJson.
            switch (dataJson.getType()){
                case ZIT:
                case PTE:
                    try {
                        zblRecvDevMsgListener.onDataSucces((ZitJson) dataJson);
                    }catch (Exception e){
                         // Reached both for a failed cast and for an exception thrown inside
                         // onDataSucces, so a listener that throws partway also receives ERR_DATA
                         // afterwards.
                         e.printStackTrace();
                        zblRecvDevMsgListener.onDataError(ErrorCodes.ERR_DATA);
                    }
                    break;
                case REBAR:
                    try {
                        zblRecvDevMsgListener.onDataSucces((StructureInfo) dataJson);
                    }catch (Exception e){
                         e.printStackTrace();
                        zblRecvDevMsgListener.onDataError(ErrorCodes.ERR_DATA);
                    }
                    break;
                case ZPW:
                    try {
                        zblRecvDevMsgListener.onDataSucces((ZpwJson) dataJson);
                    }catch (Exception e){
                         e.printStackTrace();
                        zblRecvDevMsgListener.onDataError(ErrorCodes.ERR_DATA);
                    }
                    break;
                case HT:
                    try {
                        zblRecvDevMsgListener.onDataSucces((Component) dataJson);
                    }catch (Exception e){
                         e.printStackTrace();
                        zblRecvDevMsgListener.onDataError(ErrorCodes.ERR_DATA);
                    }
                    break;
                case R82:
                    try {
                        zblRecvDevMsgListener.onDataSucces((ParseResult) dataJson);
                    }catch (Exception e){
                         e.printStackTrace();
                        zblRecvDevMsgListener.onDataError(ErrorCodes.ERR_DATA);
                    }
                    break;
                case ZCW:
                    try {
                        zblRecvDevMsgListener.onDataSucces((TestReport) dataJson);
                    }catch (Exception e){
                         e.printStackTrace();
                        zblRecvDevMsgListener.onDataError(ErrorCodes.ERR_DATA);
                    }
                    break;
                case ZSW:
                    try {
                        zblRecvDevMsgListener.onDataSucces((TestResult) dataJson);
                    }catch (Exception e){
                         e.printStackTrace();
                        zblRecvDevMsgListener.onDataError(ErrorCodes.ERR_DATA);
                    }
                    break;
                case BMP:
                    try {
                        zblRecvDevMsgListener.onDataSucces((CrackWidthInfo) dataJson);
                    }catch (Exception e){
                         e.printStackTrace();
                        zblRecvDevMsgListener.onDataError(ErrorCodes.ERR_DATA);
                    }
                    break;
                // Any other type value is reported as a data error.
                default:
                    zblRecvDevMsgListener.onDataError(ErrorCodes.ERR_DATA);
                    break;
            }
            return true;
        }
        return false;

    }

}
