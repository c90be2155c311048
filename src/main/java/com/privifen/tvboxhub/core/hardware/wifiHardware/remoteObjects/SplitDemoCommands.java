/*
 * Bean bound by OpenCSV to one CSV row of button commands, where the Button and RAWData columns
 * are required and five state columns are optional. Only the command name and raw data have
 * accessors here.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.remoteObjects;

import com.opencsv.bean.CsvBindByName;

public class SplitDemoCommands extends DemoCommand{

    /**
     * The CSV header is Button, yet the value is exposed as function through getFunction and
     * setFunction.
     */
    @CsvBindByName(column = "Button", required = true)
    private String function;
    @CsvBindByName(column = "RAWData", required = true)
    private String rawData;
    /**
     * These optional columns may be absent from a row without failing the bind, in which case the
     * fields stay null.
     */
    @CsvBindByName(column = "Power", required = false)
    private String Power;
    @CsvBindByName(column = "Mode", required = false)
    private String Mode;
    @CsvBindByName(column = "Fan", required = false)
    private String Fan;
    @CsvBindByName(column = "Swing", required = false)
    private String Swing;
    @CsvBindByName(column = "Direction", required = false)
    private String Direction;

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }
}
