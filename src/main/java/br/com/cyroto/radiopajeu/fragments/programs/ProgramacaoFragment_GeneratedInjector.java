/*
 * Declares the hook that injects dependencies into a ProgramacaoFragment.
 */
package br.com.cyroto.radiopajeu.fragments.programs;

public interface ProgramacaoFragment_GeneratedInjector {
  void injectProgramacaoFragment(ProgramacaoFragment programacaoFragment);
}
