/*
 * Holds six static, mutable View references, one per menu entry, shared by any code that reads or
 * sets them.
 */
package com.privifen.tvboxhub.views;

import android.view.View;

public class FocusManager {
    public static View MenuScenarioViewId;
    public static View MenuAutomationViewId;
    public static View MenuDeviceViewId;
    public static View MenuSettingViewId;
    public static View MenuReportViewId;
    public static View MenuUserManagerViewId;

}
