/*
 * Declares the radio API's operations for the AWS API Gateway mobile client, which builds each
 * request from the @Operation path and method and the @Parameter names. Every path starts with the
 * radioid segment. GETs return the mapped model, and POSTs send their body object as JSON and map
 * the answer into the declared return type.
 */
package br.com.cyroto.radiopajeu.service;

import br.com.cyroto.radiopajeu.models.ResponseMsg;
import br.com.cyroto.radiopajeu.models.podcast.Podcasts;
import br.com.cyroto.radiopajeu.models.programs.Hosts;
import br.com.cyroto.radiopajeu.models.programs.Programs;
import br.com.cyroto.radiopajeu.models.promotion.ParticiparPromocao;
import br.com.cyroto.radiopajeu.models.promotion.Promotions;
import br.com.cyroto.radiopajeu.models.radio.Radio;
import br.com.cyroto.radiopajeu.models.radio.Settings;
import br.com.cyroto.radiopajeu.models.social.LikeSong;
import br.com.cyroto.radiopajeu.models.social.Post;
import br.com.cyroto.radiopajeu.models.social.Posts;

import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;

/**
 * The radio's API Gateway client. MainModule builds it with ApiClientFactory on the endpoint of
 * the settings resource. Every call blocks, so callers run it off the main thread.
 */
@Service(endpoint = "")
public interface AccessPlayClient {

    /**
     * The parameter name must match the {radioid} placeholder exactly, since the client
     * substitutes by name.
     */
    @Operation(path = "/{radioid}", method = "GET")
    Radio radioidGet(@Parameter(name = "radioid", location = "path") String radioid);

    @Operation(path = "/{radioid}/settings", method = "GET")
    Settings radioidSettingsGet(@Parameter(name = "radioid", location = "path") String radioid);

    /**
     * Shares the ResponseMsg answer type with the participants POST.
     */
    @Operation(path = "/{radioid}/favorite-song", method = "POST")
    ResponseMsg radioidFavoriteSongPost(@Parameter(name = "radioid", location = "path") String radioid, LikeSong body);

    @Operation(path = "/{radioid}/podcasts", method = "GET")
    Podcasts radioidPodcastsGet(@Parameter(name = "radioid", location = "path") String radioid);

    @Operation(path = "/{radioid}/programs", method = "GET")
    Programs radioidProgramsGet(@Parameter(name = "radioid", location = "path") String radioid);

    @Operation(path = "/{radioid}/hosts", method = "GET")
    Hosts radioidHostsGet(@Parameter(name = "radioid", location = "path") String radioid);

    /**
     * lastKey travels in the query string, unlike radioid, which fills the path; the answer is one
     * Posts page.
     */
    @Operation(path = "/{radioid}/posts", method = "GET")
    Posts radioidPostsGet(@Parameter(name = "radioid", location = "path") String radioid,
                          @Parameter(name = "lastKey", location = "query") String lastKey);

    /**
     * Same path as the GET, told apart only by the method; the answer is mapped into a Post, the
     * same type as the body.
     */
    @Operation(path = "/{radioid}/posts", method = "POST")
    Post radioidPostsPost(@Parameter(name = "radioid", location = "path") String radioid, Post body);

    @Operation(path = "/{radioid}/promotions", method = "GET")
    Promotions radioidPromotionsGet(@Parameter(name = "radioid", location = "path") String radioid);

    /**
     * ParticiparPromocao is sent as the JSON body, and the answer is a ResponseMsg.
     */
    @Operation(path = "/{radioid}/promotions/participants", method = "POST")
    ResponseMsg radioidPromotionsParticipantsPost(@Parameter(name = "radioid", location = "path") String radioid, ParticiparPromocao body);
}
