/*
 * Uses reflection to overwrite ValueAnimator's static duration-scale field with 1, then reads the
 * field back and logs it.
 */
package com.example.ui.image;

import android.animation.ValueAnimator;
import android.util.Log;

import java.lang.reflect.Field;

public class AnimatorScaleUtil {

    private static String TAG = "AnimationReflectUtil";

    //手动设置ValueAnimator 动画时长
    public static void forceDurationScale(ValueAnimator valueAnimator) {
        try {
            // getDeclaredField looks only at the runtime class of the passed animator; any lookup
            // or access failure goes to the catch below and is only printed, so callers get no
            // signal of it.
            Field field = valueAnimator.getClass().getDeclaredField("sDurationScale");
            field.setAccessible(true);
            // Field.set widens the int 1 to float, so the field reads back as 1.0.
            int scale = 1;
            field.set(valueAnimator, scale);  //调用set(null,10.0f) 静态变量可以null，否则要带上实例化对象

            float sDurationScale = (float) field.get(valueAnimator);
            Log.e(TAG, "sDurationScale: " + sDurationScale);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
