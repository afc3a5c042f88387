/*
 * Stand-in for the host framework's network client: reads the API interfaces' annotations, makes
 * real HTTP calls with okhttp and parses the answers with gson, returning what each method
 * declares (LiveData of ApiResponse, or Call).
 */
package com.bytedance.ttgame.tob.common.host.framework.network;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The host's network client. */
public class RetrofitService implements IRetrofitService {
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    @Override
    public IRetrofit getRetrofit(String baseUrl) {
        HttpUrl base = HttpUrl.get(baseUrl);
        return new IRetrofit() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T create(Class<T> api) {
                return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    return invoke(base, method, args == null ? new Object[0] : args);
                });
            }
        };
    }

    private Object invoke(HttpUrl base, Method method, Object[] args) {
        Request request = buildRequest(base, method, args);
        ParameterizedType returnType = (ParameterizedType) method.getGenericReturnType();
        if (LiveData.class.isAssignableFrom((Class<?>) returnType.getRawType())) {
            Type bodyType = ((ParameterizedType) returnType.getActualTypeArguments()[0]).getActualTypeArguments()[0];
            MutableLiveData<ApiResponse<Object>> live = new MutableLiveData<>();
            AppExecutors.getInstance().networkIO().execute(() -> {
                try (Response response = client.newCall(request).execute()) {
                    Object body = parse(response, bodyType);
                    live.postValue(new ApiResponse<>(response.code(), body, response.isSuccessful() ? null : response.message(), null));
                } catch (Exception e) {
                    live.postValue(new ApiResponse<>(-1, null, e.getMessage(), e));
                }
            });
            return live;
        }
        return new OkCall<>(request, returnType.getActualTypeArguments()[0]);
    }

    private Request buildRequest(HttpUrl base, Method method, Object[] args) {
        GET get = method.getAnnotation(GET.class);
        POST post = method.getAnnotation(POST.class);
        String path = get != null ? get.value() : post.value();
        boolean commonParams = false;
        Request.Builder builder = new Request.Builder();
        FormBody.Builder form = new FormBody.Builder();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            for (Annotation a : annotations[i]) {
                if (a instanceof Url) {
                    path = (String) args[i];
                }
            }
        }
        HttpUrl.Builder url = (path.isEmpty() ? base : base.resolve(path)).newBuilder();
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            for (Annotation a : annotations[i]) {
                if (a instanceof AddCommonParam) {
                    commonParams = Boolean.TRUE.equals(arg);
                } else if (a instanceof Query && arg != null) {
                    url.addQueryParameter(((Query) a).value(), String.valueOf(arg));
                } else if (a instanceof QueryMap && arg != null) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                        url.addQueryParameter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                    }
                } else if (a instanceof Field && arg != null) {
                    form.add(((Field) a).value(), String.valueOf(arg));
                } else if (a instanceof FieldMap && arg != null) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                        form.add(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                    }
                } else if (a instanceof HeaderList && arg != null) {
                    for (Header h : (List<Header>) arg) {
                        builder.addHeader(h.getName(), h.getValue());
                    }
                }
            }
        }
        String target = url.build().toString();
        if (commonParams) {
            target = ServiceManager.getService(IPluginContext.class).getNetUtils().addCommonParams(target, true, null);
        }
        builder.url(target);
        if (post != null) {
            RequestBody body = form.build();
            builder.post(body);
        }
        return builder.build();
    }

    private Object parse(Response response, Type type) throws IOException {
        String text = response.body() == null ? "" : response.body().string();
        if (type == String.class) {
            return text;
        }
        try {
            return text.isEmpty() ? null : gson.fromJson(text, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A Call over okhttp; enqueue answers on the main thread. */
    private final class OkCall<T> implements Call<T> {
        private final okhttp3.Call call;
        private final Type type;

        OkCall(Request request, Type type) {
            this.call = client.newCall(request);
            this.type = type;
        }

        @Override
        @SuppressWarnings("unchecked")
        public SsResponse<T> execute() throws IOException {
            try (Response response = call.execute()) {
                List<Header> headers = new java.util.ArrayList<>();
                for (String name : response.headers().names()) {
                    headers.add(new Header(name, response.header(name)));
                }
                return new SsResponse<>(response.code(), (T) parse(response, type), response.request().url().toString(), headers);
            }
        }

        @Override
        public void enqueue(Callback<T> callback) {
            AppExecutors.getInstance().networkIO().execute(() -> {
                try {
                    SsResponse<T> response = execute();
                    AppExecutors.getInstance().mainThread().execute(() -> callback.onResponse(this, response));
                } catch (IOException e) {
                    AppExecutors.getInstance().mainThread().execute(() -> callback.onFailure(this, e));
                }
            });
        }

        @Override
        public void cancel() {
            call.cancel();
        }
    }
}
