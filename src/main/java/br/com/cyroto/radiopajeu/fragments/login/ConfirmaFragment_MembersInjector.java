/*
 * Fills the Sessao field of a ConfirmaFragment. The constructor, or create, stores a Provider.
 * injectMembers takes one Sessao from it and hands it to injectSession, which assigns the field.
 */
package br.com.cyroto.radiopajeu.fragments.login;

import br.com.cyroto.radiopajeu.helpers.Sessao;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConfirmaFragment_MembersInjector implements MembersInjector<ConfirmaFragment> {
  private final Provider<Sessao> sessionProvider;

  public ConfirmaFragment_MembersInjector(Provider<Sessao> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<ConfirmaFragment> create(Provider<Sessao> sessionProvider) {
    return new ConfirmaFragment_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(ConfirmaFragment instance) {
    // The provider is queried once for each injected instance. Whether instances share a Sessao
    // depends on how that type is bound.
    injectSession(instance, sessionProvider.get());
  }

  @InjectedFieldSignature("br.com.cyroto.radiopajeu.fragments.login.ConfirmaFragment.session")
  public static void injectSession(ConfirmaFragment instance, Sessao session) {
    instance.session = session;
  }
}
