/*
 * Supplies one FFmpeg instance, obtained from the application context of the Context given at
 * construction, to the graph that injects PCPE_ACT_S.
 */
package audio.video.mixer.cutter.editor.com.pcpe;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger module whose FFmpeg binding serves injection into PCPE_ACT_S.
 */
@dagger.Module(
        injects = {
                PCPE_ACT_S.class
        }
)
public class PCPE_ACT_E {
    private final Context pcpe_ctx;

    PCPE_ACT_E(Context context) {
        this.pcpe_ctx = context;
    }

    @Provides
    @Singleton
    FFmpeg provideFFmpeg() {
        return FFmpeg.getInstance(this.pcpe_ctx.getApplicationContext());
    }
}
