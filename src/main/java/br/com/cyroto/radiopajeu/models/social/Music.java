package br.com.cyroto.radiopajeu.models.social;

/**
 * A requested song.
 */
public class Music {
}
