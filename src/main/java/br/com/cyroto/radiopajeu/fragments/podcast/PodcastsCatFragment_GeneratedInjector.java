/*
 * Declares the entry point through which the fragment-scoped Hilt component fills
 * PodcastsCatFragment's @Inject fields.
 */
package br.com.cyroto.radiopajeu.fragments.podcast;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PodcastsCatFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PodcastsCatFragment_GeneratedInjector {
  void injectPodcastsCatFragment(PodcastsCatFragment podcastsCatFragment);
}
