/*
 * Declares injectLoginFragment, which receives a LoginFragment to have its dependencies set.
 */
package br.com.cyroto.radiopajeu.fragments.login;

public interface LoginFragment_GeneratedInjector {
  void injectLoginFragment(LoginFragment loginFragment);
}
