/*
 * Drives one seal request's detail screen. handleSealMatter sends an approve, reject or revoke
 * step and hands loadState and sealMatter to MisObserver. downloadFile queues an attachment with
 * the system DownloadManager and opens it once it is done. The download path ties three pieces
 * together: the queued id, a broadcast receiver that matches that id, and getFileName, which gives
 * the same name when the file is saved and when it is looked up.
 */
package com.quaromex.xieshi.module.mis.viewmodel;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.lifecycle.MutableLiveData;

import com.quaromex.xieshi.http.service.MisApiService;
import com.quaromex.xieshi.module.mis.bean.SealManageBean;
import com.quaromex.xieshi.utils.GsonUtil;
import com.valvirel.Pro.baseapp.basepage.BaseViewModel;
import com.valvirel.Pro.baseapp.uitls.LoadState;
import com.valvirel.Pro.common.Util.Constants;
import com.valvirel.Pro.network.manage.XSRetrofit;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

public class SealMatterDetailViewModel extends BaseViewModel {

    /**
     * Set only inside the completion receiver and cleared again before that receiver unregisters.
     */
    private Uri fileUri;

    private final MutableLiveData<SealManageBean> sealMatter = new MutableLiveData<>();

    public SealMatterDetailViewModel(Application application) {
        super(application);
    }

    /** The seal request as the last step left it. */
    public MutableLiveData<SealManageBean> getSealMatter() {
        return sealMatter;
    }

    /** Takes the request a step on: op "approve" (通过), "reject" (驳回) or "revoke" (撤销). */
    public void handleSealMatter(String id, String op) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Token", Constants.User.GET_TOKEN());
        map.put("id", id);
        map.put("op", op);
        // Uses setValue, not postValue, so this method has to run on the main thread.
        loadState.setValue(LoadState.WAITING);
        XSRetrofit.getInstance().getService(MisApiService.class)
                .handleSealMatter(GsonUtil.mapToJsonStr(map))
                .compose(XSRetrofit.applyTransformer())
                .subscribe(new MisObserver<>(loadState, sealMatter));
    }

    public void downloadFile(String fileName) {
        String url = Constants.serverUrl("http://downloads.example/DownLoad_YZ/" + fileName);

        Log.d("TAG_APP", "viewModel: " + getFileName(url));

        // LOADING stays until the matching completion broadcast sets SUCCESS.
        loadState.setValue(LoadState.LOADING);

        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is saved under getFileName(fileName), so "abc_report.pdf" is stored as
        // "report.pdf" in the public Downloads folder. A name with nothing usable after its first
        // underscore is saved as "attachment".
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getFileName(fileName));
        DownloadManager downloadManager = (DownloadManager) getApplication().getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        long enqueuedId = -1;
        if (downloadManager != null) {
            enqueuedId = downloadManager.enqueue(request);
        }
        // Copied into a final local so the anonymous receiver can compare against it.
        final long downloadId = enqueuedId;

        // Once the download completes, open the saved file with a matching viewer
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The completion broadcast arrives for other downloads too, so other ids return
                // early and the receiver stays registered.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                loadState.setValue(LoadState.SUCCESS);
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getFileName(fileName));

                // The authority is the package name plus ".fileprovider", which must match a
                // FileProvider declared for this app.
                fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
                Log.d("TAG_APP", "onReceive:file uri " + fileUri);

                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                try {
                    // The type is probed from getFileName(url). With an address ending
                    // "DownLoad_YZ/abc_report.pdf" and no earlier underscore, that name is
                    // "abc_report.pdf", so only the extension matters. If probing throws, neither
                    // data nor type is set.
                    viewIntent.setDataAndType(fileUri, getMimeType(getFileName(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Read permission lets the viewer open the content URI. NEW_TASK is required
                // because the activity is started from the application context.
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getApplication().getApplicationContext().startActivity(viewIntent);
                } catch (ActivityNotFoundException e) {
                }

                fileUri = null;
                // Unregistering after the first matching broadcast means each receiver handles one
                // download, and one receiver is registered per downloadFile call.
                getApplication().getApplicationContext().unregisterReceiver(this);
            }
        };

        getApplication().getApplicationContext().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }


    //获取文件名
    private String getFileName(String fileName) {
        // Drops everything up to and including the first underscore, then any directory part, so
        // "abc_x/y.pdf" becomes "y.pdf". A result that is empty, "." or ".." falls back to
        // "attachment", as does a name with no underscore or nothing after it.
        int index = fileName.indexOf("_");
        if (index != -1 && (index + 1) < fileName.length()) {
            String name = fileName.substring(index + 1);
            name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
            if (!name.isEmpty() && !name.equals(".") && !name.equals("..")) {
                return name;
            }
        }
        return "attachment";
    }


    private String getMimeType(String filePath) throws Exception {
        // Probing works on the name alone here, and Files.probeContentType returns null when it
        // cannot determine a type.
        return Files.probeContentType(Paths.get(filePath));
    }
}
