/*
 * Builds per-user chat storage directories and maps local file names to files inside them. init
 * sets a shared root: the parent of the disk cache directory plus the app key metadata. It then
 * creates that user's image, voice and files directories. Every getter resolves against those
 * fields, so init must run first. For root R and user u, the layout is R/u/image, R/u/voice and
 * R/files/u, with peer subfolders R/files/u/<peer> created on demand.
 */
package app.chat;

import android.content.Context;

import com.rennorel.bobo.utils.AppUtils;
import com.rennorel.bobo.utils.DeviceUtils;

import java.io.File;

public class ChatFileCache {
	
	private static final String EMPTY = "";
	private static final String FILES_DIR = "/files/";
	private static final String THUMB_PREFIX = "thumb_";
	private static final String VOICE_DIR = "/voice";
	private static final String IMAGE_DIR = "/image";
	private static final String APP_KEY_NAME = "EASEMOB_APPKEY";
	
	/**
	 * Static and overwritten by each init call, so directories computed afterwards use the most
	 * recent root.
	 */
	private static String rootPath = "";
	private static ChatFileCache instance;
	/**
	 * Null until init; File(File, String) with a null parent treats the child as a bare relative
	 * path.
	 */
	private File voiceDir = null;
    private File imageDir = null;
    private File filesDir = null;
	
	private ChatFileCache(){
		
	}
	
	public static ChatFileCache getInstance() {
        if (instance == null) {
            instance = new ChatFileCache();
        }
        return instance;
    }
	
	public void init(Context context, final String userId) {
        rootPath = DeviceUtils.getDiskCacheDir(context, "").getParent() + File.separator + getAppKey(context);
        
        imageDir = imageDirFor(userId);
        // mkdirs also creates missing parents such as R and R/u, so no separate root creation is
        // needed.
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }

        voiceDir = voiceDirFor(userId);
        if (!voiceDir.exists()) {
            voiceDir.mkdirs();
        }

        filesDir = filesDirFor(userId);
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        
    }
	
	private static File imageDirFor(final String userId) {
        String imgdir = rootPath + File.separator + userId + IMAGE_DIR;
        return new File(imgdir);
    }

    private static File voiceDirFor(final String userId) {
        String voicedir = rootPath + File.separator + userId + VOICE_DIR;
        return new File(voicedir);
    }

    private static File filesDirFor(final String userId) {
        String videodir = rootPath + FILES_DIR + userId;
        return new File(videodir);
    }
    
    /**
     * getVoiceFileInDir returns exactly the same file as this method.
     */
    public File getVoiceFile(final String localPath) {
    	return new File(voiceDir, localPath);
    }
    
    public File getVoiceFileInDir(final String localPath) {
    	return new File(voiceDir, localPath);
    }
    
    /**
     * The name becomes thumb_ plus the local name in the image directory, so a.jpg maps to
     * <imageDir>/thumb_a.jpg; this uses string concatenation, so a null imageDir gives a path
     * starting with "null".
     */
    public File getImageThumbnail(final String localPath) {
        String imgdir = imageDir + File.separator + THUMB_PREFIX + localPath;
        return new File(imgdir);
    }
    
    public File getImageFile(final String localPath) {
    	return new File(imageDir, localPath);
    }

    /**
     * Same result as getImageThumbnail.
     */
    public File getThumbnail(final String localPath) {
        String imgdir = imageDir + File.separator + THUMB_PREFIX + localPath;
        return new File(imgdir);
    }
    
    /**
     * Thumbnails of a peer's files sit in that peer's subfolder, for example
     * <filesDir>/p1/thumb_a.jpg for peer p1.
     */
    public File getThumbnailInUserDir(String userId, final String localPath) {
        String imgdir = getUserFilesDir(userId) + File.separator + THUMB_PREFIX + localPath;
        return new File(imgdir);
    }
    
    /**
     * With init user u and peer p1, name x resolves to R/files/u/p1/x.
     */
    public File getFileInUserDir(String userId, final String localPath) {
    	return new File(getUserFilesDir(userId), localPath);
    }
    
    /**
     * mkdir creates only the last level, so filesDir must already exist, which init ensures; the
     * result is ignored and the File is returned either way.
     */
    private File getUserFilesDir(String userId) {
        File userFilesDir = new File(filesDir, userId);
        if (!userFilesDir.exists()) {
            userFilesDir.mkdir();
        }
        return userFilesDir;
    }
    
    private String getAppKey(Context context) {
        return AppUtils.getMetaData(context, APP_KEY_NAME);
    }
}
