/*
 * Dagger binding that supplies PCPE_ACT_S's ffmpeg field: attach asks the linker for the FFmpeg
 * binding, getDependencies reports it as a members dependency, and injectMembers copies its value
 * in, so attach must run before get or injectMembers.
 */
package audio.video.mixer.cutter.editor.com.pcpe;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PCPE_ACT_S$$InjectAdapter extends Binding<PCPE_ACT_S> implements Provider<PCPE_ACT_S>, MembersInjector<PCPE_ACT_S> {
  private Binding<FFmpeg> ffmpeg;

  public PCPE_ACT_S$$InjectAdapter() {
    super("audio.video.mixer.cutter.editor.com.pcpe.PCPE_ACT_S", "members/audio.video.mixer.cutter.editor.com.pcpe.PCPE_ACT_S", false, PCPE_ACT_S.class);
  }

  @Override public void attach(Linker linker) {
    ffmpeg = (Binding<FFmpeg>) linker.requestBinding("com.github.hiteshsondhi88.libffmpeg.FFmpeg", PCPE_ACT_S.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(ffmpeg);
  }

  /**
   * Builds the activity with its no-argument constructor and injects it before returning, so
   * callers never get back an unset ffmpeg field.
   */
  @Override public PCPE_ACT_S get() {
    PCPE_ACT_S result = new PCPE_ACT_S();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(PCPE_ACT_S object) {
    object.ffmpeg = ffmpeg.get();
  }

}
