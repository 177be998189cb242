/*
 * Builds one shared Retrofit client when the class loads and publishes its ApiService proxy
 * through the static service field. Requests go over an OkHttp client with long timeouts and a
 * pinned certificate for the server host. Responses are parsed with Gson, and callbacks are
 * delivered on the Android main thread.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class ApiClient {

    // Set before instance below: its constructor reads it; -Dapi.base_url overrides the default.
    private final static String BASE_URL = System.getProperty("api.base_url", "https://appserver.example/App/StepupChallange/API/");

    public final static ApiClient instance = new ApiClient();

    /**
     * Has no initializer of its own, so the value the constructor writes during class
     * initialization is kept.
     */
    public static ApiService service;


    private ApiClient() {
        CertificatePinner pinner = new CertificatePinner.Builder()
                .add("appserver.example", "sha256/cumUe7nK6kQoUy+Ewy8RhAyJXR8M1MUO0jINnqVjAzI=")
                .build();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .retryOnConnectionFailure(true)
                .certificatePinner(pinner)
                .build();

        Gson gson = new Gson();
        Retrofit retrofitClient = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
        service = retrofitClient.create(ApiService.class);
    }
}
