/*
 * Bean bound by OpenCSV to one CSV row holding a required function name and its raw data, with a
 * multi-line toString for inspection.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.remoteObjects;

import com.opencsv.bean.CsvBindByName;

public class TvCommand extends DemoCommand{
    @CsvBindByName(column = "Function", required = true)
    private String function;
    @CsvBindByName(column = "RAWData", required = true)
    private String rawData;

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

    @Override
    public String toString(){
        // DemoCommand does not override toString, so the first line is Object's class name and
        // hash code, followed by one line per field, each ending in a newline.
        String tmp = "";
        tmp += super.toString()+"\n";
        tmp += "function = " + function +"\n";
        tmp += "rawData = "+ rawData +"\n";
        return tmp;
    }
}
