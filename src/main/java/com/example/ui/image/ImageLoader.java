/*
 * Loads images into SimpleDraweeView widgets through Fresco, with one shared instance whose
 * pipeline comes from Fresco when that instance is first created, so Fresco has to be initialized
 * before the first getInstance call. Most load methods build a URI or an ImageRequest, turn it
 * into a drawee controller and attach it with setController. Several of them first pass the view's
 * current controller to setOldController so Fresco can reuse it. Two variants attach a controller
 * listener that rewrites the view's layout params once the image's pixel size is known. Separate
 * calls evict a URI from the caches or prefetch decoded images, reporting each result to a
 * LoadListener.
 */
package com.example.ui.image;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;

import com.example.ui.AppResources;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galnerex.data.app.AppHolder;

import java.util.List;

public class ImageLoader {
    /**
     * Created on the first getInstance call; every later call returns this same object.
     */
    private static ImageLoader instance;
    /**
     * Captured once in the constructor and read only by evictFromCache; prefetch asks Fresco for
     * the pipeline again instead.
     */
    private ImagePipeline pipeline;

    private ImageLoader() {
        this.pipeline = Fresco.getImagePipeline();
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Sets the placeholder before starting the load so it shows until the image arrives; an
     * exception from the hierarchy or from parsing is printed and swallowed, leaving the view as
     * it was.
     */
    public void loadWithPlaceholder(final SimpleDraweeView view, String url, Drawable placeholder) {
        try {
            view.getHierarchy().setPlaceholderImage(placeholder);
            view.setImageURI(Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载资源
     */
    public void loadResource(final SimpleDraweeView view, int id, boolean autoPlay) {
        try {
            loadUri(Uri.parse("res:///" + id), view, null, autoPlay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按指定尺寸对图片进行缩放加载
     */
    public void loadResized(final SimpleDraweeView view, String url, int width, int height) {
        // An empty or null url does nothing and keeps the previous image; the literal is the
        // receiver of equals, so a null url reaches the null check without throwing.
        if (!"".equals(url) && url != null) {
            // ResizeOptions makes the pipeline decode a smaller bitmap near width by height; the
            // view's own size is not changed.
            final ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();
            final PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            // The builder methods return the same builder, so controller and builder are one
            // object; the old controller is handed over for reuse.
            final PipelineDraweeControllerBuilder controller = builder.setOldController(view.getController());
            controller.setImageRequest(imageRequest);
            final PipelineDraweeController build = (PipelineDraweeController) controller.build();
            view.setController(build);
        }
    }

    /**
     * 加载图片，并根据图片尺寸调整控件大小
     */
    public void loadImage(final String url, final SimpleDraweeView view) {
        final Uri imgUri = Uri.parse(url);
        // Both callbacks route to adjustViewSize, so the view is resized first for an intermediate
        // image and again for the final one.
        final BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                adjustSize(id, imageInfo, anim);
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                adjustSize(id, imageInfo);
            }


            public void adjustSize(String id, ImageInfo imageInfo) {
                ImageLoader.this.adjustViewSize(imageInfo, view);
            }

            public void adjustSize(String id, ImageInfo imageInfo, Animatable anim) {
                ImageLoader.this.adjustViewSize(imageInfo, view);
            }
        };

        // The caller context is the view's context, and the view's old controller is passed for
        // reuse.
        final AbstractDraweeController controllerBuidler = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setCallerContext(view.getContext())
                .setUri(imgUri)
                .setOldController(view.getController()).build();

        // hierachy
        GenericDraweeHierarchy hierachy = view.getHierarchy();
        // The same drawable serves as background and placeholder; the retry image is drawn
        // centered without scaling.
        hierachy.setBackgroundImage(view.getResources().getDrawable(AppResources.DrawableRes.shape_c2_bg_place_holder));
        hierachy.setPlaceholderImage(AppResources.DrawableRes.shape_c2_bg_place_holder);
        hierachy.setRetryImage(AppResources.DrawableRes.ic_img_reload, ScalingUtils.ScaleType.CENTER);
        // Attached after the hierarchy is configured, so the placeholder settings apply from the
        // first frame of this load.
        view.setController(controllerBuidler);
    }

    /**
     * Fits the view to a target width of the value from NetworkUtil.getScreenWidth minus 40 dp.
     * Wider images shrink to that width with their aspect ratio kept, and narrower ones grow by a
     * whole factor.
     */
    private void adjustViewSize(ImageInfo imageInfo, SimpleDraweeView view) {

        Application context = AppHolder.getInstance().getApplication();
        // For example, 1080 px and a density of 3 give 1080 - 120 = 960 px.
        int width = NetworkUtil.getScreenWidth(context) - DensityUtil2.dpToPx(context, 40.0F);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int imgHeight = imageInfo.getHeight();
        int imgWidth = imageInfo.getWidth();
        // For example, with width 960 and a 1920 x 1080 image the ratio is 0.5, so the view
        // becomes 960 x 540; the cast drops any fraction.
        if (imgWidth > width) {
            layoutParams.width = width;
            float ratio = (float) width / imgWidth;
            float adjustHeight = ratio * (float) imgHeight;
            layoutParams.height = (int) adjustHeight;
        } else {
            // Small images are scaled up by a whole-number factor, e.g. width 1000 and image width
            // 200 give 1000/200/2 = 2, so the view becomes 400 wide. A factor below 1 is raised to
            // 1.
            int multiple = Math.max(1, width/imgWidth / 2);
            layoutParams.width = imgWidth*multiple;
            layoutParams.height = imgHeight*multiple;
        }
        // Setting the params again is what makes the view lay out at the new size.
        view.setLayoutParams(layoutParams);
    }


    /**
     * fresco动态调整控件尺寸
     */
    public void loadAdaptive(final SimpleDraweeView view, final String url) {
        // Read once here and changed in place in the final-image callback, which then sets it back
        // on the view.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        final BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                resizeToImage(id, imageInfo, anim);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                logIntermediate(id, imageInfo);
            }


            public void resizeToImage(String id, ImageInfo imageInfo, Animatable animatable) {
                // A null ImageInfo leaves the view's size unchanged.
                if (imageInfo != null) {
                    int height = imageInfo.getHeight();
                    int width = imageInfo.getWidth();
                    // Raw pixel sizes are used with no density conversion, so a 300 x 200 image
                    // makes a 300 x 200 px view.
                    params.width = width;
                    params.height = height;
                    view.setLayoutParams(params);
                }
            }

            public void logIntermediate(String id, ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }


        };
        // No old controller is passed, so each call builds a fresh controller.
        final AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(url))
                .build();
        view.setController(controller);
    }

    /**
     * 封装的加载资源图片uri地址
     */
    public void loadUri(Uri uri, SimpleDraweeView view, BaseControllerListener controllerListener, boolean autoPlay) {
        final PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setUri(uri)
                .setControllerListener(controllerListener)
                .setTapToRetryEnabled(true)
                .setRetainImageOnFailure(true)
                .setOldController(view.getController())
                .setAutoPlayAnimations(autoPlay);
        // The cast holds because Fresco.newDraweeControllerBuilder returns a pipeline builder
        // whose build yields a PipelineDraweeController.
        final PipelineDraweeController build = (PipelineDraweeController) builder.build();
        view.setController(build);
    }

    /**
     * 封装的加载图片的方法，autoplay根据是否自动播放动画传入
     */
    public void loadUrl(final SimpleDraweeView view, String url, boolean autoPlay) {
        // Any exception from parsing or building is printed and dropped, so the view keeps its
        // current image.
        try {
            loadUri(Uri.parse(url), view, null, autoPlay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载图片并自动播放动画
     */
    public void loadAnimatedUrl(SimpleDraweeView view, String url) {
        // Same as loadUrl(view, url, true).
        loadUrl(view, url, true);
    }

    /**
     * Removes the URI from Fresco's memory and disk caches; a null pipeline or null path does
     * nothing, and exceptions are printed and dropped.
     */
    public void evictFromCache(String path) {
        try {
            if (pipeline != null)
                if ((path != null)) {
                    pipeline.evictFromCache(Uri.parse(path));
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Issues one request per url, so the listener can fire once per url in completion order.
     * Callbacks run on the thread that delivers the result, because CallerThreadExecutor runs them
     * inline. The list itself must not be null, or the loop throws.
     */
    public void prefetch(List<String> urls, final LoadListener listener) {
        for(String url : urls){
            final ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            // This ImageLoader is passed as the caller context for the request.
            final DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(Bitmap bitmap) {
                    // The decoded bitmap is not used; only success is reported, and a null
                    // listener is allowed.
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onFailureImpl(DataSource dataSource) {
                    if (listener != null){
                        listener.onFailed();
                    }
                }
            }, CallerThreadExecutor.getInstance());
        }
    }

    /**
     * Receives one callback per prefetched url, either success or failure.
     */
    public interface LoadListener {
        void onSuccess();

        void onFailed();
    }
}
