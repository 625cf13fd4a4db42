/*
 * Holds app-wide keys, storage paths and numeric settings that other code reads statically. The
 * path constants are built once, at class initialization, by appending fixed suffixes to the
 * external storage root. The remaining members are plain literals with no behavior.
 */
package cn.selmemex.netclassroom.constant;

import android.os.Environment;

/**
 * constants definition
 */
public class Constants {
	// Storage directories
	public static String SD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * The BASE_* paths are concatenated from SD_DIR during class initialization, so assigning a
	 * new SD_DIR later does not change them. With a root of /storage/emulated/0, this line gives
	 * /storage/emulated/0/.onlineclass.
	 */
	public final static String BASE_SD_DIR = SD_DIR + "/.onlineclass";
	public final static String BASE_NORMAL_FILE_DIR = BASE_SD_DIR + "/files";
	public final static String BASE_IMAGE_DIR = BASE_SD_DIR + "/image";
	/**
	 * Unlike the other directories, this one is not under BASE_SD_DIR, because it uses
	 * "/onlineclass" without the leading dot.
	 */
	public final static String DOWNLOAD_IMAGE_DIR = SD_DIR + "/onlineclass/download/image";
	public final static String BASE_VOICE_DIR = BASE_SD_DIR + "/voice";
    public final static String log_file ="/data/data/cn.selmemex.netclassroom/logFile";
	public static final String APP_FILE_USER = "user";
	public static final String APP_FILE_ACCOUNT = "last_login_acount";
	public static final String COMMON_URL = "url";
	public static final int NOTIFICATION_ID_UPDATE = 0x0;
	public static final int PAGE_SIZE = 20;

	public static final String MSG_FOR_RESULT = "msg_for_result";

	public static final String MSG_BACK_CLASS_NAME = "back_class_name";

	public static final String MSG_SELECTED_PIC = "selected_pic";

	//ModuleXML textbook
	public static final int TYPE_TMODULE_COMMON = 0;
	public static final int TYPE_TMODULE_XIAOBEN = 1;

	public static final String teacheraccount="teacheraccount";

	public static final String wbsizeinfo="wbsizeinfo";

	public static final String switch_chat="switch_chat";

	public static final String switch_askquestion="switch_askquestion";

	public static final String switch_wbhandwriterights="switch_wbhandwriterights";

	public static final String switch_teacherclassmode="switch_teacherclassmode";

	public static final String switch_teacherwbmode="switch_teacherwbmode";

	public static final String switch_teacherenterclassroom="switch_teacherenterclassroom";

	public static final String switch_pushStream="switch_pushstream";

	public static final String pull_url="pull_url";

	public static final String is_first_start="is_first_start";

	public static final boolean LOG_ENABLE = false;
	/**
	 * Not final, so any code can change this selection count at runtime.
	 */
	public static int album_sel_num = 3;
}
