/*
 * Holds a snapshot of received and transmitted traffic counters plus the time they were taken,
 * filled through setters. toJson exports only the per-uid counters, under the keys "tx" and "rx",
 * together with the formatted date.
 */
package com.privifen.tvboxhub.core.network;

import com.privifen.tvboxhub.utility.Utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class NetworkUsageObject {
    private static final String TX_LABEL = "tx";
    private static final String RX_LABEL = "rx";
    private static final String DATE_LABEL = "date";

    /**
     * Package-private, so code in the same package can set these directly as well as through the
     * setters; all default to 0.0 and date to null.
     */
    double rx;
    double uidRx;
    double tx;
    double uidTx;
    Date date;

    public NetworkUsageObject() {

    }

    public double getRx() {
        return rx;
    }

    public void setRx(double rx) {
        this.rx = rx;
    }

    public double getTx() {
        return tx;
    }

    public void setTx(double tx) {
        this.tx = tx;
    }

    public double getUidRx() {
        return uidRx;
    }

    public void setUidRx(double uidRx) {
        this.uidRx = uidRx;
    }

    public double getUidTx() {
        return uidTx;
    }

    public void setUidTx(double uidTx) {
        this.uidTx = uidTx;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Requires date to be set, because the format call runs before the try block and is not
     * covered by its catch.
     */
    public JSONObject toJson() {
        JSONObject tempJson = new JSONObject();
        // The pattern gives a 24-hour time with seconds in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateTime = simpleDateFormat.format(date);
        try {
            // On a fresh object, accumulate stores a single value just as put would; any exception
            // is swallowed, leaving the keys added so far.
            tempJson.accumulate(TX_LABEL, uidTx);
            tempJson.accumulate(RX_LABEL, uidRx);
            tempJson.accumulate(DATE_LABEL, Utilities.convertNumberToLatin(dateTime));
        } catch (Exception e) {

        }
        return tempJson;
    }
}
