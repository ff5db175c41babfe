/*
 * Runs as a one-shot crop screen driven by static fields: mBitmap, and optionally mOptions, must
 * be set before it starts, and mLastBitmap is read after RESULT_CUT. onCreate crops once with crop
 * and shows the preview; the two buttons then decide the result, and save writes the JPEG into the
 * app's files folder.
 */
package com.ixnevel.corelib.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.ixnevel.corelib.R;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.PictureSelectUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picked photo (mBitmap) to the aspect ratio of mOptions, centred, and scales it to the
 * crop size. On confirm the result is kept in mLastBitmap, written as a JPEG to
 * getAvatarPath(context) + AVATAR_PATH, and the screen answers RESULT_CUT; cancel answers
 * RESULT_CANCELED.
 */
public class CutActivity extends Activity {
    /** The result code PictureSelectUtils waits for. */
    public static final int RESULT_CUT = 10;
    /**
     * Starts with a slash because it is appended as plain text to the folder from getAvatarPath.
     */
    public static final String AVATAR_PATH = "/avatar_cut.jpeg";

    public static Bitmap mBitmap;
    public static PictureSelectUtils.Options mOptions;
    /**
     * Set only after the JPEG was written, so a caller that sees RESULT_CUT finds here the same
     * bitmap that is on disk.
     */
    public static Bitmap mLastBitmap;

    /** The folder the cropped picture is written to. */
    public static String getAvatarPath(Context context) {
        // The app's internal files folder.
        return context.getFilesDir().getAbsolutePath();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mBitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setContentView(R.layout.activity_cut);
        // Without options a default Options is used; whether that crops or scales depends on its
        // default values.
        final Bitmap cropped = crop(mBitmap, mOptions == null ? new PictureSelectUtils.Options() : mOptions);
        ((ImageView) findViewById(R.id.cut_image)).setImageBitmap(cropped);
        findViewById(R.id.cut_cancel).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.cut_confirm).setOnClickListener(v -> {
            if (save(cropped)) {
                mLastBitmap = cropped;
                setResult(RESULT_CUT);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        });
    }

    static Bitmap crop(Bitmap source, PictureSelectUtils.Options options) {
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        // Cropping happens only with a fixed ratio and both ratio parts positive, which also keeps
        // the divisions below from dividing by zero; the comparison uses long so large sizes
        // cannot overflow.
        if (options.fixedAspectRatio && options.aspectRatioX > 0 && options.aspectRatioY > 0) {
            // the largest centred rectangle of that ratio
            if ((long) width * options.aspectRatioY > (long) height * options.aspectRatioX) {
                // The source is wider than the ratio: keep the height and narrow the width, e.g.
                // 4000x3000 at 1:1 gives 3000x3000 starting at x=500.
                cropWidth = height * options.aspectRatioX / options.aspectRatioY;
            } else {
                // Otherwise keep the width and cut the height, e.g. 3000x4000 at 16:9 gives
                // 3000x1687 (27000/16 truncated) starting at y=1156.
                cropHeight = width * options.aspectRatioY / options.aspectRatioX;
            }
        }
        // Math.max(1, ...) keeps createBitmap from getting a zero side when the division
        // truncates, e.g. a 1x10 picture at 3:1 gives cropHeight 0, raised to 1.
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                Math.max(1, cropWidth), Math.max(1, cropHeight));
        // An explicit crop size wins over the decode size; if either final side is not positive
        // the crop keeps its own size unscaled.
        int outWidth = options.cropWidth > 0 ? options.cropWidth : options.decodeWidth;
        int outHeight = options.cropHeight > 0 ? options.cropHeight : options.decodeHeight;
        if (outWidth > 0 && outHeight > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true);
        }
        return cropped;
    }

    private boolean save(Bitmap bitmap) {
        // Always the same file name, so each confirmed crop overwrites the last one.
        File file = new File(getAvatarPath(this) + AVATAR_PATH);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress returns false when encoding fails; that false, like an IOException, makes
            // the confirm answer RESULT_CANCELED.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtils.error("cannot save the cropped picture: " + e.getMessage());
            return false;
        }
    }
}
