/*
 * Fills the Sessao field of an EsqueciSenhaFragment. The constructor, or create, keeps a Provider.
 * injectMembers asks it for one Sessao and passes that to injectSession, which assigns the field
 * directly.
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
public final class EsqueciSenhaFragment_MembersInjector implements MembersInjector<EsqueciSenhaFragment> {
  private final Provider<Sessao> sessionProvider;

  public EsqueciSenhaFragment_MembersInjector(Provider<Sessao> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<EsqueciSenhaFragment> create(Provider<Sessao> sessionProvider) {
    return new EsqueciSenhaFragment_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(EsqueciSenhaFragment instance) {
    // The provider is asked once for each injected fragment. Whether two fragments share a Sessao
    // depends on the type's binding.
    injectSession(instance, sessionProvider.get());
  }

  @InjectedFieldSignature("br.com.cyroto.radiopajeu.fragments.login.EsqueciSenhaFragment.session")
  public static void injectSession(EsqueciSenhaFragment instance, Sessao session) {
    instance.session = session;
  }
}
