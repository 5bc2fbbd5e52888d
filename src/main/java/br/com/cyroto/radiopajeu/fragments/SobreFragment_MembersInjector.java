/*
 * Fills SobreFragment's only @Inject field, session, by calling the provider each time
 * injectMembers runs. The static injectSession sets that package-private field directly, without
 * needing an instance of this class.
 */
package br.com.cyroto.radiopajeu.fragments;

import br.com.cyroto.radiopajeu.helpers.Sessao;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SobreFragment_MembersInjector implements MembersInjector<SobreFragment> {
  private final Provider<Sessao> sessionProvider;

  public SobreFragment_MembersInjector(Provider<Sessao> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<SobreFragment> create(Provider<Sessao> sessionProvider) {
    return new SobreFragment_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(SobreFragment instance) {
    injectSession(instance, sessionProvider.get());
  }

  public static void injectSession(SobreFragment instance, Sessao session) {
    instance.session = session;
  }
}
