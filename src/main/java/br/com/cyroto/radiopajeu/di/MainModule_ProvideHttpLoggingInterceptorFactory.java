/*
 * Supplies the HttpLoggingInterceptor. It has no dependencies of its own, so get only calls
 * MainModule.provideHttpLoggingInterceptor on the stored module, and checkNotNullFromProvides
 * rejects a null result.
 */
package br.com.cyroto.radiopajeu.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class MainModule_ProvideHttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final MainModule module;

  public MainModule_ProvideHttpLoggingInterceptorFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideHttpLoggingInterceptor(module);
  }

  public static MainModule_ProvideHttpLoggingInterceptorFactory create(MainModule module) {
    return new MainModule_ProvideHttpLoggingInterceptorFactory(module);
  }

  public static HttpLoggingInterceptor provideHttpLoggingInterceptor(MainModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideHttpLoggingInterceptor());
  }
}
