/*
 * Declares the hook that injects dependencies into a ProgramacaoPagerFragment.
 */
package br.com.cyroto.radiopajeu.fragments.programs;

public interface ProgramacaoPagerFragment_GeneratedInjector {
  void injectProgramacaoPagerFragment(ProgramacaoPagerFragment programacaoPagerFragment);
}
