/*
 * Declares the one method through which a PlayerFragment receives its injected fields.
 */
package br.com.cyroto.radiopajeu.fragments;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public interface PlayerFragment_GeneratedInjector {
  void injectPlayerFragment(PlayerFragment playerFragment);
}
