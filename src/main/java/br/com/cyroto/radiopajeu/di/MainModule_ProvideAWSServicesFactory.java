/*
 * Supplies AWSServices built from two dependencies: an AccessPlayClient and a Sessao, each taken
 * from its own provider. get fetches both and passes them to MainModule.provideAWSServices. The
 * static method rejects a null result before it is handed out.
 */
package br.com.cyroto.radiopajeu.di;

import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.service.AWSServices;
import br.com.cyroto.radiopajeu.service.AccessPlayClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideAWSServicesFactory implements Factory<AWSServices> {
  private final MainModule module;

  private final Provider<AccessPlayClient> accessPlayClientProvider;

  private final Provider<Sessao> sessionProvider;

  public MainModule_ProvideAWSServicesFactory(MainModule module,
      Provider<AccessPlayClient> accessPlayClientProvider, Provider<Sessao> sessionProvider) {
    this.module = module;
    this.accessPlayClientProvider = accessPlayClientProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public AWSServices get() {
    // Every get queries the AccessPlayClient provider first and then the session provider. The
    // services object is built from whatever the two providers supply at that call.
    return provideAWSServices(module, accessPlayClientProvider.get(), sessionProvider.get());
  }

  public static MainModule_ProvideAWSServicesFactory create(MainModule module,
      Provider<AccessPlayClient> accessPlayClientProvider, Provider<Sessao> sessionProvider) {
    return new MainModule_ProvideAWSServicesFactory(module, accessPlayClientProvider, sessionProvider);
  }

  public static AWSServices provideAWSServices(MainModule instance,
      AccessPlayClient accessPlayClient, Sessao session) {
    return Preconditions.checkNotNullFromProvides(instance.provideAWSServices(accessPlayClient, session));
  }
}
