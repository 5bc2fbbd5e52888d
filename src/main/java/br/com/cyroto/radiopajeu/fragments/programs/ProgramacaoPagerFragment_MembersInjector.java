/*
 * Fills the three injected fields of a ProgramacaoPagerFragment, session, accessPlayClient and
 * request, from one provider each. injectMembers asks each provider for an instance on every call
 * and assigns it through the matching static inject method, and each of these can also set its one
 * field on its own. create is a static factory that does the same as the constructor. The
 * assignments reach the fields directly, so they must stay visible within the package.
 */
package br.com.cyroto.radiopajeu.fragments.programs;

import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.service.AccessPlayClient;
import br.com.cyroto.radiopajeu.service.Retrofit.Requests;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgramacaoPagerFragment_MembersInjector implements MembersInjector<ProgramacaoPagerFragment> {
  private final Provider<Sessao> sessionProvider;

  private final Provider<AccessPlayClient> accessPlayClientProvider;

  private final Provider<Requests> requestProvider;

  public ProgramacaoPagerFragment_MembersInjector(Provider<Sessao> sessionProvider,
      Provider<AccessPlayClient> accessPlayClientProvider, Provider<Requests> requestProvider) {
    this.sessionProvider = sessionProvider;
    this.accessPlayClientProvider = accessPlayClientProvider;
    this.requestProvider = requestProvider;
  }

  public static MembersInjector<ProgramacaoPagerFragment> create(Provider<Sessao> sessionProvider,
      Provider<AccessPlayClient> accessPlayClientProvider, Provider<Requests> requestProvider) {
    return new ProgramacaoPagerFragment_MembersInjector(sessionProvider, accessPlayClientProvider, requestProvider);
  }

  @Override
  public void injectMembers(ProgramacaoPagerFragment instance) {
    // The order matters only within this method; all three fields are set before injectMembers
    // returns, and onCreate needs session to read the user.
    injectSession(instance, sessionProvider.get());
    injectAccessPlayClient(instance, accessPlayClientProvider.get());
    injectRequest(instance, requestProvider.get());
  }

  public static void injectSession(ProgramacaoPagerFragment instance, Sessao session) {
    instance.session = session;
  }

  public static void injectAccessPlayClient(ProgramacaoPagerFragment instance,
      AccessPlayClient accessPlayClient) {
    instance.accessPlayClient = accessPlayClient;
  }

  public static void injectRequest(ProgramacaoPagerFragment instance, Requests request) {
    instance.request = request;
  }
}
