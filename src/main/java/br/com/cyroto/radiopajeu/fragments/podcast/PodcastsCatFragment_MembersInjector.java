/*
 * Sets PodcastsCatFragment's two @Inject fields from providers. injectMembers asks each provider
 * for a value at call time, session first and then the client. The static helpers assign straight
 * to the fields, which is why those fields are package-visible rather than private. Every
 * injectMembers call takes new values from the providers, so whether instances are shared depends
 * on how the providers are bound.
 */
package br.com.cyroto.radiopajeu.fragments.podcast;

import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.service.AccessPlayClient;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PodcastsCatFragment_MembersInjector implements MembersInjector<PodcastsCatFragment> {
  private final Provider<Sessao> sessionProvider;

  private final Provider<AccessPlayClient> accessPlayClientProvider;

  public PodcastsCatFragment_MembersInjector(Provider<Sessao> sessionProvider,
      Provider<AccessPlayClient> accessPlayClientProvider) {
    this.sessionProvider = sessionProvider;
    this.accessPlayClientProvider = accessPlayClientProvider;
  }

  // Returns a new injector holding the given providers, the same as calling the constructor.
  public static MembersInjector<PodcastsCatFragment> create(Provider<Sessao> sessionProvider,
      Provider<AccessPlayClient> accessPlayClientProvider) {
    return new PodcastsCatFragment_MembersInjector(sessionProvider, accessPlayClientProvider);
  }

  @Override
  public void injectMembers(PodcastsCatFragment instance) {
    injectSession(instance, sessionProvider.get());
    injectAccessPlayClient(instance, accessPlayClientProvider.get());
  }

  @InjectedFieldSignature("br.com.cyroto.radiopajeu.fragments.podcast.PodcastsCatFragment.session")
  public static void injectSession(PodcastsCatFragment instance, Sessao session) {
    instance.session = session;
  }

  @InjectedFieldSignature("br.com.cyroto.radiopajeu.fragments.podcast.PodcastsCatFragment.accessPlayClient")
  public static void injectAccessPlayClient(PodcastsCatFragment instance,
      AccessPlayClient accessPlayClient) {
    instance.accessPlayClient = accessPlayClient;
  }
}
