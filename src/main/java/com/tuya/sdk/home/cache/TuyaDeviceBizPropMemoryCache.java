/*
 * Holds, per home id, the devices' biz-prop beans in two shapes: a list copy of what was put, and
 * a map from devId to bean for direct lookups. A single shared instance is reached through
 * getInstance. putDeviceBizPropList replaces both shapes for a home, and lookups by home and devId
 * go to the map. Lookups, updates and removals by devId alone scan the lists home by home, then
 * patch the matching map entry so the two shapes stay aligned.
 */
package com.tuya.sdk.home.cache;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@Deprecated
public class TuyaDeviceBizPropMemoryCache {
    private static final String TAG = "TuyaDeviceBizPropMemoryCache";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance; the
     * lock is taken only while the instance is still null.
     */
    private static volatile TuyaDeviceBizPropMemoryCache sInstance;

    private final ConcurrentHashMap<Long, Map<String, DeviceBizPropBean>> mDeviceBizPropListMapCache = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, List<DeviceBizPropBean>> mDeviceBizPropListCache = new ConcurrentHashMap<>();

    public static TuyaDeviceBizPropMemoryCache getInstance() {
        if (sInstance == null) {
            synchronized (TuyaDeviceBizPropMemoryCache.class) {
                if (sInstance == null) {
                    sInstance = new TuyaDeviceBizPropMemoryCache();
                }
            }
        }
        return sInstance;
    }

    private TuyaDeviceBizPropMemoryCache() {

    }


    public void putDeviceBizPropList(Long homeId, List<DeviceBizPropBean> deviceBizPropBeans) {
        // A null home id or a null or empty list is only logged and ignored, so putting an empty
        // list cannot clear a home; clear(homeId) does that.
        if (homeId == null || deviceBizPropBeans == null || deviceBizPropBeans.isEmpty()) {
            L.d(TAG, String.format(Locale.ENGLISH
                    , "illegalParams, homeId: %d, beans == null || beans.isEmpty(): %b"
                    , homeId
                    , (deviceBizPropBeans == null || deviceBizPropBeans.isEmpty())));
            return;
        }
        final Map<String, DeviceBizPropBean> map = new ConcurrentHashMap<>();
        deviceBizPropBeans.forEach(bean -> {
            // Beans that are null or have no devId are left out of the map but still appear in the
            // list copy below. With duplicate devIds the map keeps the last bean: putting A and B,
            // both with devId d1, gives list [A, B] and map {d1: B}. The by-home lookup then
            // returns B, while findBean returns A.
            if (bean == null || TextUtils.isEmpty(bean.getDevId())) {
                L.e(TAG, "illegal deviceBizPropBean.");
                return;
            }
            map.put(bean.getDevId(), bean);
        });
        // Both entries for the home are replaced outright, not merged; the previous map returned
        // by put tells whether the home was already cached.
        mDeviceBizPropListCache.put(homeId, new CopyOnWriteArrayList<>(deviceBizPropBeans));
        final Map<String, DeviceBizPropBean> putResult = mDeviceBizPropListMapCache.put(homeId, map);
        if (putResult != null) {
            L.i(TAG, "put -> UPDATE.");
        } else {
            L.i(TAG, "put -> NEW.");
        }
    }

    public List<DeviceBizPropBean> getDeviceBizPropList(Long homeId) {
        if (homeId == null) {
            return null;
        }
        return mDeviceBizPropListCache.get(homeId);
    }

    public Map<String, DeviceBizPropBean> getDeviceBizPropBeanMap(Long homeId) {
        if (homeId == null) {
            return null;
        }
        return mDeviceBizPropListMapCache.get(homeId);
    }

    public DeviceBizPropBean getDeviceBizPropBean(Long homeId, String devId) {
        final Map<String, DeviceBizPropBean> deviceBizPropBeanMap = getDeviceBizPropBeanMap(homeId);
        if (deviceBizPropBeanMap == null || TextUtils.isEmpty(devId)) {
            return null;
        }
        return deviceBizPropBeanMap.get(devId);
    }

    /**
     * Scans homes in the map's iteration order, which is unspecified, and returns the first bean
     * with this devId from the first home that has one, or null if none does.
     */
    public DeviceBizPropBean getDeviceBizPropBean(String devId) {
        if (devId == null) {
            L.w(TAG, "illegal params devId.");
            return null;
        }
        DeviceBizPropBean result = null;
        for (Map.Entry<Long, List<DeviceBizPropBean>> each : mDeviceBizPropListCache.entrySet()) {
            result = findBean(devId, each.getValue());
            if (result != null) {
                L.d(TAG, String.format(Locale.ENGLISH, "found deviceBizPropBean{devId=%s} in homeId: %d)", result.getDevId(), each.getKey()));
                break;
            }
        }
        return result;
    }

