/*
 * Declares a Hilt entry point, installed in FragmentComponent, through which an
 * EsqueciSenhaFragment instance receives its injected fields.
 */
package br.com.cyroto.radiopajeu.fragments.login;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface EsqueciSenhaFragment_GeneratedInjector {
  void injectEsqueciSenhaFragment(EsqueciSenhaFragment esqueciSenhaFragment);
}
