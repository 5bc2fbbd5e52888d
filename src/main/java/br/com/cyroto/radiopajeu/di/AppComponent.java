/*
 * Builds every shared service at most once and fills fragment fields from them. The constructor
 * chains MainModule's factory methods into providers, each wrapped by DoubleCheck, so the first
 * get() creates the object and every later get() returns that same instance. Nothing is created
 * until some screen first asks for it. Each inject method hands the providers a fragment needs to
 * that fragment's MembersInjector, which reads them into its fields, so all screens share one
 * Sessao, one AccessPlayClient and one Requests. session() and awsServices() give out the same
 * instances without injection.
 */
package br.com.cyroto.radiopajeu.di;

import android.content.Context;

import br.com.cyroto.radiopajeu.fragments.NoticiasFragment;
import br.com.cyroto.radiopajeu.fragments.NoticiasFragment_GeneratedInjector;
import br.com.cyroto.radiopajeu.fragments.NoticiasFragment_MembersInjector;
import br.com.cyroto.radiopajeu.fragments.PlayerFragment;
import br.com.cyroto.radiopajeu.fragments.PlayerFragment_GeneratedInjector;
import br.com.cyroto.radiopajeu.fragments.PlayerFragment_MembersInjector;
import br.com.cyroto.radiopajeu.fragments.SobreFragment;
import br.com.cyroto.radiopajeu.fragments.SobreFragment_GeneratedInjector;
import br.com.cyroto.radiopajeu.fragments.SobreFragment_MembersInjector;
import br.com.cyroto.radiopajeu.fragments.login.ConfirmaFragment;
import br.com.cyroto.radiopajeu.fragments.login.ConfirmaFragment_GeneratedInjector;
import br.com.cyroto.radiopajeu.fragments.login.ConfirmaFragment_MembersInjector;
import br.com.cyroto.radiopajeu.fragments.login.EsqueciSenhaFragment;
import br.com.cyroto.radiopajeu.fragments.login.EsqueciSenhaFragment_GeneratedInjector;
import br.com.cyroto.radiopajeu.fragments.login.EsqueciSenhaFragment_MembersInjector;
import br.com.cyroto.radiopajeu.fragments.login.LoginFragment;
import br.com.cyroto.radiopajeu.fragments.login.LoginFragment_GeneratedInjector;
import br.com.cyroto.radiopajeu.fragments.login.LoginFragment_MembersInjector;
import br.com.cyroto.radiopajeu.fragments.login.NovaSenhaFragment;
import br.com.cyroto.radiopajeu.fragments.login.NovaSenhaFragment_GeneratedInjector;
import br.com.cyroto.radiopajeu.fragments.login.NovaSenhaFragment_MembersInjector;
import br.com.cyroto.radiopajeu.fragments.podcast.PodcastsCatFragment;
import br.com.cyroto.radiopajeu.fragments.podcast.PodcastsCatFragment_GeneratedInjector;
import br.com.cyroto.radiopajeu.fragments.podcast.PodcastsCatFragment_MembersInjector;
import br.com.cyroto.radiopajeu.fragments.podcast.PodcastsFragment;
import br.com.cyroto.radiopajeu.fragments.podcast.PodcastsFragment_GeneratedInjector;
import br.com.cyroto.radiopajeu.fragments.podcast.PodcastsFragment_MembersInjector;
import br.com.cyroto.radiopajeu.fragments.programs.ProgramacaoDiaFragment;
import br.com.cyroto.radiopajeu.fragments.programs.ProgramacaoDiaFragment_GeneratedInjector;
import br.com.cyroto.radiopajeu.fragments.programs.ProgramacaoDiaFragment_MembersInjector;
import br.com.cyroto.radiopajeu.fragments.programs.ProgramacaoFragment;
import br.com.cyroto.radiopajeu.fragments.programs.ProgramacaoFragment_GeneratedInjector;
import br.com.cyroto.radiopajeu.fragments.programs.ProgramacaoFragment_MembersInjector;
import br.com.cyroto.radiopajeu.fragments.programs.ProgramacaoPagerFragment;
import br.com.cyroto.radiopajeu.fragments.programs.ProgramacaoPagerFragment_GeneratedInjector;
import br.com.cyroto.radiopajeu.fragments.programs.ProgramacaoPagerFragment_MembersInjector;
import br.com.cyroto.radiopajeu.fragments.promos.PromocoesPagerFragment;
import br.com.cyroto.radiopajeu.fragments.promos.PromocoesPagerFragment_MembersInjector;
import br.com.cyroto.radiopajeu.fragments.wall.MuralFragment;
import br.com.cyroto.radiopajeu.fragments.wall.MuralFragment_GeneratedInjector;
import br.com.cyroto.radiopajeu.fragments.wall.MuralFragment_MembersInjector;
import br.com.cyroto.radiopajeu.fragments.wall.NewPostFragment;
import br.com.cyroto.radiopajeu.fragments.wall.NewPostFragment_GeneratedInjector;
import br.com.cyroto.radiopajeu.fragments.wall.NewPostFragment_MembersInjector;
import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.service.AWSServices;
import br.com.cyroto.radiopajeu.service.AccessPlayClient;
import br.com.cyroto.radiopajeu.service.Retrofit.Requests;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

