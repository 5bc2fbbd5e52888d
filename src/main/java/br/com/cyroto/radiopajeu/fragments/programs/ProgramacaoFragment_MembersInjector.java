/*
 * Fills the session field of a ProgramacaoFragment from a Sessao provider. injectMembers asks the
 * provider for an instance on each call and assigns it through injectSession, which can also set
 * that one field on its own.
 */
package br.com.cyroto.radiopajeu.fragments.programs;

import br.com.cyroto.radiopajeu.helpers.Sessao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgramacaoFragment_MembersInjector implements MembersInjector<ProgramacaoFragment> {
  private final Provider<Sessao> sessionProvider;

  public ProgramacaoFragment_MembersInjector(Provider<Sessao> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<ProgramacaoFragment> create(Provider<Sessao> sessionProvider) {
    return new ProgramacaoFragment_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(ProgramacaoFragment instance) {
    injectSession(instance, sessionProvider.get());
  }

  public static void injectSession(ProgramacaoFragment instance, Sessao session) {
    instance.session = session;
  }
}
