/*
 * Supplies the OkHttpClient by taking an HttpLoggingInterceptor from its provider and passing it
 * to MainModule.provideHttpClient. A null client from the module fails in
 * checkNotNullFromProvides.
 */
package br.com.cyroto.radiopajeu.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class MainModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final MainModule module;

  private final Provider<HttpLoggingInterceptor> loggingProvider;

  public MainModule_ProvideHttpClientFactory(MainModule module,
      Provider<HttpLoggingInterceptor> loggingProvider) {
    this.module = module;
    this.loggingProvider = loggingProvider;
  }

  @Override
  public OkHttpClient get() {
    // The interceptor is fetched from loggingProvider on each get, so the client is built around
    // whatever instance that provider returns at that moment.
    return provideHttpClient(module, loggingProvider.get());
  }

  public static MainModule_ProvideHttpClientFactory create(MainModule module,
      Provider<HttpLoggingInterceptor> loggingProvider) {
    return new MainModule_ProvideHttpClientFactory(module, loggingProvider);
  }

  public static OkHttpClient provideHttpClient(MainModule instance,
      HttpLoggingInterceptor logging) {
    return Preconditions.checkNotNullFromProvides(instance.provideHttpClient(logging));
  }
}
