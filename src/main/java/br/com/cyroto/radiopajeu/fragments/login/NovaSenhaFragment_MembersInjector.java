/*
 * Fills the session field of a NovaSenhaFragment from a provider. injectMembers asks the provider
 * for a value on every call and passes it to the static injectSession, which can also be called
 * directly. create builds an instance from the provider.
 */
package br.com.cyroto.radiopajeu.fragments.login;

import br.com.cyroto.radiopajeu.helpers.Sessao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NovaSenhaFragment_MembersInjector implements MembersInjector<NovaSenhaFragment> {
  private final Provider<Sessao> sessionProvider;

  public NovaSenhaFragment_MembersInjector(Provider<Sessao> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<NovaSenhaFragment> create(Provider<Sessao> sessionProvider) {
    return new NovaSenhaFragment_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(NovaSenhaFragment instance) {
    injectSession(instance, sessionProvider.get());
  }

  public static void injectSession(NovaSenhaFragment instance, Sessao session) {
    instance.session = session;
  }
}
