/*
 * A dialog anchored to the bottom of the screen that offers a gallery pick or a camera capture,
 * shown only after storage and camera permissions are granted. Pickers and the crop screen are
 * launched through the host fragment when one was given, and otherwise through the context cast to
 * an Activity. The host must forward its activity results to doInActivityResult, which routes them
 * by request code. Without cropping, a chosen file goes to getPhotoOver, which compresses it and
 * reports the path to the listener. With cropping, startPhotoZoom requests a 200x200 square
 * bitmap, which openDealDialog saves to a result path before reporting that path.
 */
package com.dravitec.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dravitec.R;
import com.dravitec.util.compress.CompressListener;
import com.dravitec.util.compress.ImageCompressor;
import com.dravitec.util.FileUtil;
import com.dravitec.util.ScreenUtils;
import com.dravitec.util.StoragePaths;
import com.dravitec.util.ToastUtils;
import com.dravitec.util.UriPathUtils;
import com.dravitec.util.LogUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.UUID;

import rx.functions.Action1;

public class PhotoChooserDialog extends Dialog {

    // 打开:1.本地图库选择 2.从相机直接选择
    public static final int By_Gallery = 1001;
    public static final int By_TakePhoto = 1002;
    // 自定义处理选择照片完成
    private final int DealPhoto = 1003;
    // 自定义裁剪完成
    public static final int PHOTO_REQUEST_CUT = 1005;
    // 照片选择完成后的监听器
    public IPhotoChooserDialogListener mListener;
    // 图片处理完成后的保存位置
    private String mResultPhotoPath = "";
    // 图片处理完成后的对象
    private Bitmap mResultBitmap = null;
    // 图片处理过程中的临时对象
    private Bitmap mTempResultBitmap = null;
    // 上下文环境
    private Context mContext = null;
    // 是否裁剪
    private boolean isCrop = false;
    // 拍照后的存储名称
    private String mTakePhoResultName = "";
    // 图片格式
    private String mPicType;
    /**
     * When non-null, launches go through the fragment, so results arrive at its onActivityResult
     * instead of the Activity's.
     */
    private Fragment fragment;

    /**
     * 照片选择完成后处理接口
     */
    public interface IPhotoChooserDialogListener {
        /**
         * 选择完成处理
         *
         * @param PhotoPath 选择图片保存路径
         */
        void complete(String PhotoPath);
    }

    /**
     * The context is cast to Activity in showDialog, returnGalleryPic and the launch methods, so
     * it must be an Activity.
     */
    public PhotoChooserDialog(Context context, String picType) {
        super(context, R.style.choose_photo_dialog);
        this.mContext = context;
        this.mPicType = picType;
    }


    /**
     * Same as above, but gallery, camera and crop results are delivered to the fragment.
     */
    public PhotoChooserDialog(Context context, String picType, Fragment fragment) {
        super(context, R.style.choose_photo_dialog);
        this.mContext = context;
        this.mPicType = picType;
        this.fragment = fragment;
    }