    public void update(String devId, int status) {
        if (devId == null) {
            L.w(TAG, "illegal params devId.");
            return;
        }
        for (Map.Entry<Long, List<DeviceBizPropBean>> each : mDeviceBizPropListCache.entrySet()) {
            // Stops at the first home where any bean matched, so other homes that hold the same
            // devId are not updated.
            if (findBeanAndUpdate(devId, status, each.getKey(), each.getValue())) {
                break;
            }
        }
    }

    private DeviceBizPropBean findBean(String devId, List<DeviceBizPropBean> deviceBizPropBeans) {
        if (devId == null || deviceBizPropBeans == null) {
            L.w(TAG, "illegal params devId or deviceBizPropBeans.");
            return null;
        }
        DeviceBizPropBean result = null;
        // Returns the first non-null entry whose devId matches, or null.
        for (DeviceBizPropBean each : deviceBizPropBeans) {
            if (each != null && devId.equals(each.getDevId())) {
                L.i(TAG, "find devId: " + devId + ", with bean: " + each);

                result = each;
                break;
            }
        }
        return result;
    }

    private boolean findBeanAndUpdate(String devId, int status, Long homeId, List<DeviceBizPropBean> deviceBizPropBeans) {
        if (devId == null || homeId == null || deviceBizPropBeans == null) {
            L.w(TAG, "illegal params devId or homeId or deviceBizPropBeans.");
            return false;
        }
        boolean result = false;
        L.d(TAG, "findBeanAndUpdate, traverse homeId: " + homeId);
        // Unlike findBean there is no break here: every matching list entry gets the status, and
        // the result is true if at least one did.
        for (DeviceBizPropBean each : deviceBizPropBeans) {
            if (each != null && devId.equals(each.getDevId())) {
                L.i(TAG, "find devId: " + devId + ", with bean: " + each);

                each.setOtaUpgradeStatus(status);

                // keep the map copy in sync with the list entry
                Map<String, DeviceBizPropBean> beanMap = mDeviceBizPropListMapCache.get(homeId);
                // When the map holds the same object as the list, the status is simply set on it
                // twice.
                if (beanMap != null) {
                    DeviceBizPropBean bizPropBean = beanMap.get(devId);
                    if (bizPropBean != null) {
                        bizPropBean.setOtaUpgradeStatus(status);
                    }
                }

                L.d(TAG, "updated devId: " + devId + " with new ota status: " + status + " successfully");
                result = true;
            }
        }
        return result;
    }

    public void clear(Long homeId) {
        // A null home id is ignored.
        if (homeId != null) {
            mDeviceBizPropListCache.remove(homeId);
            mDeviceBizPropListMapCache.remove(homeId);
        }
    }

    public void clear() {
        mDeviceBizPropListCache.clear();
        mDeviceBizPropListMapCache.clear();
    }

    /**
     * 强制移除
     *
     * @param homeId 对应的 homeId, 可选
     * @param devId  对应的 devId, 必选
     */
    public void remove(Long homeId, String devId) {
        if (devId == null) {
            L.w(TAG, "illegal params devId.");
            return;
        }
        if (homeId == null) {
            // Without a home id, only the first match in the first home found is removed, and then
            // the scan stops; the same devId in other homes stays.
            for (Map.Entry<Long, List<DeviceBizPropBean>> each : mDeviceBizPropListCache.entrySet()) {
                final List<DeviceBizPropBean> beans = each.getValue();
                final DeviceBizPropBean foundBean = findBean(devId, beans);
                if (foundBean != null) {
                    L.d(TAG, String.format(Locale.ENGLISH, "found deviceBizPropBean{devId=%s} in homeId: %d)", foundBean.getDevId(), each.getKey()));
                    // List.remove drops the first element equal to the found bean, while the map
                    // entry goes by devId. With duplicates, only one list entry is removed but the
                    // map entry for that devId is gone.
                    beans.remove(foundBean);

                    final Map<String, DeviceBizPropBean> beanMap = mDeviceBizPropListMapCache.get(each.getKey());
                    if (beanMap != null) {
                        beanMap.remove(foundBean.getDevId());
                    }
                    break;
                }
            }
        } else {
            // With a home id, only that home is searched; an unknown home or devId changes
            // nothing.
            final List<DeviceBizPropBean> beans = mDeviceBizPropListCache.get(homeId);
            if (beans != null) {
                final DeviceBizPropBean foundBean = findBean(devId, beans);
                if (foundBean != null) {
                    L.d(TAG, String.format(Locale.ENGLISH, "found deviceBizPropBean{devId=%s} in homeId: %d)", foundBean.getDevId(), homeId));
                    beans.remove(foundBean);

                    final Map<String, DeviceBizPropBean> beanMap = mDeviceBizPropListMapCache.get(homeId);
                    if (beanMap != null) {
                        beanMap.remove(foundBean.getDevId());
                    }
                }
            }
        }
    }
}
