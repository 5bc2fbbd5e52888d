package br.com.cyroto.radiopajeu.fragments;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public interface SobreFragment_GeneratedInjector {
  // Declares the one method through which a SobreFragment receives its injected session.
  void injectSobreFragment(SobreFragment sobreFragment);
}
