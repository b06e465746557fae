/*
 * Declares three Retrofit form-encoded POST calls, to the check, update and version paths under
 * the base URL. Each call sends its payload as one jsonText field and expects a BaseBean reply.
 */
package com.brarono.fishtank.http;

import com.brarono.fishtank.entity.http.BaseBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIService {
    @FormUrlEncoded
    @POST("check")
    Call<BaseBean> postCheck(@Field("jsonText") String jsonText);

    @FormUrlEncoded
    @POST("update")
    Call<BaseBean> postUpdate(@Field("jsonText") String jsonText);

    @FormUrlEncoded
    @POST("version")
    Call<BaseBean> postVersion(@Field("jsonText") String jsonText);
}
