/*
 * A single shared instance runs image picking from the camera or the gallery and sends the result
 * through CutActivity for cropping. startCameraPick or startGalleryPick stores the callback and
 * Options, then launches a system intent from an Activity or a support Fragment. The host must
 * then forward its onActivityResult to onActivityResultCb. That method decodes the returned image
 * with ImageCutUtils, gives the bitmap and options to CutActivity through static fields, and
 * launches it with the crop request code. When the crop returns RESULT_CUT with a bitmap, the
 * callback receives that bitmap and mStoreFile. Because all state lives on the one instance,
 * starting a second pick before the first finishes replaces its callback and options.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.ixnevel.corelib.ui.CutActivity;

import java.io.File;

public class PictureSelectUtils {


    /**
     * Handed to the callback together with the cropped bitmap. It is assigned only in
     * startGalleryPick, as the external storage root joined with Options.storeFileName.
     */
    private File mStoreFile;//用来存储剪裁后的图片
    /**
     * The three request codes are distinct so that onActivityResultCb can tell which launch has
     * returned.
     */
    public static final int REQUEST_CODE_CAMERA = 10000;
    public static final int REQUEST_CODE_GALLERY = 10001;
    public static final int REQUEST_CODE_CROP = 10002;
    /**
     * Options of the pick in progress. Each start call replaces it, and the same object is handed
     * to CutActivity by reference.
     */
    public Options mOptions;

    /**
     * Settings for one pick. A value of -1 in the crop and aspect fields marks them as not set.
     */
    public static class Options {
        //压缩图片的存储路径名称
        public String storeFileName = "zaoyi_pic.jpeg";
        /**
         * Content uri of the MediaStore row that startCameraPick creates as the capture target.
         * The camera branch of onActivityResultCb reads the picture back from it.
         */
        public Uri uri;
        public int cropWidth = -1;
        public int cropHeight = -1;
        public int aspectX = -1;
        public int aspectY = -1;
        //是否返回大图，true是大图，false返回缩略图
        public boolean isBigPicture = true;
        //是否根据指定长宽比剪切
        public boolean fixedAspectRatio = true;
        //固定的高宽比。有固定比例时才会生效
        public int aspectRatioX = 1;
        public int aspectRatioY = 1;
        public int decodeWidth = 200;
        public int decodeHeight = 200;

        public Options() {

        }

        /**
         * Changes only the file name and keeps every other default.
         */
        public Options(String storeFileName) {
            this.storeFileName = storeFileName;
        }
    }

    public interface EpzPictureSelectedCallback {
        /**
         * @param bitmap       返回裁剪后的小图
         * @param storeFilePic 图片文件
         */
        void onPictureSelectedCallback(Bitmap bitmap, File storeFilePic);
    }

    private static PictureSelectUtils mInstance;

    private PictureSelectUtils() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static PictureSelectUtils getInstance() {
        if (mInstance == null) {
            mInstance = new PictureSelectUtils();
        }
        return mInstance;
    }

    /**
     * 在onActivityResult()中调用此方法
     */
    public void onActivityResultCb(Object object, int requestCode, int resultCode, Intent intent) {
        // Any request code other than the three above is ignored, so the host can forward all of
        // its results here.
        switch (requestCode) {
            // The camera writes to mOptions.uri, which was given as EXTRA_OUTPUT, so the result
            // intent is not read. The crop step starts only when decoding that uri yields a
            // bitmap.
            case REQUEST_CODE_CAMERA:
                if (object == null) {
                    return;
                }

                if (object instanceof Activity) {
                    Bitmap bitmap = ImageCutUtils.getPicturesBitmap((Activity) object, mOptions.uri);
                    if (bitmap != null) {
                        Intent intent1 = new Intent((Activity) object, CutActivity.class);
                        // CutActivity receives its input through static fields rather than intent
                        // extras. They must be assigned before startActivityForResult.
                        CutActivity.mBitmap = bitmap;
                        CutActivity.mOptions = mOptions;
                        ((Activity) object).startActivityForResult(intent1, REQUEST_CODE_CROP);
                    }
                } else if (object instanceof Fragment) {
                    // The Fragment's Activity serves as the context, but the launch goes through
                    // the fragment so that the crop result returns to the fragment's
                    // onActivityResult.
                    Bitmap bitmap = ImageCutUtils.getPicturesBitmap(((Fragment) object).getActivity(), mOptions.uri);
                    if (bitmap != null) {
                        Intent intent1 = new Intent(((Fragment) object).getActivity(), CutActivity.class);
                        CutActivity.mBitmap = bitmap;
                        CutActivity.mOptions = mOptions;
                        ((Fragment) object).startActivityForResult(intent1, REQUEST_CODE_CROP);
                    }
                }
                break;
            // The chosen image's uri arrives as intent.getData(). A null intent means nothing was
            // picked, so nothing more happens.
            case REQUEST_CODE_GALLERY:
                if (intent == null || object == null) {
                    return;
                }
                if (object instanceof Activity) {
                    final Bitmap bmap = ImageCutUtils.getPicturesBitmap((Activity) object, intent.getData());
                    if (bmap != null) {
                        Intent intent1 = new Intent((Activity) object, CutActivity.class);
                        CutActivity.mBitmap = bmap;
                        CutActivity.mOptions = mOptions;
                        ((Activity) object).startActivityForResult(intent1, REQUEST_CODE_CROP);
                    }
                } else if (object instanceof Fragment) {
                    final Bitmap bitmap = ImageCutUtils.getPicturesBitmap(((Fragment) object).getActivity(), intent.getData());
                    if (bitmap != null) {
                        Intent intent1 = new Intent(((Fragment) object).getActivity(), CutActivity.class);
                        CutActivity.mBitmap = bitmap;
                        CutActivity.mOptions = mOptions;
                        ((Fragment) object).startActivityForResult(intent1, REQUEST_CODE_CROP);
                    }
                }
                break;
            case REQUEST_CODE_CROP:
                // Only RESULT_CUT from CutActivity counts as a finished crop, and nothing is
                // delivered without mLastBitmap.
                if (resultCode == CutActivity.RESULT_CUT) {
                    if (CutActivity.mLastBitmap != null) {
                        // The intent is passed on but not read. The bitmap comes from the static
                        // CutActivity.mLastBitmap.
                        setPicToView(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择照相
     *
     * @param options  null 使用默认的图片名称
     */
    public void startCameraPick(Object object, EpzPictureSelectedCallback callback, Options options) {
        // With a null host, nothing is stored and nothing is launched.
        if (object == null) {
            return;
        }

        this.mEpzPictureSelectedCallback = callback;
        // A null options argument gets fresh defaults, so a uri or settings left over from an
        // earlier pick are not reused.
        if (options != null) {
            mOptions = options;
        } else {
            mOptions = new Options();
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Inserts an image row titled storeFileName into external MediaStore. The content uri it
        // returns becomes the camera's output target.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, mOptions.storeFileName);
        if (object instanceof Activity) {
            mOptions.uri = ((Activity) object).getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else if (object instanceof Fragment) {
            mOptions.uri = ((Fragment) object).getActivity().getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOptions.uri);
        startActivityForResult(object, intent, REQUEST_CODE_CAMERA);
    }

    /**
     * 选择图片
     */
    public void startGalleryPick(Object object, EpzPictureSelectedCallback callback, Options options) {
        if (object == null) {
            return;
        }
        this.mEpzPictureSelectedCallback = callback;
        if (options != null) {
            mOptions = options;
        } else {
            mOptions = new Options();
        }
        // With default options this is the file zaoyi_pic.jpeg in the external storage root.
        mStoreFile = new File(Environment.getExternalStorageDirectory(), mOptions.storeFileName);
        Intent intent = new Intent(Intent.ACTION_PICK);
        // ACTION_PICK on the external images collection, limited to image MIME types.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(object, intent, REQUEST_CODE_GALLERY);
    }

    /**
     * 裁剪图片方法实现
     */
    private void startPhotoZoom(Object object, Uri uri) {
        try {
            Options options = mOptions;
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // crop为true是设置在开启的intent中设置显示的view可以剪裁
            intent.putExtra("crop", true);

            // aspectX aspectY 是宽高的比例
            if (options.aspectX == -1 && options.aspectY == -1) {
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
            } else {
                intent.putExtra("aspectX", options.aspectX);
                intent.putExtra("aspectY", options.aspectY);
            }

            // outputX outputY 是裁剪图片宽高
            if (options.cropWidth == -1) {
                intent.putExtra("outputX", 200);
            } else {
                intent.putExtra("outputX", options.cropWidth);
            }
            if (options.cropHeight == -1) {
                intent.putExtra("outputY", 200);
            } else {
                intent.putExtra("outputY", options.cropHeight);
            }

            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("scale", true);

            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());

            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mStoreFile));
            intent.putExtra("return-data", mOptions.isBigPicture ? false : true);
            startActivityForResult(object, intent, REQUEST_CODE_CROP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把裁剪之后的图片交给回调
     */
    private void setPicToView(Intent picdata) {
        // With no callback registered, the cropped result is dropped silently.
        if (mEpzPictureSelectedCallback != null) {
            mEpzPictureSelectedCallback.onPictureSelectedCallback(CutActivity.mLastBitmap, mStoreFile);
        }

    }


    /**
     * Launches from an Activity or a support Fragment, so the result comes back to whichever
     * object started it. Any other object type is ignored silently.
     */
    public void startActivityForResult(Object object, Intent intent, int responeCode) {
        if (object == null) {
            return;
        }
        if (object instanceof Activity) {
            ((Activity) object).startActivityForResult(intent, responeCode);
        } else if (object instanceof Fragment) {
            ((Fragment) object).startActivityForResult(intent, responeCode);
        }
    }


    /**
     * Callback of the current pick. Each start call overwrites it.
     */
    public EpzPictureSelectedCallback mEpzPictureSelectedCallback;


}
