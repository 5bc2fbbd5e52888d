/*
 * Dagger members injector for PromocoesPagerFragment: it holds a provider of Sessao and, when
 * asked to inject an instance, takes one Sessao from that provider and writes it straight into the
 * fragment's session field.
 */
package br.com.cyroto.radiopajeu.fragments.promos;

import br.com.cyroto.radiopajeu.helpers.Sessao;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class PromocoesPagerFragment_MembersInjector implements MembersInjector<PromocoesPagerFragment> {
  private final Provider<Sessao> sessionProvider;

  public PromocoesPagerFragment_MembersInjector(Provider<Sessao> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<PromocoesPagerFragment> create(Provider<Sessao> sessionProvider) {
    return new PromocoesPagerFragment_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(PromocoesPagerFragment instance) {
    // A new get() runs on each injection, so whether fragments share one Sessao depends on how the
    // provider is bound.
    injectSession(instance, sessionProvider.get());
  }

  @InjectedFieldSignature("br.com.cyroto.radiopajeu.fragments.promos.PromocoesPagerFragment.session")
  public static void injectSession(PromocoesPagerFragment instance, Sessao session) {
    instance.session = session;
  }
}
