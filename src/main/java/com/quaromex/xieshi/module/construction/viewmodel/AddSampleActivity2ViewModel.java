/*
 * Backs a sample-adding screen. Each public request method calls one ValvirelApiService endpoint
 * through the NewAppRetrofit singleton and publishes the reply on its own LiveData, while the
 * loadState inherited from BaseViewModel reports success or the failure message. The upload flow
 * runs through getUploadPath: it asks the server for a target folder, resolves the picked Uri to a
 * local file with convertContentUriToFile, and combines the two into a unique remote file name.
 * createNewRecord and updateRecord post the whole response wrapper converted to a fastjson
 * JSONObject, whereas fetchImageUrl and getPreviewPic post the bare JSONArray payload.
 */
package com.quaromex.xieshi.module.construction.viewmodel;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.quaromex.xieshi.http.NewAppRetrofit;
import com.quaromex.xieshi.http.service.ValvirelApiService;
import com.valvirel.Pro.baseapp.basepage.BaseViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;
import com.valvirel.Pro.network.bean.ExceptionHandle;
import com.valvirel.Pro.network.bean.NewApiRsltData;
import com.valvirel.Pro.network.conversion.ResponseObserver;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.UUID;

public class AddSampleActivity2ViewModel extends BaseViewModel {

    /**
     * Receives the upload-path reply from getUploadPath, enriched with the local file path and the
     * remote file name, or null when the picked Uri could not be resolved to a file.
     */
    private MutableLiveData<JSONObject> responseDetail = new MutableLiveData<>();
    /**
     * Receives the whole create-record response wrapper from createNewRecord as a JSONObject.
     */
    private MutableLiveData<JSONObject> uploadInfo = new MutableLiveData<>();

    /**
     * Same as uploadInfo, but filled by updateRecord.
     */
    private MutableLiveData<JSONObject> updateInfo = new MutableLiveData<>();

    /**
     * Full-size image URLs from fetchImageUrl, which asks for non-thumbnails.
     */
    private MutableLiveData<JSONArray> imageUrlLiveData = new MutableLiveData<JSONArray>();

    /**
     * Preview pictures fetched for one item id by getPreviewPic.
     */
    private MutableLiveData<JSONArray> previewPic = new MutableLiveData<>();

    public AddSampleActivity2ViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<JSONObject> getResponseDetail() {
        return responseDetail;
    }

    public MutableLiveData<JSONObject> getUploadInfo() {
        return uploadInfo;
    }

    public MutableLiveData<JSONObject> getUpdateInfo() {
        return updateInfo;
    }

    public MutableLiveData<JSONArray> getImageUrlLiveData() {
        return imageUrlLiveData;
    }

    public MutableLiveData<JSONArray> getPreviewPic() {
        return previewPic;
    }

    /**
     * Asks the server for the folder to upload into, sending the request number as "id", then
     * builds the remote name from the local file's name. Observers of responseDetail get the
     * server object with "path" replaced by the local file path and "fileName" set to folder plus
     * renamed file. A reply without "path" is passed on unchanged.
     */
    public void getUploadPath(String requestNumber, Uri filePath) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", requestNumber);

