/*
 * Supplies the Requests API object. get takes a Retrofit from its provider and passes it to
 * MainModule.provideRetrofitApi. The static provideRetrofitApi performs the same call for a caller
 * holding both values, and a null result fails in checkNotNullFromProvides.
 */
package br.com.cyroto.radiopajeu.di;

import br.com.cyroto.radiopajeu.service.Retrofit.Requests;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MainModule_ProvideRetrofitApiFactory implements Factory<Requests> {
  private final MainModule module;

  private final Provider<Retrofit> retrofitProvider;

  public MainModule_ProvideRetrofitApiFactory(MainModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Requests get() {
    return provideRetrofitApi(module, retrofitProvider.get());
  }

  public static MainModule_ProvideRetrofitApiFactory create(MainModule module,
      Provider<Retrofit> retrofitProvider) {
    return new MainModule_ProvideRetrofitApiFactory(module, retrofitProvider);
  }

  public static Requests provideRetrofitApi(MainModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofitApi(retrofit));
  }
}
