/*
 * Supplies the Sessao used by other providers and by injected fields. get takes a Context from its
 * provider and passes it to MainModule.provideSession. A null session from the module fails in
 * checkNotNullFromProvides instead of being handed out.
 */
package br.com.cyroto.radiopajeu.di;

import android.content.Context;

import br.com.cyroto.radiopajeu.helpers.Sessao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideSessionFactory implements Factory<Sessao> {
  private final MainModule module;

  private final Provider<Context> contextProvider;

  public MainModule_ProvideSessionFactory(MainModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Sessao get() {
    return provideSession(module, contextProvider.get());
  }

  public static MainModule_ProvideSessionFactory create(MainModule module,
      Provider<Context> contextProvider) {
    return new MainModule_ProvideSessionFactory(module, contextProvider);
  }

  public static Sessao provideSession(MainModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideSession(context));
  }
}
