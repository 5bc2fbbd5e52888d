/*
 * Supplies a Retrofit instance to the dependency graph. On each get it takes an OkHttpClient from
 * its provider and passes it to MainModule.getRetrofitClient.
 */
package br.com.cyroto.radiopajeu.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class MainModule_GetRetrofitClientFactory implements Factory<Retrofit> {
  private final MainModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public MainModule_GetRetrofitClientFactory(MainModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return getRetrofitClient(module, okHttpClientProvider.get());
  }

  public static MainModule_GetRetrofitClientFactory create(MainModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new MainModule_GetRetrofitClientFactory(module, okHttpClientProvider);
  }

  public static Retrofit getRetrofitClient(MainModule instance, OkHttpClient okHttpClient) {
    // checkNotNullFromProvides rejects a null result from the module method, so a null Retrofit
    // never reaches the code that asked for it.
    return Preconditions.checkNotNullFromProvides(instance.getRetrofitClient(okHttpClient));
  }
}
