/*
 * Issues random int request ids that differ from every id still held in a shared list. An id stays
 * reserved until removeId frees it; both methods synchronize on the class.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TuyaRequestIdGenerator {
    static Random random = new Random();
    private static List<Integer> usedIdList = new ArrayList<>();

    public static synchronized int generateId() {
        int id = Math.abs(random.nextInt());
        // Draws again until the id is not among the reserved ones.
        while (usedIdList.contains(id)) {
            id = Math.abs(random.nextInt());
        }
        usedIdList.add(id);
        return id;
    }

    public static synchronized void removeId(Integer messageIdToRemove) {
        // The Integer argument selects List.remove(Object), so the id is removed by value, not by
        // index.
        usedIdList.remove(messageIdToRemove);
    }
}
