package com.valvirel.Pro.network.base;

import com.google.gson.Gson;
import com.valvirel.Pro.common.Util.Constants;
import com.valvirel.Pro.common.Util.SPUtil;
import com.valvirel.Pro.network.bean.ExceptionHandle;
import com.valvirel.Pro.network.bean.IResult;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit per server. Type 1: the .asmx services, whose JSON comes inside an XML string
 * element. Type 2: the REST services, which take the stored jwt as the Authorization header. Each
 * request's URL goes through the server setting (Constants.serverUrl) when it is sent.
 */
public class BaseRetrofitManage {
    public static final int TYPE_ASMX = 1;
    public static final int TYPE_REST = 2;

    protected Retrofit retrofit;

    public BaseRetrofitManage(String baseUrl, int type) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(Constants.serverUrl(chain.request().url().toString())).build()));
        if (type == TYPE_REST) {
            client.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("Authorization", SPUtil.getSPLSUtil("jwt_key", "")).build()));
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(type == TYPE_ASMX ? new AsmxConverterFactory() : GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }

    /** Opens the envelope: its data goes on, a refusal becomes a failure with the server's message. */
    public static <T> ObservableTransformer<IResult<T>, T> applyTransformer() {
        return upstream -> upstream
                .flatMap(result -> result.isOk()
                        ? (result.getData() == null ? Observable.<T>empty() : Observable.just(result.getData()))
                        : Observable.<T>error(new ExceptionHandle.ResponseThrowable(result.getMessage(), null)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Keeps the envelope, so that a caller reads the result code itself. */
    public static <T> ObservableTransformer<T, T> applyFullTransformer() {
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread());
    }

    /** Reads the JSON out of the .asmx answer (<string>{json}</string>) with Gson. */
    private static class AsmxConverterFactory extends Converter.Factory {
        private final Gson gson = new Gson();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return body -> {
                String text = body.string().trim();
                if (!text.startsWith("{") && !text.startsWith("[")) {
                    Element string = Jsoup.parse(text, "", Parser.xmlParser()).selectFirst("string");
                    text = string == null ? text : string.wholeText();
                }
                return gson.fromJson(text, type);
            };
        }
    }
}
