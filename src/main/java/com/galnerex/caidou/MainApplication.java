package com.galnerex.caidou;

import android.app.Application;
import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.galnerex.data.app.AppHolder;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.utils.net.XSNetWorkStateReceiver;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Application: shares itself through AppHolder, registers the routes, sets up image
 * loading, the network-state receiver and analytics.
 */
public class MainApplication extends Application {
    private static final String TAG = "MainApplication";

    /**
     * Route roots written by ARouter's annotation processor: the library's own (its interceptor
     * service) and the app's (module name "app"). Nothing scans the dex for them, so they are
     * registered here, before ARouter.init.
     */
    private static final String[] ROUTE_ROOTS = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.getInstance().setApplication(this);
        registerRoutes();
        ARouter.init(this);
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .experiment().setNativeCodeDisabled(true).build());
        // The activity stack and the network observers of corelib, then the analytics tracker.
        XSNetWorkStateReceiver.initNetStateReceiver();
        AnalyticsEventAgent.getInstance();
    }

    private void registerRoutes() {
        for (String rootName : ROUTE_ROOTS) {
            try {
                IRouteRoot root = (IRouteRoot) Class.forName(rootName).newInstance();
                Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
                root.loadInto(groups);
                for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                    LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().newInstance());
                }
            } catch (ClassNotFoundException e) {
                // No class of that module carries a @Route yet.
                Log.w(TAG, "no routes in " + rootName);
            } catch (Exception e) {
                throw new IllegalStateException("cannot register " + rootName, e);
            }
        }
    }
}
