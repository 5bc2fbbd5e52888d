/*
 * Hilt entry point, installed in the fragment component, through which that component injects the
 * @Inject fields of a NewPostFragment.
 */
package br.com.cyroto.radiopajeu.fragments.wall;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = NewPostFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface NewPostFragment_GeneratedInjector {
  void injectNewPostFragment(NewPostFragment newPostFragment);
}
