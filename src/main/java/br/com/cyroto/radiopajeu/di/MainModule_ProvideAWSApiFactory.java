/*
 * Supplies an AccessPlayClient on each get by taking a Context from its provider and passing it to
 * MainModule.provideAWSApi. The static provideAWSApi lets a caller that already holds a module and
 * a Context skip the factory. It also rejects a null module result through
 * checkNotNullFromProvides.
 */
package br.com.cyroto.radiopajeu.di;

import android.content.Context;

import br.com.cyroto.radiopajeu.service.AccessPlayClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideAWSApiFactory implements Factory<AccessPlayClient> {
  private final MainModule module;

  private final Provider<Context> contextProvider;

  public MainModule_ProvideAWSApiFactory(MainModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccessPlayClient get() {
    return provideAWSApi(module, contextProvider.get());
  }

  public static MainModule_ProvideAWSApiFactory create(MainModule module,
      Provider<Context> contextProvider) {
    return new MainModule_ProvideAWSApiFactory(module, contextProvider);
  }

  public static AccessPlayClient provideAWSApi(MainModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAWSApi(context));
  }
}
