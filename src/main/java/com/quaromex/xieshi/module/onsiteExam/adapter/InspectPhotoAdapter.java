/*
 * Shows inspection photo cards, each with an image and a description that the user can edit.
 * Typing writes the text back into that row's InspectPhotoBean. A long press asks for confirmation
 * and then removes the row. A tap opens a bottom sheet whose take-photo button makes a timestamped
 * .jpg file in a "valvirel" folder on external storage, wraps it in a FileProvider content Uri and
 * starts the camera for a result with request code TAKE_PHOTO. Only the latest file, Uri, path and
 * name are kept in fields. The camera result goes to the hosting Activity's onActivityResult, and
 * only when the context is an Activity.
 */
package com.quaromex.xieshi.module.onsiteExam.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.onsiteExam.bean.InspectPhotoBean;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class InspectPhotoAdapter extends RecyclerView.Adapter<InspectPhotoAdapter.Viewholder> {

    private Context context;
    private List<InspectPhotoBean> inspectPhotolList;
    /**
     * These four fields are overwritten on every capture, so they describe only the most recent
     * photo file.
     */
    private Uri mImageUri;
    private File mImageFile;
    private String mImagePath;
    private String mImageName;

    private final String TAG = "TAG_VALVIREL_cam";
    /**
     * The request code passed to startActivityForResult, so the Activity's onActivityResult sees 1
     * for camera results.
     */
    private final int TAKE_PHOTO = 1;

    public InspectPhotoAdapter(Context context, List<InspectPhotoBean> inspectPhotolList) {
        this.inspectPhotolList = inspectPhotolList;
        this.context = context;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_inspectphoto, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {

        holder.cardImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The position is read when the long press happens, not when the row was bound.
                // The confirm callback then removes that index.
                int itemPosition = holder.getPosition();
                Log.d("TAG_VALVIREL", "onLongClick: " + inspectPhotolList.get(itemPosition).getPhotoDescription() + " -> " + itemPosition);
                LSAlert.showAlert(context, "删除", "是否要删除该条记录？", "确定", new LSAlert.AlertCallback() {
                    @Override
                    public void onConfirm() {
                        Log.d("TAG_VALVIREL", "onConfirm: del " + view.getId());
                        inspectPhotolList.remove(itemPosition);
                        for (InspectPhotoBean i: inspectPhotolList) {
                            Log.d("TAG_VALVIREL", "for: " + i.getPhotoDescription() + " -> ");
                        }
                        // Redrawing every row after the removal moves the later rows up by one
                        // position.
                        notifyDataSetChanged();
                    }
                });
                // Returning true consumes the long press, so no click follows on release.
                return true;
            }
        });
        holder.cardImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final BottomSheetDialog dialog = new BottomSheetDialog(context);// 这里是BottomSheetDialog
                // The layout is inflated with no parent because the dialog becomes its container
                // through setContentView.
                @SuppressLint("WrongViewCast") View sheetView = LayoutInflater.from(context).inflate(R.layout.dialog_buttom_add_sample, null);

                Button takePhotoBtn = sheetView.findViewById(R.id.selectTakePic);
                takePhotoBtn.setVisibility(View.VISIBLE);

                Button cancelBtn = sheetView.findViewById(R.id.selectCancel);
                cancelBtn.setVisibility(View.VISIBLE);

                takePhotoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The sheet is closed before the camera starts, so it is not left open
                        // behind the camera screen.
                        dialog.dismiss();
                        // 拍照
                        startCamera();
                    }
                });

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                // A touch outside the sheet closes it, just like the cancel button.
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(sheetView);
                dialog.show();


            }
        });

        holder.description.setText(inspectPhotolList.get(position).getPhotoDescription());
        holder.description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d("TAG_VALVIREL", "onTextChanged: " + charSequence);
                String content = String.valueOf(charSequence);
                // The adapter position is read at the moment of typing so that the text goes to
                // the row's current item. NO_POSITION, which appears while rows are changing, is
                // skipped.
                int itemPosition = holder.getAdapterPosition();
                if (itemPosition != RecyclerView.NO_POSITION) {
                    inspectPhotolList.get(itemPosition).setPhotoDescription(content);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public int getItemCount() {
        return inspectPhotolList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder{

        private TextView description;
        private ImageView cardImg;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            description = itemView.findViewById(R.id.description);
            cardImg = itemView.findViewById(R.id.cardImg);

        }
    }

    /**
     * Appends to the shared list and signals one insertion at the new last index. For example,
     * going from 2 items to 3 inserts at index 2.
     */
    public void addPhoto(InspectPhotoBean inspectPhotoBean) {
        inspectPhotolList.add(inspectPhotoBean);
        notifyItemInserted(inspectPhotolList.size() - 1);
    }

    private void startCamera(){
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Log.d(TAG, "指定启动相机动作，完成。");

        // The file must exist in mImageFile before getUriForFile runs below, because that call
        // builds the Uri from it.
        createImageFile();//创建图片文件
        Log.d(TAG, "创建图片文件结束。");

        // Lets the app that receives the intent read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加权限
        Log.d(TAG, "添加权限。");

        // The authority is the package name plus ".fileProvider". It has to match a FileProvider
        // declared with that authority, or getUriForFile throws.
        mImageUri = FileProvider.getUriForFile(context,
                context.getPackageName() + ".fileProvider", mImageFile);//通过FileProvider创建一个content类型的Uri
        Log.d(TAG, "根据图片文件路径获取uri。");

        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);//把这个Uri传递给相机
        Log.d(TAG, "将uri加入启动相机的额外数据。");

        Log.d(TAG, "启动相机...");
        // If the context is not an Activity, nothing is launched and the file and Uri are still
        // created.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, TAKE_PHOTO);
        }
        Log.d(TAG, "拍摄中...");
    }

    /**
     * 创建与照相机联系的图片文件目录及文件名
     */
    private void createImageFile() {
        Log.d(TAG, "开始创建图片文件...");

        // The name is the current time in milliseconds plus ".jpg". For example, a time of 1234 ms
        // gives "1234.jpg".
        mImageName = "" + Calendar.getInstance().getTimeInMillis() + ".jpg";
        Log.d(TAG, "设置图片文件的名称为：" + mImageName);

        // Photos go in a "valvirel" folder at the root of external storage. The result of mkdirs is
        // not checked.
        File storageDir = new File(Environment.getExternalStorageDirectory(), "valvirel");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        mImageFile = new File(storageDir, mImageName);
        mImagePath = mImageFile.getAbsolutePath();

        Log.d("TAG_VALVIREL", "createImageFile: path " + mImagePath);
        // The parent is storageDir, so this mkdirs only does something if the folder is missing at
        // this point.
        File imagePath = mImageFile.getParentFile();
        imagePath.mkdirs();
        // The return value is not checked, so a failure to set the file writable goes unnoticed
        // here.
        mImageFile.setWritable(true);
        Log.d(TAG, "将图片文件设置可写。");
    }
}