    /**
     * 照片选择完成处理方法
     *
     * @param photoPath
     */
    private void getPhotoOver(String photoPath) {
        // Null or empty paths and non-image files only show a toast, and the listener is not
        // called.
        if (!TextUtils.isEmpty(photoPath)) {
            if (FileUtil.isImageFile(photoPath)) {
                // Kept so that onError can fall back to reporting the uncompressed original.
                mResultPhotoPath = photoPath;
                // Compression runs through the project's ImageCompressor at level 3, and the
                // listener is called from its callbacks rather than here.
                ImageCompressor.get().load(new File(photoPath))
                        .setLevel(3)
                        .setCompressListener(new CompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                // releaseResource recycles the bitmaps before the path is
                                // reported.
                                releaseResource();
                                mListener.complete(file.getPath());
                                LogUtil.error("LuBan", "success" + file.getPath());
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                releaseResource();
                                // On failure the original, uncompressed path is reported instead
                                // of the compressed file.
                                mListener.complete(mResultPhotoPath);
                                LogUtil.error("LuBan", "fail");
                            }
                        })
                        .launch();

            } else {
                ToastUtils.showLoadingToast(mContext, "文件格式不正确！请上传后缀为jpg,png,jpeg,bnp或gif格式的图片");
            }
        } else {
            ToastUtils.showLoadingToast(mContext, "请选择相片文件");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content width is forced to the screen width and the gravity to bottom-left, so the
        // dialog spans the bottom edge. Any layout exception is printed rather than thrown.
        try {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.ka_dialog_choose_photo, null);
            view.setMinimumWidth(ScreenUtils.getScreenWidth(mContext));
            setContentView(view);
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = 0;
            params.width = ScreenUtils.getScreenWidth(mContext);
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            setCancelable(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.tv_byLocal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is started before dismissing. Its result reaches the host, which must
                // pass it to doInActivityResult on this same instance.
                openGallery();
                dismiss();
            }
        });

        findViewById(R.id.tv_byTakePhoto).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                        dismiss();
                    }
                });
    }

    /**
     * 裁剪设置
     */
    public void setCrop(boolean isCrop) {
        this.isCrop = isCrop;
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setListener(IPhotoChooserDialogListener listener) {
        this.mListener = listener;
    }

    /**
     * 显示界面
     */
    public void showDialog() {
        // RxPermissions emits true only when all three permissions are granted. Only then is the
        // dialog shown; a denial or an error shows a toast instead.
        new RxPermissions((Activity) mContext).request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    show();
                } else {
                    ToastUtils.showLoadingToast(mContext, "权限不足");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtils.showLoadingToast(mContext, "权限不足");
            }
        });

    }

    /**
     * 相机
     */
    private void openCamera() {
        // Ensures the photo directory exists before the camera is asked to write into it.
        File path = new File(StoragePaths.PHOTO_DIR);
        if (!path.exists()) {
            path.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mTakePhoResultName = UUID.randomUUID().toString()
                .replace("-", "")
                + ".jpg";
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(
                    mContext,
                    mContext.getPackageName() + ".provider",
                    new File(StoragePaths.PHOTO_DIR, mTakePhoResultName));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(new File(StoragePaths.PHOTO_DIR, mTakePhoResultName));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        if (fragment != null) {
            fragment.startActivityForResult(intent, By_TakePhoto);
        } else {
            ((Activity) mContext).startActivityForResult(intent, By_TakePhoto);
        }
    }

    /**
     * 从相册中获取图片
     */
    private void openGallery() {
        // GET_CONTENT with the openable category limits results to image URIs that can be opened
        // as streams.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        if (fragment != null) {
            fragment.startActivityForResult(intent,
                    By_Gallery);
        } else {
            ((Activity) mContext).startActivityForResult(intent,
                    By_Gallery);
        }
    }

    /**
     * 获取图片路径
     *
     * @param data 返回的数据
     * @return 返回图片路径
     */
    @SuppressWarnings("deprecation")
    private String returnGalleryPic(Intent data, Activity aty) {
        // Returns null when data is null. For content URIs, the MediaStore DATA column is read
        // first, and FileUtil.getPathFromUri is tried when that column is missing or empty.
        String path = null;
        if (data != null) {
            Uri uri = data.getData();
            if (uri.toString().startsWith("content://")) {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = aty.managedQuery(uri, proj, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int column_index = cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA);
                    if (column_index != -1) {
                        path = cursor.getString(column_index);
                    }
                }
                if (path == null) {
                    path = FileUtil.getPathFromUri(aty, uri);
                }

            } else {
                path = uri.toString().replace("file://", "");
            }
        }
        return path;
    }

    /**
     * 按类型旋转图片
     *
     * @param bitmap 位图
     * @param type   类型
     * @return
     */
    private Bitmap setRotation(Bitmap bitmap, int type) {
        // The result is kept in mTempResultBitmap so releaseResource can recycle it.
        mTempResultBitmap = bitmap;
        Matrix mtx = new Matrix();

        int degree = 0;

        // Types 0 to 3 map to 0, 90, 180 and 270 degrees, and any other value leaves 0. For
        // example, type 1 on a 400x300 bitmap yields 300x400.
        switch (type) {
            case 0:
                degree = 0;
                break;
            case 1:
                degree = 90;
                break;
            case 2:
                degree = 180;
                break;
            case 3:
                degree = 270;
                break;
        }

        mtx.setRotate(degree);

        mTempResultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), mtx, true);
        return mTempResultBitmap;
    }

    /**
     * 页面回调后的具体操作
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        数据
     */
    @SuppressWarnings("deprecation")
    public void doInActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a user cancel, is ignored, and the listener is
        // not called.
        if (resultCode == Activity.RESULT_OK) {
            String srcPicPath;
            File file;
            switch (requestCode) {
                case By_Gallery:
                    // srcPicPath may be null when no path resolves. It then skips the crop and
                    // goes to getPhotoOver, which shows a toast.
                    srcPicPath = returnGalleryPic(data, ((Activity) mContext));
                    // Cropping is attempted only when a path was resolved.
                    if (isCrop && !TextUtils.isEmpty(srcPicPath)) {
                        // From API 24 the picked file is wrapped in a FileProvider URI before it
                        // is handed to the crop activity.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri contentUri = FileProvider.getUriForFile(
                                    mContext,
                                    mContext.getPackageName() + ".provider", new File(srcPicPath));
                            startPhotoZoom(contentUri);
                        } else {
                            Uri intentUri = Uri.fromFile(new File(srcPicPath));
                            startPhotoZoom(intentUri);

                        }

                    } else {
                        getPhotoOver(srcPicPath);
                    }
                    break;

                case By_TakePhoto:
                    file = new File(StoragePaths.PHOTO_DIR
                            + mTakePhoResultName);
                    // With cropping on, the captured file is passed to the crop screen, and its
                    // result comes back as PHOTO_REQUEST_CUT.
                    if (isCrop) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri contentUri = FileProvider.getUriForFile(
                                    mContext,
                                    mContext.getPackageName() + ".provider", file);
                            startPhotoZoom(contentUri);
                        } else {
                            Uri intentUri = Uri.fromFile(new File(file.getPath()));
                            startPhotoZoom(intentUri);
                        }
                        //拍照后直接裁剪

                    } else {
                        // If the camera wrote no file, nothing is reported to the listener.
                        if (file.exists()) {
                            getPhotoOver(file.getPath());
                        }

                    }

                    break;
                case DealPhoto:
                    openDealDialog(data);
                    break;
                // The crop result carries the bitmap itself, which openDealDialog saves to disk.
                case PHOTO_REQUEST_CUT:
                    openDealDialog(data);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 裁剪后的返回
     */
    private void openDealDialog(Intent data) {

        // Example: with no earlier path, this becomes RESULT_DIR plus a 32-character hex name plus
        // ".jpg".
        if (mResultPhotoPath.equals("")) {
            mResultPhotoPath = StoragePaths.RESULT_DIR
                    + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        }

        // If the file cannot be created, the bitmap is not saved and the listener is not called.
        File dealFile = FileUtil.createFile(mResultPhotoPath);

        if (data != null && dealFile != null) {
            Bundle extras = data.getExtras();

            if (extras != null) {
                // Because startPhotoZoom sets return-data to true, the cropped bitmap arrives
                // under the "data" extra.
                mResultBitmap = (Bitmap) extras.get("data");
                FileUtil.saveBitmap(dealFile, mResultBitmap);
                // The bitmap is recycled after it is written and before the path is reported.
                releaseResource();
                mListener.complete(mResultPhotoPath);
            } else {
                // Without extras there is no bitmap, so only the resources are released and no
                // path is reported.
                releaseResource();
            }
        } else {
            releaseResource();
        }
    }

    /**
     * 图片裁剪
     */
    public void startPhotoZoom(Uri uri) {

        // A null URI is logged, and no crop is started.
        if (uri == null) {
            LogUtil.info("The uri is not exist.", "The uri is not exist.");
            return;
        }
        mTakePhoResultName = uri.toString().substring(uri.toString().lastIndexOf("/") + 1);

        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The input URI is set as the crop data, and read/write grant flags let the crop
            // activity open it. The URI for the PHOTO_DIR file is granted write access to this
            // app's own package.
            Uri contentUri = FileProvider.getUriForFile(
                    mContext,
                    mContext.getPackageName() + ".provider",
                    new File(StoragePaths.PHOTO_DIR, mTakePhoResultName));
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("noFaceDetection", false);
            mContext.grantUriPermission(mContext.getPackageName(),
                    contentUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri.fromFile(new File(StoragePaths.PHOTO_DIR, mTakePhoResultName));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String picPath = UriPathUtils.getPath(getContext(), uri);
                intent.setDataAndType(Uri.fromFile(new File(picPath)), "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
        }
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // The 1:1 aspect ratio together with the 200x200 output gives a square crop.
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // Asks for the cropped bitmap in the result extras rather than as a written file, and
        // openDealDialog reads it there.
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(mContext, intent, PHOTO_REQUEST_CUT);
    }


    /**
     * Same fragment-or-Activity routing as openCamera and openGallery, used for the crop launch.
     */
    private void startActivityForResult(Context context, Intent intent, int requestCode) {
        if (fragment == null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 释放内存资源
     */
    private void releaseResource() {
        // Each bitmap is recycled only if it is not already recycled, and both fields are then
        // cleared so a repeat call does nothing.
        if (mResultBitmap != null) {
            if (!mResultBitmap.isRecycled()) {
                mResultBitmap.recycle();
            }
        }

        if (mTempResultBitmap != null) {
            if (!mTempResultBitmap.isRecycled()) {
                mTempResultBitmap.recycle();
            }
        }
        mResultBitmap = null;
        mTempResultBitmap = null;
    }

}
