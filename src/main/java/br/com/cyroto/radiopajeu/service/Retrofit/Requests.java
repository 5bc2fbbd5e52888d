/*
 * Lists the Retrofit calls for listener data, favorite programs and the RDS feed, each returning a
 * Call that the caller runs with execute or enqueue. Relative paths resolve against the base URL,
 * while getRDS takes its address through @Url, and an absolute URL there replaces the base.
 */
package br.com.cyroto.radiopajeu.service.Retrofit;

import br.com.cyroto.radiopajeu.models.ResponseMsg;
import br.com.cyroto.radiopajeu.models.listener.Listener;
import br.com.cyroto.radiopajeu.models.listener.RadioListener;
import br.com.cyroto.radiopajeu.models.programs.FavoritarPrograma;
import br.com.cyroto.radiopajeu.models.programs.FavoriteProgram;
import br.com.cyroto.radiopajeu.models.rds.RDS;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * The radio's REST API, on the Retrofit base URL of the settings resource. setRadioListener
 * answers plain text.
 */
public interface Requests {

    @GET
    Call<RDS> getRDS(@Url String url);

    /**
     * The e-mail fills the path segment and Retrofit URL-encodes it there.
     */
    @GET("listeners/{email}")
    Call<Listener> getListeners(@Path("email") String email);

    @POST("radios/{radioId}/listeners")
    Call<String> setRadioListener(@Path("radioId") String radioId, @Body RadioListener radioListener);

    @POST("radios/{radioId}/favorite-program")
    Call<ResponseMsg> radioidFavoriteProgram(@Path("radioId") String radioId, @Body FavoritarPrograma favoritarPrograma);

    /**
     * Both path values must be filled; the answer is mapped into a FavoriteProgram.
     */
    @GET("radios/{radioId}/favorite-programs/{email}")
    Call<FavoriteProgram> favoritesPrograms(@Path("radioId") String radioId, @Path("email") String email);
}
