/*
 * Fills ProgramacaoDiaFragment's two @Inject fields, the session and the Retrofit requests, from
 * providers. injectMembers gets a value from each provider on every call, session first, and the
 * static helpers assign it to the package-visible field. The session must be set before onCreate,
 * which reads the radio id and user map from it.
 */
package br.com.cyroto.radiopajeu.fragments.programs;

import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.service.Retrofit.Requests;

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
public final class ProgramacaoDiaFragment_MembersInjector implements MembersInjector<ProgramacaoDiaFragment> {
  private final Provider<Sessao> sessionProvider;

  private final Provider<Requests> requestProvider;

  public ProgramacaoDiaFragment_MembersInjector(Provider<Sessao> sessionProvider,
      Provider<Requests> requestProvider) {
    this.sessionProvider = sessionProvider;
    this.requestProvider = requestProvider;
  }

  // Returns a new injector over the two providers, the same as calling the constructor.
  public static MembersInjector<ProgramacaoDiaFragment> create(Provider<Sessao> sessionProvider,
      Provider<Requests> requestProvider) {
    return new ProgramacaoDiaFragment_MembersInjector(sessionProvider, requestProvider);
  }

  @Override
  public void injectMembers(ProgramacaoDiaFragment instance) {
    injectSession(instance, sessionProvider.get());
    injectRequest(instance, requestProvider.get());
  }

  @InjectedFieldSignature("br.com.cyroto.radiopajeu.fragments.programs.ProgramacaoDiaFragment.session")
  public static void injectSession(ProgramacaoDiaFragment instance, Sessao session) {
    instance.session = session;
  }

  @InjectedFieldSignature("br.com.cyroto.radiopajeu.fragments.programs.ProgramacaoDiaFragment.request")
  public static void injectRequest(ProgramacaoDiaFragment instance, Requests request) {
    instance.request = request;
  }
}
