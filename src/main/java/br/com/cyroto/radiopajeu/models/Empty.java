/*
 * Declares no fields or methods, so an instance carries no data.
 */
package br.com.cyroto.radiopajeu.models;

public class Empty {
}
