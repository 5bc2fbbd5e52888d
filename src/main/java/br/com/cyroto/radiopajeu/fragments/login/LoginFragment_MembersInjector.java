/*
 * Fills the two injected fields of a LoginFragment from a pair of providers. injectMembers calls
 * get on each provider once per call and writes the results into the fragment's session and
 * request fields through the static injectSession and injectRequest. Those setters can also be
 * called on their own, and create builds an instance from the two providers.
 */
package br.com.cyroto.radiopajeu.fragments.login;

import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.service.Retrofit.Requests;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<Sessao> sessionProvider;

  private final Provider<Requests> requestProvider;

  public LoginFragment_MembersInjector(Provider<Sessao> sessionProvider,
      Provider<Requests> requestProvider) {
    this.sessionProvider = sessionProvider;
    this.requestProvider = requestProvider;
  }

  public static MembersInjector<LoginFragment> create(Provider<Sessao> sessionProvider,
      Provider<Requests> requestProvider) {
    return new LoginFragment_MembersInjector(sessionProvider, requestProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // Session is assigned before request. Each get may return a new or a shared instance,
    // depending on how the provider is bound.
    injectSession(instance, sessionProvider.get());
    injectRequest(instance, requestProvider.get());
  }

  public static void injectSession(LoginFragment instance, Sessao session) {
    instance.session = session;
  }

  public static void injectRequest(LoginFragment instance, Requests request) {
    instance.request = request;
  }
}
