/*
 * Walks the photo flow from a gallery pick to the bitmap handed back, in one fixed order. Each
 * step reads an intent or static state that the step before left behind. The picker starts an
 * ACTION_PICK intent, and the gallery result with a saved PNG makes the utility start CutActivity.
 * Confirming the crop writes the avatar file and sets the static mLastBitmap. The crop result then
 * hands that same bitmap to the pick callback.
 */
package com.ixnevel.corelib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.ixnevel.corelib.R;
import com.ixnevel.corelib.utils.PictureSelectUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.AppTestCase;

/** A photo picked from the gallery is cropped in CutActivity and handed back. */
public class PhotoCropTest extends AppTestCase {

    @Test
    public void pickedPhotoIsCroppedSquareSavedAndReturned() throws Exception {
        Activity host = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        AtomicReference<Bitmap> picked = new AtomicReference<>();
        PictureSelectUtils utils = PictureSelectUtils.getInstance();
        // The callback only keeps the bitmap, and the file argument is ignored.
        utils.startGalleryPick(host, (bitmap, file) -> picked.set(bitmap), new PictureSelectUtils.Options());
        assertEquals(Intent.ACTION_PICK, shadowOf(host).getNextStartedActivity().getAction());

        File photo = new File(host.getFilesDir(), "photo.png");
        // The source is 400 by 300 and solid red, so the 200 by 200 result checked below differs
        // in size and shape from the input.
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Feeds back a gallery result whose data is the saved file's URI. This is what makes the
        // utility start the crop screen.
        utils.onActivityResultCb(host, PictureSelectUtils.REQUEST_CODE_GALLERY, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(host).getNextStartedActivity();
        assertEquals(CutActivity.class.getName(), crop.getComponent().getClassName());

        CutActivity cut = Robolectric.buildActivity(CutActivity.class, crop).setup().get();
        // Confirming finishes the screen with RESULT_CUT and leaves the cropped bitmap in the
        // static mLastBitmap.
        tap(cut.findViewById(R.id.cut_confirm));
        assertEquals(CutActivity.RESULT_CUT, shadowOf(cut).getResultCode());
        assertTrue(new File(CutActivity.getAvatarPath(cut) + CutActivity.AVATAR_PATH).length() > 0);
        // The crop comes out square at 200 pixels even though the source is 400 by 300.
        assertEquals(200, CutActivity.mLastBitmap.getWidth());
        assertEquals(200, CutActivity.mLastBitmap.getHeight());

        // No data intent is passed. assertSame shows that the callback receives the very object
        // held in mLastBitmap, not an equal copy.
        utils.onActivityResultCb(host, PictureSelectUtils.REQUEST_CODE_CROP, CutActivity.RESULT_CUT, null);
        assertSame(CutActivity.mLastBitmap, picked.get());
    }
}
