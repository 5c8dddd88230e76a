package a.dongfang.weather.function.clockscreen.module;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

/**
 * Switches the torch of the first camera that has a flash (Android 6 and later; none before).
 */
public class FlashLightTool {
    public CameraManager mCameraManager;
    /**
     * Id of the camera with a flash, null when there is none.
     */
    public String mCameraId;
    public boolean mIsOn;

    public FlashLightTool(Context context) {
        mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            for (String id : mCameraManager.getCameraIdList()) {
                Boolean flash = mCameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    mCameraId = id;
                    break;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public boolean isAvailable() {
        return mCameraId != null;
    }

    public void lightSwitch(boolean on) {
        if (mCameraId == null) {
            return;
        }
        try {
            mCameraManager.setTorchMode(mCameraId, on);
            mIsOn = on;
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the torch off if this tool turned it on.
     */
    public void release() {
        if (mIsOn) {
            lightSwitch(false);
        }
    }
}
