/*
 * Application subclass that holds process-wide static state: the selected video's size, duration
 * and paths, folder names, output paths under external storage, progress counters, flags, store
 * URLs and an internet check. Static fields are set in textual order when the class loads, so
 * composed paths are fixed then and do not follow later changes to the folder strings they were
 * built from. Any code in the process can read or overwrite these fields, so values carry over
 * between screens until reassigned.
 */
package audio.video.mixer.cutter.editor.com.pcpe;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;

public class PCPE_ACT_I extends Application {
    public static File pcpe_file_tmp;
    public static int pcpe_int_asd_duration;
    public static int pcpe_int_duration;
    public static int pcpe_int_height;
    public static int pcpe_int_selecte_video_pos;
    public static int pcpe_int_width;
    public static String pcpe_str_file_path;
    public static String pcpe_str_file_path_audio;
    public static String pcpe_str_name_video;
    public static String pcpe_str_video_name;
    public static String pcpe_str_video_path;
    public static String Exit = "http://adnetwork.example/api/getNetWork.php?Account_Id=ACCOUNT_ID&Account_Type=gift";
    public static String Slash = "http://adnetwork.example/api/getNetWork.php?Account_Id=ACCOUNT_ID&Account_Type=horizontal";

    public static String Appicon = "";

    public static String link = "market://details?id=";
    public static String sameurl = "market://details?id=";

    public static String pcpe_moreapps_developer = "https://play.google.com/store/apps/developer?id=Example+Developer";
    public static String pcpe_str_making_folder = "Video_PCPE";
    public static String pcpe_str_save_video_folder = "Video_PCPE";
    public static String pcpe_str_save_audio_folder = "Audio_PCPE";
    /**
     * This depends on the two folder strings declared above it, for example
     * "Video_PCPE/Audio_PCPE". Moving it above them would read them as null.
     */
    public static String pcpe_str_Save_audio_folder_new = pcpe_str_making_folder + "/" + pcpe_str_save_audio_folder;
    public static String pcpe_str_create_video_folder_temp = "TMP";
    public static String pcpe_str_moreapps_str = " is one of the best video editor, photo slideshow maker & Audio Video Mixer apps in Android market.\n";

    public static int width = 0;
    public static int height = 0;
    /**
     * Calls Environment.getExternalStorageDirectory() at class load and ends with a slash, giving
     * <storage root>/Video_PCPE/Audio_PCPE/. A file name can therefore be appended directly.
     */
    public static String pcpe_str_save_audio_path = Environment.getExternalStorageDirectory().getPath() + "/" + pcpe_str_making_folder + "/" + pcpe_str_save_audio_folder + "/";
    public static String pcpe_str_save_video_path = Environment.getExternalStorageDirectory().getPath() + "/" + pcpe_str_making_folder + "/" + pcpe_str_save_video_folder + "/";

    /**
     * Unlike the save paths, this one has no trailing slash, so callers must add one before a file
     * name.
     */
    public static String pcpe_str_crate_temp_Input_Video = Environment.getExternalStorageDirectory().getPath() + "/" + pcpe_str_making_folder + "/" + pcpe_str_create_video_folder_temp;
    public static int pcpe_int_progres_Value = 0;
    public static int pcpe_int_play_video = 0;
    public static int pcpe_int_audio_mixer = 0;
    public static int pcpe_int_zoom_control = 0;


    public static Boolean pcpe_bollean_for_lock = false;
    public static Boolean pcpe_bollean_for_creation = false;
    public static Boolean pcpe_boolean_for_audio_creation = false;

    /**
     * getActiveNetworkInfo returns null when no network is active, and that case yields false.
     * Otherwise the result is true only if the network is connected or connecting. The call needs
     * the ACCESS_NETWORK_STATE permission.
     */
    public static boolean isInternetConnection(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
