/*
 * Declares how each shared service is built, one method per type, with the types it needs as
 * parameters; AppComponent calls these through their factories in dependency order and keeps one
 * result of each.
 */
package br.com.cyroto.radiopajeu.di;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.helpers.DefaultApplication;
import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.service.AWSServices;
import br.com.cyroto.radiopajeu.service.AccessPlayClient;
import br.com.cyroto.radiopajeu.service.Retrofit.Requests;

import com.amazonaws.mobileconnectors.apigateway.ApiClientFactory;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * What the app builds once and hands to its screens: the session, the REST and API Gateway
 * clients (addresses from the settings resource) and AWSServices.
 */
@Module
@InstallIn(SingletonComponent.class)
public class MainModule {

    @Provides
    @Singleton
    public HttpLoggingInterceptor provideHttpLoggingInterceptor() {
        // BASIC logs each request's method and URL and each response's code and timing, with no
        // headers or bodies.
        return new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
    }

    @Provides
    @Singleton
    public OkHttpClient provideHttpClient(HttpLoggingInterceptor logging) {
        // Added as an application interceptor, so it logs once per call as the app made it, not
        // once per redirect or retry.
        return new OkHttpClient.Builder().addInterceptor(logging).build();
    }

    @Provides
    @Singleton
    public Retrofit getRetrofitClient(OkHttpClient okHttpClient) {
        // Plain text answers (setRadioListener) need the scalars converter before Gson. Callbacks
        // run on the main thread, as the screens update views from them.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The base address comes from the application context held by DefaultApplication, not from
        // a context parameter, so that context must be set before the first Retrofit is built;
        // Retrofit rejects a base address that does not end in a slash.
        return new Retrofit.Builder()
                .baseUrl(DefaultApplication.getAppContext().getString(R.string.api_base_url))
                .client(okHttpClient)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    public Requests provideRetrofitApi(Retrofit retrofit) {
        // Retrofit turns the annotated methods of Requests into calls on this client.
        return retrofit.create(Requests.class);
    }

    @Provides
    @Singleton
    public AccessPlayClient provideAWSApi(Context context) {
        // Each call on the AccessPlayClient interface becomes a request to the endpoint from the
        // settings resource.
        return new ApiClientFactory().endpoint(context.getString(R.string.api_endpoint))
                .build(AccessPlayClient.class);
    }

    @Provides
    @Singleton
    public AWSServices provideAWSServices(AccessPlayClient accessPlayClient, Sessao session) {
        return new AWSServices(accessPlayClient, session);
    }

    @Provides
    @Singleton
    public Sessao provideSession(Context context) {
        return new Sessao(context);
    }
}
