package com.espressif.iot.esptouch;

import java.util.List;

/** Stand-in for the EspTouch task interface, written from this project's calls, not the vendor's code. */
public interface IEsptouchTask {
    void setPackageBroadcast(boolean broadcast);

    void setEsptouchListener(IEsptouchListener listener);

    /** Blocks until expectCount devices answered (any number when expectCount is 0 or less), the timeout ends, or interrupt(). */
    List<IEsptouchResult> executeForResults(int expectCount);

    void interrupt();
}
