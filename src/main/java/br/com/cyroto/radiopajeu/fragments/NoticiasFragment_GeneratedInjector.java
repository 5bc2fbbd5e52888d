/*
 * Entry point installed in the fragment component, through which NoticiasFragment receives its
 * injected fields.
 */
package br.com.cyroto.radiopajeu.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface NoticiasFragment_GeneratedInjector {
  void injectNoticiasFragment(NoticiasFragment noticiasFragment);
}
