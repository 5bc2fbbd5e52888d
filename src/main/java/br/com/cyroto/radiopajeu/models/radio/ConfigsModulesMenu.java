/*
 * Declares no fields, so it holds none of the data mapped onto it.
 */
package br.com.cyroto.radiopajeu.models.radio;

public class ConfigsModulesMenu {
}
