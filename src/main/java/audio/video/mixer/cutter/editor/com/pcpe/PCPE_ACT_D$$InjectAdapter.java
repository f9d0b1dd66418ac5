/*
 * Dagger binding that creates PCPE_ACT_D and fills its pcpe_ffmpeg field. attach looks up the
 * FFmpeg binding through the linker, and getDependencies reports it as a members dependency. get
 * and injectMembers then copy its instance into the activity, so attach must run before either of
 * them.
 */
package audio.video.mixer.cutter.editor.com.pcpe;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PCPE_ACT_D$$InjectAdapter extends Binding<PCPE_ACT_D> implements Provider<PCPE_ACT_D>, MembersInjector<PCPE_ACT_D> {
  private Binding<FFmpeg> pcpe_ffmpeg;

  public PCPE_ACT_D$$InjectAdapter() {
    super("audio.video.mixer.cutter.editor.com.pcpe.PCPE_ACT_D", "members/audio.video.mixer.cutter.editor.com.pcpe.PCPE_ACT_D", false, PCPE_ACT_D.class);
  }

  @Override public void attach(Linker linker) {
    // The key is the fully qualified class name. The requesting class and its class loader are
    // passed along.
    pcpe_ffmpeg = (Binding<FFmpeg>) linker.requestBinding("com.github.hiteshsondhi88.libffmpeg.FFmpeg", PCPE_ACT_D.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(pcpe_ffmpeg);
  }

  @Override public PCPE_ACT_D get() {
    // The activity is built with its no-argument constructor and then filled, so the returned
    // object already holds an FFmpeg instance.
    PCPE_ACT_D result = new PCPE_ACT_D();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(PCPE_ACT_D object) {
    object.pcpe_ffmpeg = pcpe_ffmpeg.get();
  }

}
