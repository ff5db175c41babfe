/*
 * Builds one process-wide Retrofit from the base URL held by AppHolder and hands out service
 * proxies created from it on first use. Requests pass through OkHttp interceptors for logging,
 * headers, parameters and error handling. TLS uses the platform's default trust store. When
 * AppHolder flags a rebuild, instance() replaces the whole Api, so every cached service is
 * recreated against the current base URL.
 */
package com.ixnevel.corelib.core.network;

import com.ixnevel.corelib.core.network.covert.XSGsonConvert;
import com.ixnevel.corelib.core.network.interceptor.ErrorHandingInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestParamsInterceptor;
import com.ixnevel.corelib.core.network.service.UserService;
import com.ixnevel.corelib.core.network.service.mockexam.MockExamService;
import com.ixnevel.corelib.core.network.service.practice.PracticeService;
import com.ixnevel.corelib.core.network.service.task.TaskService;
import com.ixnevel.corelib.core.oldnetwork.APIService;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.data.app.AppHolder;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 统一管理retrofit
 */
public class Api {

  private UserService mUserService;
  private Retrofit mRetrofit;
  private MockExamService mMockExamService;
  private TaskService mTaskService;
  private APIService mApiService;
  private PracticeService mPracticeService;

  /**
   * Created eagerly when the class loads, so AppHolder must already hold a base URL by then.
   */
  private static Api instance = new Api();

  /**
   * Synchronized, so the rebuild check and the flag reset happen together, and two callers cannot
   * both build a new Api for one flag. Callers that kept an older Api or its services keep using
   * the old base URL.
   */
  public static synchronized Api instance() {
    if (AppHolder.getInstance().needRebuildApi()) {
      instance = new Api();
      AppHolder.getInstance().setNeedRebuildApi(false);
    }
    return instance;
  }

  private Api() {
    initRetrofit(AppHolder.getInstance().getBaseUrl());
  }

  private void initRetrofit(String baseUrl) {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // Application interceptors run in the order they are added. Logging is first, so the logged
    // request does not show changes made by the later interceptors.
    builder.addInterceptor(buildHttpLoggingInterceptor());
    builder.addInterceptor(new RequestHeaderInterceptor());
    builder.addInterceptor(new RequestParamsInterceptor());
    builder.addInterceptor(new ErrorHandingInterceptor());
    // If trust setup throws, the builder keeps OkHttp's default SSL configuration and the client
    // is still built.
    addTrustManager(builder);
    OkHttpClient okHttpClient = builder.build();
    // Converter factories are tried in order: scalars handles String and primitive types, and all
    // other bodies go to XSGsonConvert.
    mRetrofit = new Retrofit.Builder().client(okHttpClient)
        .baseUrl(baseUrl)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(XSGsonConvert.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build();
  }

  /**
   * Initialising the factory with a null KeyStore loads the platform's default CA certificates.
   * The first trust manager is cast to X509TrustManager and passed with the socket factory. Any of
   * the caught exceptions leaves the builder unchanged.
   */
  private void addTrustManager(OkHttpClient.Builder builder) {
    X509TrustManager trustManager;
    SSLSocketFactory sslSocketFactory;
    try {
      // Use the platform's default trust store
      TrustManagerFactory trustManagerFactory =
          TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      trustManagerFactory.init((KeyStore) null);
      trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
      final TrustManager[] trustManagers = new TrustManager[] { trustManager };
      final SSLContext sslContext = SSLContext.getInstance("TLS");
      sslContext.init(null, trustManagers, new SecureRandom());
      sslSocketFactory = sslContext.getSocketFactory();
      builder.sslSocketFactory(sslSocketFactory, trustManager);
    } catch (KeyManagementException e) {
      e.printStackTrace();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (KeyStoreException e) {
      e.printStackTrace();
    }
  }

  private Interceptor buildHttpLoggingInterceptor() {
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(
        message -> LogUtils.debug(message));
    // Debug builds log full headers and bodies through LogUtils.debug, and other builds log
    // nothing.
    interceptor.setLevel(AppHolder.getInstance().isDebug() ?
            HttpLoggingInterceptor.Level.BODY
        : HttpLoggingInterceptor.Level.NONE);
    return interceptor;
  }

  /**
   * Proxies are cached per Api instance. The getters are not synchronized, so concurrent first
   * calls may each create a proxy and the last one is kept.
   */
  public MockExamService getMockExamService() {
    if (mMockExamService == null) {
      mMockExamService = createService(MockExamService.class);
    }
    return mMockExamService;
  }

  public UserService getUserService() {
    if (mUserService == null) {
      mUserService = createService(UserService.class);
    }
    return mUserService;
  }

  public TaskService getTaskService() {
    if (mTaskService == null) {
      mTaskService = createService(TaskService.class);
    }
    return mTaskService;
  }

  public APIService getApiService() {
    if (mApiService == null) {
      mApiService = createService(APIService.class);
    }
    return mApiService;
  }

  private <T> T createService(final Class<T> service) {
    return mRetrofit.create(service);
  }

  public PracticeService getPracticeService() {
    if (mPracticeService == null) {
      mPracticeService = createService(PracticeService.class);
    }
    return mPracticeService;
  }
}
