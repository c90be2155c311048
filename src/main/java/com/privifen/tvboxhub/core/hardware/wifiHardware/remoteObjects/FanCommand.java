/*
 * Bean that OpenCSV fills from one CSV row, with the required Function and RAWData columns bound
 * to the two string fields.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.remoteObjects;

import com.opencsv.bean.CsvBindByName;

public class FanCommand extends DemoCommand{
    @CsvBindByName(column = "Function", required = true)
    private String Function;
    @CsvBindByName(column = "RAWData", required = true)
    private String RAWData;

    public String getFunction() {
        return Function;
    }

    /**
     * The parameter differs from the field only in case, so it assigns without needing this.
     */
    public void setFunction(String function) {
        Function = function;
    }

    public String getRAWData() {
        return RAWData;
    }

    public void setRAWData(String RAWData) {
        this.RAWData = RAWData;
    }
}
