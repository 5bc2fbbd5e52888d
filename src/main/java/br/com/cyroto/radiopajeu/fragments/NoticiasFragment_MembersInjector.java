/*
 * Fills NoticiasFragment's session field. injectMembers asks the Sessao provider for an instance
 * and passes it to injectSession, which assigns the package-visible field directly. The fragment's
 * onCreate reads settings through that field, so injection must happen before it runs.
 */
package br.com.cyroto.radiopajeu.fragments;

import br.com.cyroto.radiopajeu.helpers.Sessao;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "ArraysAsListWithZeroOrOneArgument"
})
public final class NoticiasFragment_MembersInjector implements MembersInjector<NoticiasFragment> {
  private final Provider<Sessao> sessionProvider;

  public NoticiasFragment_MembersInjector(Provider<Sessao> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<NoticiasFragment> create(Provider<Sessao> sessionProvider) {
    return new NoticiasFragment_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(NoticiasFragment instance) {
    // The provider is queried on every injectMembers call, so each injection gets whatever Sessao
    // the provider returns at that time.
    injectSession(instance, sessionProvider.get());
  }

  @InjectedFieldSignature("br.com.cyroto.radiopajeu.fragments.NoticiasFragment.session")
  public static void injectSession(NoticiasFragment instance, Sessao session) {
    instance.session = session;
  }
}