/**
 * The app's one component, written by hand as no annotation processor runs: MainModule's
 * factories as singletons, and the checked-in MembersInjectors for each screen. DefaultApplication
 * creates it; each Hilt_ base injects its fragment through it in onAttach.
 */
public final class AppComponent implements
        NoticiasFragment_GeneratedInjector,
        PlayerFragment_GeneratedInjector,
        SobreFragment_GeneratedInjector,
        ConfirmaFragment_GeneratedInjector,
        EsqueciSenhaFragment_GeneratedInjector,
        LoginFragment_GeneratedInjector,
        NovaSenhaFragment_GeneratedInjector,
        PodcastsCatFragment_GeneratedInjector,
        PodcastsFragment_GeneratedInjector,
        ProgramacaoDiaFragment_GeneratedInjector,
        ProgramacaoFragment_GeneratedInjector,
        ProgramacaoPagerFragment_GeneratedInjector,
        MuralFragment_GeneratedInjector,
        NewPostFragment_GeneratedInjector {
    /**
     * These are fields because the inject methods need them after construction; the HTTP providers
     * stay local, as only requestsProvider uses them.
     */
    private final Provider<Sessao> sessionProvider;
    private final Provider<AccessPlayClient> accessPlayClientProvider;
    private final Provider<Requests> requestsProvider;
    private final Provider<AWSServices> awsServicesProvider;

    public AppComponent(Context context) {
        MainModule module = new MainModule();
        // Always yields the context given to the constructor; Sessao and AccessPlayClient are
        // built from it and live as long as the component.
        Provider<Context> contextProvider = () -> context;
        // Each provider is created after the providers it is given, since the factories take them
        // as arguments; awsServicesProvider comes last because it needs both the session and the
        // API Gateway client providers.
        sessionProvider = DoubleCheck.provider(MainModule_ProvideSessionFactory.create(module, contextProvider));
        accessPlayClientProvider = DoubleCheck.provider(MainModule_ProvideAWSApiFactory.create(module, contextProvider));
        // The REST chain goes logging interceptor, then OkHttpClient, then Retrofit, then
        // Requests; the first get on requestsProvider builds all four in that order, and later
        // gets reuse them.
        Provider<HttpLoggingInterceptor> loggingProvider = DoubleCheck.provider(MainModule_ProvideHttpLoggingInterceptorFactory.create(module));
        Provider<OkHttpClient> httpClientProvider = DoubleCheck.provider(MainModule_ProvideHttpClientFactory.create(module, loggingProvider));
        Provider<Retrofit> retrofitProvider = DoubleCheck.provider(MainModule_GetRetrofitClientFactory.create(module, httpClientProvider));
        requestsProvider = DoubleCheck.provider(MainModule_ProvideRetrofitApiFactory.create(module, retrofitProvider));
        // Because it is given the same DoubleCheck providers, the AWSServices built here holds the
        // very Sessao and AccessPlayClient the fragments receive.
        awsServicesProvider = DoubleCheck.provider(MainModule_ProvideAWSServicesFactory.create(module, accessPlayClientProvider, sessionProvider));
    }

    /**
     * Returns the shared session, creating it from the context on the first call from any caller;
     * screens without an inject method take their session from here.
     */
    public Sessao session() {
        return sessionProvider.get();
    }

    /**
     * The first call also creates the session and the API Gateway client if no screen has done so
     * yet.
     */
    public AWSServices awsServices() {
        return awsServicesProvider.get();
    }

    @Override
    public void injectNoticiasFragment(NoticiasFragment noticiasFragment) {
        // A new MembersInjector is made on each call, but it only reads the shared providers, so
        // injecting many fragments creates no new services.
        NoticiasFragment_MembersInjector.create(sessionProvider).injectMembers(noticiasFragment);
    }

    @Override
    public void injectPlayerFragment(PlayerFragment playerFragment) {
        // Player takes the session, the API Gateway client and the REST interface, the widest set
        // here along with ProgramacaoPagerFragment.
        PlayerFragment_MembersInjector.create(sessionProvider, accessPlayClientProvider, requestsProvider).injectMembers(playerFragment);
    }

    @Override
    public void injectSobreFragment(SobreFragment sobreFragment) {
        SobreFragment_MembersInjector.create(sessionProvider).injectMembers(sobreFragment);
    }

    @Override
    public void injectConfirmaFragment(ConfirmaFragment confirmaFragment) {
        ConfirmaFragment_MembersInjector.create(sessionProvider).injectMembers(confirmaFragment);
    }

    @Override
    public void injectEsqueciSenhaFragment(EsqueciSenhaFragment esqueciSenhaFragment) {
        EsqueciSenhaFragment_MembersInjector.create(sessionProvider).injectMembers(esqueciSenhaFragment);
    }

    @Override
    public void injectLoginFragment(LoginFragment loginFragment) {
        // Login gets the REST interface as well as the session.
        LoginFragment_MembersInjector.create(sessionProvider, requestsProvider).injectMembers(loginFragment);
    }

    @Override
    public void injectNovaSenhaFragment(NovaSenhaFragment novaSenhaFragment) {
        NovaSenhaFragment_MembersInjector.create(sessionProvider).injectMembers(novaSenhaFragment);
    }

    @Override
    public void injectPodcastsCatFragment(PodcastsCatFragment podcastsCatFragment) {
        PodcastsCatFragment_MembersInjector.create(sessionProvider, accessPlayClientProvider).injectMembers(podcastsCatFragment);
    }

    @Override
    public void injectPodcastsFragment(PodcastsFragment podcastsFragment) {
        PodcastsFragment_MembersInjector.create(sessionProvider).injectMembers(podcastsFragment);
    }

    @Override
    public void injectProgramacaoDiaFragment(ProgramacaoDiaFragment programacaoDiaFragment) {
        // The day schedule also gets the REST interface, like login.
        ProgramacaoDiaFragment_MembersInjector.create(sessionProvider, requestsProvider).injectMembers(programacaoDiaFragment);
    }

    @Override
    public void injectProgramacaoFragment(ProgramacaoFragment programacaoFragment) {
        ProgramacaoFragment_MembersInjector.create(sessionProvider).injectMembers(programacaoFragment);
    }

    @Override
    public void injectProgramacaoPagerFragment(ProgramacaoPagerFragment programacaoPagerFragment) {
        ProgramacaoPagerFragment_MembersInjector.create(sessionProvider, accessPlayClientProvider, requestsProvider).injectMembers(programacaoPagerFragment);
    }

    /**
     * Not part of any injector interface, so code that injects this fragment must hold the
     * AppComponent type itself.
     */
    public void injectPromocoesPagerFragment(PromocoesPagerFragment promocoesPagerFragment) {
        PromocoesPagerFragment_MembersInjector.create(sessionProvider).injectMembers(promocoesPagerFragment);
    }

    @Override
    public void injectMuralFragment(MuralFragment muralFragment) {
        // The wall screens get the API Gateway client rather than the REST interface.
        MuralFragment_MembersInjector.create(sessionProvider, accessPlayClientProvider).injectMembers(muralFragment);
    }

    @Override
    public void injectNewPostFragment(NewPostFragment newPostFragment) {
        NewPostFragment_MembersInjector.create(sessionProvider, accessPlayClientProvider).injectMembers(newPostFragment);
    }
}
