/*
 * Exposes module PCPE_ACT_E to Dagger's object graph. The constructor declares which types the
 * module injects, and getBindings registers one binding under the FFmpeg class name, whose get()
 * delegates to the module's provideFFmpeg.
 */
package audio.video.mixer.cutter.editor.com.pcpe;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.internal.Binding;
import dagger.internal.ModuleAdapter;

import java.util.Map;

import javax.inject.Provider;

public final class PCPE_ACT_E$$ModuleAdapter extends ModuleAdapter<PCPE_ACT_E> {
    /**
     * The "members/" key asks for field injection of PCPE_ACT_S. It must match the injects list on
     * PCPE_ACT_E.
     */
    private static final String[] INJECTS = new String[]{"members/audio.video.mixer.cutter.editor.com.pcpe.PCPE_ACT_S"};
    private static final Class<?>[] STATIC_INJECTIONS = new Class[0];
    private static final Class<?>[] INCLUDES = new Class[0];

    public PCPE_ACT_E$$ModuleAdapter() {
        super(INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
    }

    public void getBindings(Map<String, Binding<?>> map) {
        // The map key is the FFmpeg class name, so an injected FFmpeg field in PCPE_ACT_S resolves
        // to this entry.
        map.put("com.github.hiteshsondhi88.libffmpeg.FFmpeg", new ProvideFFmpegProvidesAdapter(this.module));
    }

    public static final class ProvideFFmpegProvidesAdapter
            extends Binding<FFmpeg>
            implements Provider<FFmpeg> {
        private final PCPE_ACT_E module;

        public ProvideFFmpegProvidesAdapter(PCPE_ACT_E module) {
            // The true argument marks the binding as singleton, matching @Singleton on
            // provideFFmpeg, and the last argument names the method that requires it.
            super("com.github.hiteshsondhi88.libffmpeg.FFmpeg", null, true, "audio.video.mixer.cutter.editor.com.pcpe.PCPE_ACT_E.provideFFmpeg()");
            this.module = module;
            setLibrary(false);
        }

        public FFmpeg get() {
            return this.module.provideFFmpeg();
        }
    }
}
