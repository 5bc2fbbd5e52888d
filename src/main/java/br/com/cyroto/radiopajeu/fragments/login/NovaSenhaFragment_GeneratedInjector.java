/*
 * Declares injectNovaSenhaFragment, which receives a NovaSenhaFragment to have its dependencies
 * set.
 */
package br.com.cyroto.radiopajeu.fragments.login;

public interface NovaSenhaFragment_GeneratedInjector {
  void injectNovaSenhaFragment(NovaSenhaFragment novaSenhaFragment);
}
