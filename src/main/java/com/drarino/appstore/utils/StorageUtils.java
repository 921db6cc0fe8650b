/*
 * Inspects mounted storage volumes to decide whether downloads have room, and lists their paths.
 * Volumes are gathered as pairs of path and free bytes through a hidden StorageManager method, and
 * the primary external directory is added if it is missing. getStorageState judges that list
 * against a fixed free-space threshold and the chosen download path, and checkStorage shows a
 * toast for every state except VALID.
 */
package com.drarino.appstore.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.Pair;
import android.widget.Toast;

import com.drarino.appstore.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {

	/**
	 * Shows one short toast for each problem state and nothing for VALID, then returns the state
	 * for the caller to act on.
	 */
	public static StorageState checkStorage(boolean isInit) {
		StorageState state = getStorageState();
		switch (state) {
		case INVALD:
			Toast.makeText(AppContext.getAppContext(), R.string.sdcard_invalid, Toast.LENGTH_SHORT).show();
			break;
		case FULL:
			Toast.makeText(AppContext.getAppContext(), R.string.sdcard_full, Toast.LENGTH_SHORT).show();
			break;
		case NO_SDCARD:
			Toast.makeText(AppContext.getAppContext(), R.string.no_sdcard, Toast.LENGTH_SHORT).show();
			break;
		case HAS_OTHER_SD:
			Toast.makeText(AppContext.getAppContext(), R.string.other_sdcard, Toast.LENGTH_SHORT).show();
			break;
		case VALID:
			break;
		}
		return state;
	}

	/**
	 * Returns paths only, taken from the path-and-free-bytes pairs. Volumes with zero free bytes
	 * are left out, except the primary one, which addPrimaryStorage adds whatever its free space.
	 */
	public static List getStoragePaths() {
        List pathLists = new ArrayList();
        List storages = getMountedVolumes();
        addPrimaryStorage(storages);
        for (int i = 0; i < storages.size(); i++) {
            pathLists.add(((Pair)storages.get(i)).first);
        }
        return pathLists;
	}

    /**
     * Adds the primary directory only when it is mounted and no listed volume has exactly the same
     * path string.
     */
    private static void addPrimaryStorage(List volumes) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            final String primaryPath = Environment.getExternalStorageDirectory().toString();
            boolean foundPrimary = false;
            for (int i = 0; i < volumes.size(); i++) {
                Pair stat = (Pair) volumes.get(i);
                if (((String) stat.first).equals(primaryPath)) {
                    foundPrimary = true;
                    break;
                }
            }
            if (!foundPrimary) {
                StatFs statFs = createStatFs(primaryPath);
                long free = getAvailableBytes(statFs);
                volumes.add(new Pair(primaryPath, Long.valueOf(free)));
            }
        }
    }

    /**
     * The older branch casts to long before multiplying so large volumes do not overflow int:
     * 1,000,000 free blocks of 4096 bytes is 4,096,000,000, past the int maximum. A null StatFs
     * gives 0.
     */
    @SuppressLint("NewApi")
    private static long getAvailableBytes(final StatFs stat) {
        if (stat != null) {
            if (DeviceUtils.supportsLongStats()) {
                return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            } else {
                return ((long)stat.getAvailableBlocks()) * stat.getBlockSize();
            }
        }
        return 0;
    }

    /**
     * Returns null for a path StatFs cannot read, which getAvailableBytes turns into 0 free bytes.
     */
    private static StatFs createStatFs(String path) {
        StatFs stat = null;
        try {
            stat = new StatFs(path);
        } catch (Exception e) {
        }
        return stat;
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Volumes with 0 free bytes, including unreadable ones, are skipped. If reflection fails the
     * list is empty, and only the primary volume can be added later.
     */
    private static List getMountedVolumes() {
        List result = new ArrayList();
        StorageManager storageManager = (StorageManager) AppContext.getAppContext().getSystemService(Context.STORAGE_SERVICE);
        Method getVolumePaths = null;
        try {
            // getVolumePaths is a hidden API, so it is called through reflection
            getVolumePaths = StorageManager.class.getMethod("getVolumePaths");
            getVolumePaths.setAccessible(true);
            String[] paths = (String[]) getVolumePaths.invoke(storageManager);
            for (int i = 0; i < paths.length; i++) {
                StatFs stat = createStatFs(paths[i]);
                long free = getAvailableBytes(stat);
                if (free != 0) {
                    result.add(new Pair(paths[i], Long.valueOf(free)));
                }
            }
        } catch (NoSuchMethodException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        return result;
    }

    /**
     * Unmounted primary storage gives INVALD. With one volume, more than 52428800 free bytes gives
     * VALID and anything less gives FULL. With several volumes, the one whose path equals the
     * chosen download path returns VALID at once if it has that room; otherwise the result is
     * HAS_OTHER_SD if any other volume has room, else FULL.
     */
    private static StorageState getStorageState() {
        StorageState state = null;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            state = StorageState.INVALD;
        } else {
            List storages = getMountedVolumes();
            addPrimaryStorage(storages);
            if (storages.size() == 0) {
                state = StorageState.NO_SDCARD;
            } else if (storages.size() == 1) {
                Pair stat = (Pair) storages.get(0);
                if (((Long)stat.second).longValue() > 52428800L) {
                    state = StorageState.VALID;
                } else {
                    state = StorageState.FULL;
                }
            } else {
                final String downloadPath = ConfigPrefs.getInstance().getDownloadPath();
                int goodOthers = 0;
                for (int i = 0; i < storages.size(); i++) {
                    if (downloadPath.equals(((Pair)storages.get(i)).first)) {
                        if (((Long)((Pair)storages.get(i)).second).longValue() > 52428800L) {
                            return StorageState.VALID;
                        }
                    } else {
                        if (((Long)((Pair)storages.get(i)).second).longValue() > 52428800L) {
                            goodOthers++;
                        }
                    }
                }
                if (goodOthers > 0) {
                    state = StorageState.HAS_OTHER_SD;
                } else {
                    state = StorageState.FULL;
                }
            }
        }
        return state;
    }
}
