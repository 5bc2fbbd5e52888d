/*
 * Hilt entry point, installed in the fragment component, through which that component injects the
 * @Inject fields of a MuralFragment.
 */
package br.com.cyroto.radiopajeu.fragments.wall;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MuralFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MuralFragment_GeneratedInjector {
  void injectMuralFragment(MuralFragment muralFragment);
}
