/*
 * Routes Retrofit replies for the app's requests. A successful HTTP reply whose BaseBean body has
 * code 0 goes to the subclass's onSuccess. Every other outcome calls onFinish, and a non-zero code
 * also toasts the server's info text.
 */
package com.brarono.fishtank.http;

import android.content.Context;
import android.widget.Toast;

import com.brarono.fishtank.entity.http.BaseBean;
import com.google.gson.stream.MalformedJsonException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 所有的接口回调在这里分发
 */
public abstract class BaseCallBack<T> implements Callback<T> {
    private Context context;

    public BaseCallBack(Context context) {
        this.context = context;
    }

    /**
     * Hook for every outcome other than success, including the offline path in ClientNetworkUtils.
     * Subclasses override it to undo UI state such as a loading dialog. onSuccess does not call
     * it.
     */
    protected void onFinish() {

    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            // The body is cast to BaseBean, so T must be BaseBean or a subtype.
            BaseBean bean = (BaseBean) response.body();
            if (bean != null) {
                if (bean.getCode() == 0) {
                    onSuccess(response.body());
                } else {
                    onFinish();
                    //这里处理逻辑错误
                    Toast.makeText(context, bean.getInfo(), Toast.LENGTH_SHORT).show();
                }
            } else {
                onFinish();
            }
        } else {
            onFinish();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Exception e = new Exception(t);
        //这里处理网络异常逻辑
        onFinish();
        if (e instanceof MalformedJsonException) {
        }
    }


    protected abstract void onSuccess(T data);
}
