/*
 * Static Android helpers for SDK version checks and camera preview sizes, plus a comparator that
 * orders sizes by height and then by width, ascending.
 */
package app.chat;

import android.hardware.Camera;
import android.os.Build;

import java.util.Comparator;
import java.util.List;

public class DeviceUtils {
	
	private DeviceUtils(){
		
	}
	
	public static boolean supportsJellyBean(){
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
	
	public static boolean supportsKitKat(){
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
	}
	
	/**
	 * 获取相机预览尺寸
	 */
	public static List<Camera.Size> getSupportedPreviewSizes2(Camera camera){
		return camera.getParameters().getSupportedPreviewSizes();
	}

	public static class CameraSizeComparator implements Comparator<Camera.Size> {
		public int compare(Camera.Size lhs, Camera.Size rhs) {
			return compareSize(lhs, rhs);
		}
		
		public int compareSize(Camera.Size lhs, Camera.Size rhs) {
			// Example: for 800x480 against 640x480 the heights match, so width decides:
			// 800-640=160, and 800x480 sorts after.
			return lhs.height != rhs.height ? lhs.height - rhs.height : lhs.width - rhs.width;
		}
	}
}
