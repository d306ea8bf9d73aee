package com.rallenex.sfa.network.retrofit;

import com.rallenex.sfa.utils.Constant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one Retrofit instance behind WebApiInterface. Relative paths resolve against
 * Constant.SFA_BASE_URL; the interface's absolute URLs go to their own hosts. Calls return RxJava 1
 * Observables. A String body is sent as plain text (scalars converter, which therefore comes
 * first); every other body and reply is JSON through Gson.
 */
public class ApiClient {

    private static Retrofit retrofit;

    private ApiClient() {

    }

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(Constant.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(Constant.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(Constant.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.SFA_BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
