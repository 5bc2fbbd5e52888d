/*
 * Dagger members injector for NewPostFragment: it keeps providers for Sessao and AccessPlayClient,
 * and on each injectMembers call it takes one instance from each and assigns it directly to the
 * fragment's package-visible fields.
 */
package br.com.cyroto.radiopajeu.fragments.wall;

import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.service.AccessPlayClient;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class NewPostFragment_MembersInjector implements MembersInjector<NewPostFragment> {
  private final Provider<Sessao> sessionProvider;

  private final Provider<AccessPlayClient> accessPlayClientProvider;

  public NewPostFragment_MembersInjector(Provider<Sessao> sessionProvider,
      Provider<AccessPlayClient> accessPlayClientProvider) {
    this.sessionProvider = sessionProvider;
    this.accessPlayClientProvider = accessPlayClientProvider;
  }

  public static MembersInjector<NewPostFragment> create(Provider<Sessao> sessionProvider,
      Provider<AccessPlayClient> accessPlayClientProvider) {
    return new NewPostFragment_MembersInjector(sessionProvider, accessPlayClientProvider);
  }

  @Override
  public void injectMembers(NewPostFragment instance) {
    // The session is assigned before the client. Each call draws new values from the providers,
    // and their binding decides whether fragments share them.
    injectSession(instance, sessionProvider.get());
    injectAccessPlayClient(instance, accessPlayClientProvider.get());
  }

  /**
   * The static setters let callers that already hold a value fill a single field without a
   * provider; the annotation names the field being written.
   */
  @InjectedFieldSignature("br.com.cyroto.radiopajeu.fragments.wall.NewPostFragment.session")
  public static void injectSession(NewPostFragment instance, Sessao session) {
    instance.session = session;
  }

  @InjectedFieldSignature("br.com.cyroto.radiopajeu.fragments.wall.NewPostFragment.accessPlayClient")
  public static void injectAccessPlayClient(NewPostFragment instance,
      AccessPlayClient accessPlayClient) {
    instance.accessPlayClient = accessPlayClient;
  }
}
