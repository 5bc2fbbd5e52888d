/*
 * Fills PodcastsFragment's single @Inject field, the session, from a provider. injectMembers takes
 * a value from the provider on every call and passes it to the static helper, which writes the
 * package-visible field directly.
 */
package br.com.cyroto.radiopajeu.fragments.podcast;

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
    "rawtypes"
})
public final class PodcastsFragment_MembersInjector implements MembersInjector<PodcastsFragment> {
  private final Provider<Sessao> sessionProvider;

  public PodcastsFragment_MembersInjector(Provider<Sessao> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  // Returns a new injector over the given provider, the same as calling the constructor.
  public static MembersInjector<PodcastsFragment> create(Provider<Sessao> sessionProvider) {
    return new PodcastsFragment_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(PodcastsFragment instance) {
    injectSession(instance, sessionProvider.get());
  }

  @InjectedFieldSignature("br.com.cyroto.radiopajeu.fragments.podcast.PodcastsFragment.session")
  public static void injectSession(PodcastsFragment instance, Sessao session) {
    instance.session = session;
  }
}
