/*
 * Wraps AccessPlayClient for the radio's base data and promotions, and caches the base data in the
 * shared Sessao session. loadRadio fetches the radio and its settings and stores them with the id
 * under fixed keys that other code reads back, such as PlayerStreaming reading SETTINGS. The
 * promotion methods pass straight through and return the client's answer unchanged.
 */
package br.com.cyroto.radiopajeu.service;

import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.models.ResponseMsg;
import br.com.cyroto.radiopajeu.models.promotion.ParticiparPromocao;
import br.com.cyroto.radiopajeu.models.promotion.Promotions;
import br.com.cyroto.radiopajeu.models.radio.Radio;
import br.com.cyroto.radiopajeu.models.radio.Settings;

/**
 * The radio's data that every screen reads from the session, and the promotion calls. Each call
 * blocks, so callers run it off the main thread.
 */
public class AWSServices {
    private final AccessPlayClient accessPlayClient;
    private final Sessao session;

    public AWSServices(AccessPlayClient accessPlayClient, Sessao session) {
        this.accessPlayClient = accessPlayClient;
        this.session = session;
    }

    /**
     * Stores RADIO_ID, RADIO and SETTINGS; nothing is stored unless both calls answer.
     */
    public void loadRadio(String radioId) {
        // Both fetches run before any store, so if either throws, the session keeps the previous
        // radio's values untouched.
        Radio radio = accessPlayClient.radioidGet(radioId);
        Settings settings = accessPlayClient.radioidSettingsGet(radioId);
        session.setValue("RADIO_ID", radioId);
        session.setObject("RADIO", radio);
        session.setObject("SETTINGS", settings);
    }

    public Promotions getPromotions(String radioId) {
        return accessPlayClient.radioidPromotionsGet(radioId);
    }

    public ResponseMsg participate(String radioId, ParticiparPromocao body) {
        return accessPlayClient.radioidPromotionsParticipantsPost(radioId, body);
    }
}
