/*
 * Shows the current user's saved handwritten signature and lets them draw and upload a new one.
 * initView forces landscape and starts an async GET for the stored image; if the image is
 * non-empty it is shown in the image view and the drawing view is hidden. The reset button brings
 * the drawing view back, clears it and sets flag, which the confirm branch reads to decide between
 * a toast, an empty upload or an encoded drawing. Uploads go through requestSign as a POST, and
 * the server's JSON reply selects the alert shown.
 */
package com.quaromex.xieshi.module.mis.activities;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.quaromex.navigation.NavigationActivity;
import com.quaromex.net.ApiMethodDescription;
import com.quaromex.net.EasyAPI;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.utils.ToastUtil;
import com.quaromex.xieshi.view.SignView;
import com.valvirel.Pro.common.Util.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * 电子签名
 */
public class MisElecSignatureActivity extends NavigationActivity {

    @BindView(R.id.hand_sign_view)
    SignView signHandSignView;//签名电子
    @BindView(R.id.bt_reset)
    TextView btReplaceReset;//重签
    @BindView(R.id.bt_out)
    TextView btReplaceOut;//退出
    @BindView(R.id.sign_hand_image)
    ImageView replaceSignHandImage; //签名电子图片

    /**
     * Starts at 0 and becomes 1 only when reset is pressed; after that, confirming with a blank
     * canvas uploads an empty signature instead of only showing the toast.
     */
    private int flag=0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_elec_signature;
    }

    @Override
    protected void initView() {
        setTitle("电子签名");
        // The orientation is requested only when it is not already landscape, so a run of initView
        // that finds landscape already requested leaves it alone.
        if(getRequestedOrientation() !=  ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Runs asynchronously, so the drawing view is visible until the reply arrives and may be
        // hidden afterwards.
        getHandSignImage();
        // The first touch clears the hint, and returning false leaves the event unconsumed so that
        // the SignView still receives it and can draw.
        signHandSignView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                signHandSignView.setHint("");
                return false;
            }
        });

    }

    @OnClick({R.id.bt_confirm, R.id.bt_reset, R.id.bt_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm:
                // There are three outcomes: a blank canvas before any reset only warns, a blank
                // canvas after a reset sends an empty string, and a drawn signature is uploaded.
                if(!signHandSignView.isHandSign()&&flag==0) {
                    ToastUtil.showShort("请签名！");
                }else if(!signHandSignView.isHandSign()&&flag==1){
                    Log.d("TAG_VALVIREL", "onViewClicked: ");
                    requestSign("");
                }else{
                    // The view's Base64 image is decoded and recompressed by convertImg as a
                    // quality-20 JPEG, then encoded again; Base64.DEFAULT inserts line breaks into
                    // the output.
                    requestSign(Base64.encodeToString(convertImg(signHandSignView.saveBase64Str()),Base64.DEFAULT));
                }
                break;
            case R.id.bt_out:
                finish();
                break;
            case R.id.bt_reset:
                // The drawing view may have been hidden when a saved image loaded, so it is shown
                // again before being cleared.
                signHandSignView.setVisibility(View.VISIBLE);
                signHandSignView.clear();
                flag=1;
                break;
        }
    }

    /**
     * Sends the user id as s1 and the image string as s2 in a POST. The reply must hold a boolean
     * Success; when true, an integer Data of 0 or 1 picks the failure or success alert, and when
     * false the server's Message is shown.
     */
    private void requestSign(final String signImageBase64) {
        HashMap<String, Object> mHashMap = new HashMap<>();

        mHashMap.put("s1", Constants.User.GET_USER_ID());
        mHashMap.put("s2", signImageBase64);

        ApiMethodDescription method = ApiMethodDescription.post("/ServiceMis.asmx/InsertUserElecsign");

        EasyAPI.apiConnectionAsync(this, true, false, method, mHashMap, new EasyAPI.ApiFastSuccessCallBack() {
            @Override
            public void onSuccessJson(JsonElement jsonElement) {
                boolean success = jsonElement.getAsJsonObject().get("Success").getAsBoolean();
                Log.d("TAG_VALVIREL", "============== success: " + success+" id "+jsonElement.getAsJsonObject());
                if (success) {
                    int data = jsonElement.getAsJsonObject().get("Data").getAsInt();
                    // Data values other than 0 and 1 fall through the switch, so no alert is shown
                    // for them.
                    switch (data){
                        case 0:
                            LSAlert.showAlert(MisElecSignatureActivity.this, "签名上传失败");
                            break;
                        case 1:
                            LSAlert.showAlert(MisElecSignatureActivity.this, "签名上传成功");
                            break;
                    }
                } else {
                    Log.d("TAG_VALVIREL", "onSuccessJson=============================: hit");
                    String msg = jsonElement.getAsJsonObject().get("Message").getAsString();
                    LSAlert.showAlert(MisElecSignatureActivity.this, msg);
                }
            }
        });
    }

    /**
     * 获取电子签名
     */
    private void getHandSignImage() {
        //显示签名

        HashMap<String, Object> mHashMap = new HashMap<>();

        mHashMap.put("s1", Constants.User.GET_USER_ID());

        // Sends only the user id as s1. When Success is true, Data is read as a Base64 string; an
        // empty string leaves the drawing view visible so the user can sign.
        ApiMethodDescription method = ApiMethodDescription.get("/ServiceMis.asmx/GetUserElecsignPhoto");

        EasyAPI.apiConnectionAsync(this, true, false, method, mHashMap, new EasyAPI.ApiFastSuccessCallBack() {
            @Override
            public void onSuccessJson(JsonElement jsonElement) {
                boolean success = jsonElement.getAsJsonObject().get("Success").getAsBoolean();
                Log.d("TAG_VALVIREL", "getHandSignImage: "+jsonElement.getAsJsonObject());
                if (success) {
                    String photoBase64 = jsonElement.getAsJsonObject().get("Data").getAsString();
                    if(photoBase64.length()>0){
                        byte[] bytes = Base64.decode(photoBase64, Base64.DEFAULT);
                        Bitmap fBitMap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        // An identity matrix over the full source bounds produces a bitmap of the
                        // same size and content as the decoded one.
                        Matrix fMatrix = new Matrix();
                        Log.d("TAG_VALVIREL", "onSuccessJson: "+fBitMap.getWidth()+" heighth "+ fBitMap.getHeight());
                        int fSourceHight = fBitMap.getHeight();
                        int fSourceWidth = fBitMap.getWidth();
                        Bitmap fResultBitMap = Bitmap.createBitmap(fBitMap, 0, 0, fSourceWidth, fSourceHight, fMatrix, true);
                        replaceSignHandImage.setImageBitmap(fResultBitMap);
                        // Hiding the drawing view leaves the saved image visible; the reset button
                        // is the only place here that makes it visible again.
                        signHandSignView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    /**
     * Decodes the Base64 bitmap and re-encodes it as JPEG at quality 20 out of 100, trading image
     * quality for a smaller upload.
     */
    private byte[] convertImg(String base64Str){
        byte[] bytes = Base64.decode(base64Str, Base64.DEFAULT);
        Bitmap fBitMap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        Log.d("TAG_VALVIREL", "============== before: "+fBitMap.getByteCount());
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        fBitMap.compress(Bitmap.CompressFormat.JPEG, 20, os);
        return os.toByteArray();
    }
    private Bitmap compressBitmap(Bitmap bitmap) {
        int maxSize = 20;
        Bitmap resultBitmap;
        int quality = 50;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        while (os.toByteArray().length / 1024 >= maxSize * 1024) {
            Log.d("TAG_VALVIREL", "in function =============================: " + bitmap.getByteCount());
            os.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            quality -= 10;
        }
        ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
        resultBitmap = BitmapFactory.decodeStream(is, null, null);
        return resultBitmap;
    }
}
