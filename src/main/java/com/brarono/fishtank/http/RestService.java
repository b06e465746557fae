/*
 * Builds the single Retrofit APIService the app uses. It has an OkHttp client that logs full
 * request and response bodies and has a one-minute connect timeout, Gson conversion of replies,
 * and a base URL read from a system property or a default.
 */
package com.brarono.fishtank.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 单例模式，对retrofit在这里进行的对http封装
 */
public class RestService {
    private static APIService instance;

    private RestService() {

    }
    //接口初始化，设置timeout
    private APIService createService() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .connectTimeout(1L, TimeUnit.MINUTES)
                .build();

        // The system property fishtank.server.url points the app at another server.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("fishtank.server.url", "http://server.example/fishTank/index.php/Fish/"))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(APIService.class);
    }
    //单例模式实现线程同步。
    public synchronized static APIService getInstance() {
        if (instance == null) {
            instance = new RestService().createService();
        }
        return instance;
    }
}
