package com.evveria.base.datahandling;

import com.evveria.base.api.model.Error;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.io.IOException;

import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Base of the view models' observers: a Result holding data goes to onSuccess, anything else to
 * onError as an Error. Written in Java so that subclasses may take the value as Any or as Any?.
 */
public abstract class ResultObserver<T> extends DisposableObserver<Result<T>> {

    private static final JsonAdapter<Error> ERROR_ADAPTER =
            new Moshi.Builder().add(new KotlinJsonAdapterFactory()).build().adapter(Error.class);

    public abstract void onSuccess(T value);

    public abstract void onError(Error error);

    @Override
    public final void onNext(Result<T> result) {
        T data = result.getData();
        if (data != null) {
            onSuccess(data);
        } else {
            onError(toError(result.getError()));
        }
    }

    @Override
    public final void onError(Throwable e) {
        onError(toError(e));
    }

    @Override
    public final void onComplete() {
    }

    /**
     * An HTTP error becomes the server's Error body, with the HTTP status standing in for a
     * missing error_code; any other failure is the common error.
     */
    public static Error toError(Throwable e) {
        if (!(e instanceof HttpException)) {
            return new Error(Error.COMMON_ERROR_CODE, Error.COMMON_ERROR_MESSAGE, null, null);
        }
        HttpException http = (HttpException) e;
        Response<?> response = http.response();
        ResponseBody errorBody = response == null ? null : response.errorBody();
        Error body = null;
        try {
            if (errorBody != null) body = ERROR_ADAPTER.fromJson(errorBody.source());
        } catch (IOException | JsonDataException notJson) {
            // A body that is not the server's Error leaves only the status.
        }
        if (body == null) return new Error(http.code(), null, null, null);
        Integer code = body.getErrorCode() != null ? body.getErrorCode() : http.code();
        return new Error(code, body.getMessage(), body.getUpdateUrl(), body.isUpdateInApp());
    }
}
