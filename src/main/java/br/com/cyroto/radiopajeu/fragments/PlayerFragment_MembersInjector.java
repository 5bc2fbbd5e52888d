/*
 * Fills PlayerFragment's three @Inject fields from providers. injectMembers asks each provider for
 * a value and assigns session, accessPlayClient and request, in that order. The static inject
 * methods set one field each and can be called without an instance of this class. They write the
 * fields directly, which works because those fields are package-private and this class sits in the
 * same package.
 */
package br.com.cyroto.radiopajeu.fragments;

import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.service.AccessPlayClient;
import br.com.cyroto.radiopajeu.service.Retrofit.Requests;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PlayerFragment_MembersInjector implements MembersInjector<PlayerFragment> {
  // get is called on each provider every time injectMembers runs, so whether fragments share an
  // instance depends on how each provider is scoped.
  private final Provider<Sessao> sessionProvider;

  private final Provider<AccessPlayClient> accessPlayClientProvider;

  private final Provider<Requests> requestProvider;

  public PlayerFragment_MembersInjector(Provider<Sessao> sessionProvider,
      Provider<AccessPlayClient> accessPlayClientProvider, Provider<Requests> requestProvider) {
    this.sessionProvider = sessionProvider;
    this.accessPlayClientProvider = accessPlayClientProvider;
    this.requestProvider = requestProvider;
  }

  public static MembersInjector<PlayerFragment> create(Provider<Sessao> sessionProvider,
      Provider<AccessPlayClient> accessPlayClientProvider, Provider<Requests> requestProvider) {
    return new PlayerFragment_MembersInjector(sessionProvider, accessPlayClientProvider, requestProvider);
  }

  @Override
  public void injectMembers(PlayerFragment instance) {
    injectSession(instance, sessionProvider.get());
    injectAccessPlayClient(instance, accessPlayClientProvider.get());
    injectRequest(instance, requestProvider.get());
  }

  public static void injectSession(PlayerFragment instance, Sessao session) {
    instance.session = session;
  }

  public static void injectAccessPlayClient(PlayerFragment instance,
      AccessPlayClient accessPlayClient) {
    instance.accessPlayClient = accessPlayClient;
  }

  public static void injectRequest(PlayerFragment instance, Requests request) {
    instance.request = request;
  }
}
