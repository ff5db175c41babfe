/*
 * OkHttp interceptor that passes 2xx responses through and turns every other status into an
 * exception from the XS family, closing the response first. The static checker lets error handlers
 * notify the app's logout listener when a token-invalid error arrives.
 */
package com.ixnevel.corelib.core.network.interceptor;

import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.error.XSTokenInvalidException;
import com.ixnevel.corelib.core.network.error.XSUnKnowException;
import com.galnerex.data.listener.LogoutListener;
import com.galnerex.data.app.AppHolder;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 根据响应码抛出对应的异常
 */

public class ErrorHandingInterceptor implements Interceptor {

    /**
     * 检查是否是Token失效异常
     *
     * @param e throwable
     * @return true,如果为token失效异常,否则false
     */
    public static boolean checkXSTokenInvalidException(Throwable e) {
        // Only XSTokenInvalidException triggers the callback; with no listener registered it still
        // returns true.
        if (e instanceof XSTokenInvalidException) {
            LogoutListener listener = AppHolder.getInstance().getLogoutListener();
            if (listener != null) {
                listener.onTokenInvalid();
            }
            return true;
        }
        return false;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        int code = response.code();

        // 401 is tested before the 4xx range, or it would become an XSNetWorkException. Example:
        // 404 gives XSNetWorkException, 503 gives XSServerException, and a 302 reaching here gives
        // XSUnKnowException.
        if (code >= 200 && code < 300) {
            //请求成功
            return response;
        } else if (code == 401) {
            //token已经失效
            throw closeAfter(response, new XSTokenInvalidException(response));
        } else if (code >= 400 && code < 500) {
            //客户端错误
            throw closeAfter(response, new XSNetWorkException(response));
        } else if (code >= 500 && code < 600) {
            //服务器端错误
            throw closeAfter(response, new XSServerException(response));
        } else {
            //其它服务器错误
            throw closeAfter(response, new XSUnKnowException(response));
        }
    }

    /**
     * Closes the response so its body and connection are released, then returns the same exception
     * with its own type so the caller can throw it.
     */
    private static <T extends Throwable> T closeAfter(Response response, T error) {
        response.close();
        return error;
    }
}