        NewAppRetrofit.getInstance()
                .getService(ValvirelApiService.class)
                .getUploadPath(map)
                .compose(NewAppRetrofit.applyTransformer())
                .subscribe(new ResponseObserver<JSONObject>() {
                    @Override
                    public void success(JSONObject result) {
                        if (result != null && result.containsKey("path")) {
                            String fp = result.get("path").toString();

                            // Keeps only the first group of a random UUID, eight hex characters,
                            // as the uniqueness suffix.
                            String uuid = UUID.randomUUID().toString().split("-")[0];

                            String realPath = convertContentUriToFile(filePath);
                            if (realPath != null) {
                                // The cut starts at the last slash, so name keeps its leading "/"
                                // and can be appended straight to the server folder.
                                String name = realPath.substring(realPath.lastIndexOf("/"));
                                int dot = name.lastIndexOf(".");
                                // Inserts the suffix before the extension, or appends it when
                                // there is none. Example with suffix ab12cd34: "/DCIM/a.jpg" gives
                                // name "/a.jpg", dot is 2, and the result is "/aab12cd34.jpg";
                                // "/notes" gives "/notesab12cd34".
                                name = dot > 0 ? name.substring(0, dot) + uuid + name.substring(dot) : name + uuid;
                                fp = fp + name;
                                // From here on, "path" holds the local source file and no longer
                                // the server folder; the folder survives only as the prefix of
                                // "fileName".
                                result.put("path", realPath);
                                result.put("fileName", fp);
                            } else {
                                // Observers take a null result as a failed upload.
                                result = null;
                            }
                        }
                        // Success is reported even when result was set to null, so observers must
                        // check responseDetail for null.
                        loadState.postValue(LoadState.SUCCESS);
                        responseDetail.postValue(result);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        // Under LiveData's rules setValue, unlike postValue, must be called on the
                        // main thread; every failure callback in these view models uses it.
                        loadState.setValue(LoadState.FAILURE.setMessage(e.message));
                    }
                });
    }

    /**
     * Turns a Uri into a local filesystem path, or returns null when it cannot. Uris from the
     * app's own file provider are copied to a temp file, other content Uris are looked up in the
     * MediaStore DATA column, and file Uris give their path directly. Any other scheme yields
     * null.
     */
    public String convertContentUriToFile(Uri uri) {
        String filePath = null;

        // Read before any branch, but only the file-provider branch uses it, as the name of the
        // copy.
        String fileName = uri.getLastPathSegment();

        if ("content".equals(uri.getScheme())) {
            if ("com.valvirel.Pro.fileProvider".equals(uri.getAuthority())) {
                // 处理com.valvirel.Pro.fileProvider类型的content uri
                try {
                    ParcelFileDescriptor pfd = getApplication().getApplicationContext().getContentResolver().openFileDescriptor(uri, "r");
                    if (pfd != null) {
                        FileDescriptor fd = pfd.getFileDescriptor();
                        FileInputStream inputStream = new FileInputStream(fd);
                        // createTempFile with a null suffix puts the copy in the default temp
                        // directory with a .tmp ending, which the rename below replaces.
                        File tempFile = File.createTempFile("temp", null);
                        FileOutputStream outputStream = new FileOutputStream(tempFile);

                        // Copies 1024 bytes at a time until read returns -1 at end of stream.
                        byte[] buffer = new byte[1024];
                        int bytesRead;
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                        }

                        inputStream.close();
                        outputStream.flush();
                        outputStream.close();
                        pfd.close();

                        // 重命名临时文件为原始文件名
                        File renamedFile = new File(tempFile.getParent(), fileName);
                        tempFile.renameTo(renamedFile);

                        filePath = renamedFile.getPath();
                    }
                } catch (Exception e) {
                    // Any I/O or permission error is only printed, leaving filePath null so the
                    // caller treats the Uri as unresolved.
                    e.printStackTrace();
                }
            } else {
                // 处理其他类型的content uri
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = getApplication().getApplicationContext().getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    try {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        // columnIndex is -1 when the provider has no DATA column, and moveToFirst
                        // is false on an empty result; either way null is returned. Only the first
                        // row is read.
                        if (columnIndex != -1 && cursor.moveToFirst()) {
                            filePath = cursor.getString(columnIndex);
                        }
                    } finally {
                        // Closed in finally so the cursor is released even if reading throws.
                        cursor.close();
                    }
                }
            }
        } else if ("file".equals(uri.getScheme())) {
            filePath = uri.getPath();
        }

        return filePath;
    }

    /**
     * Sends the new sample record as JSON. applyFullTransformer hands the observer the whole
     * NewApiRsltData wrapper rather than just its payload, and the Gson-then-fastjson round trip
     * turns that wrapper into a JSONObject for observers of uploadInfo.
     */
    public void createNewRecord(JSONObject jsonObject) {
        NewAppRetrofit.getInstance()
                .getService(ValvirelApiService.class)
                .createNewRec(jsonObject)
                .compose(NewAppRetrofit.applyFullTransformer())
                .subscribe(new ResponseObserver<NewApiRsltData<Boolean>>() {
                    @Override
                    public void success(NewApiRsltData<Boolean> datas) {
                        loadState.postValue(LoadState.SUCCESS);
                        JSONObject object = JSONObject.parseObject(new Gson().toJson(datas));
                        uploadInfo.postValue(object);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        loadState.setValue(LoadState.FAILURE.setMessage(e.message));
                    }
                });
    }

    /**
     * Resolves stored file names to viewable URLs. isThumbnail "0" asks for full images, unlike
     * the "1" used in MakeSampleViewModel.
     */
    public void fetchImageUrl(String[] fileNames) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("isThumbnail", "0");
        map.put("path", fileNames);

        NewAppRetrofit.getInstance()
                .getService(ValvirelApiService.class)
                .getSamplePicUrl(map)
                .compose(NewAppRetrofit.applyTransformer())
                .subscribe(new ResponseObserver<JSONArray>() {
                    @Override
                    public void success(JSONArray results) {
                        loadState.postValue(LoadState.SUCCESS);
                        imageUrlLiveData.postValue(results);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        loadState.setValue(LoadState.FAILURE.setMessage(e.message));
                    }
                });
    }

    /**
     * Sends an edited record; the reply wrapper goes to updateInfo exactly as createNewRecord does
     * for uploadInfo.
     */
    public void updateRecord(JSONObject updateBody) {
        NewAppRetrofit.getInstance()
                .getService(ValvirelApiService.class)
                .updateRecord(updateBody)
                .compose(NewAppRetrofit.applyFullTransformer())
                .subscribe(new ResponseObserver<NewApiRsltData<Boolean>>() {
                    @Override
                    public void success(NewApiRsltData<Boolean> datas) {
                        loadState.postValue(LoadState.SUCCESS);
                        JSONObject object = JSONObject.parseObject(new Gson().toJson(datas));
                        updateInfo.postValue(object);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        loadState.setValue(LoadState.FAILURE.setMessage(e.message));
                    }
                });
    }

    /**
     * Fetches the preview pictures of one item, sending the request number under the key "itemId".
     */
    public void getPreviewPic(String requestNumber) {
        HashMap<String, String> map = new HashMap<>();
        map.put("itemId", requestNumber);

        NewAppRetrofit.getInstance()
                .getService(ValvirelApiService.class)
                .getPreviewPic(map)
                .compose(NewAppRetrofit.applyTransformer())
                .subscribe(new ResponseObserver<JSONArray>() {
                    @Override
                    public void success(JSONArray result) {
                        loadState.postValue(LoadState.SUCCESS);
                        previewPic.postValue(result);
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponseThrowable e) {
                        loadState.setValue(LoadState.FAILURE.setMessage(e.message));
                    }
                });
    }
}
