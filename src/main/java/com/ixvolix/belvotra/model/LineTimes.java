/*
 * Holds up to three pairs of time strings for one line code, together with a numeric order for
 * each slot. The pairs are slots 1/2, 3/4 and 5/6. The int-taking setTime, setTimeb and setTimec
 * fill a pair and keep the lower order in its first slot. The string-only overloads fill the texts
 * without touching any order. Instances sort by the order in slot 1.
 */
package com.ixvolix.belvotra.model;

import java.io.Serializable;

public class LineTimes implements Comparable<LineTimes>, Serializable {

    public String lineCode;
    public String time1, time2, time3, time4, time5, time6;
    /**
     * An order of -1 marks an empty slot. The constructor sets every slot to -1, so these fields
     * are never null.
     */
    private Integer itime1, itime2, itime3, itime4, itime5, itime6;
    private String routeDesc1 ;
    private String routeDesc2;
    private String routeDesc3;
    private String codigoAMB;

    public LineTimes() {
        setLineCode("");
        time1 = "";
        time2 = "";
        time3 = "";
        time4 = "";
        time5 = "";
        time6 = "";
        itime1 = -1;
        itime2 = -1;
        itime3 = -1;
        itime4 = -1;
        itime5 = -1;
        itime6 = -1;
        setRouteDesc1("");
        setRouteDesc2("");
        setRouteDesc3("");

    }

    /**
     * Trims on every read. lineCode is public and has a setter, so a null assigned there makes
     * this call throw.
     */
    public String getLineCode() {
        return lineCode.trim();
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public void setTime(String time) {
        if (this.time1.equalsIgnoreCase(""))
            this.time1 = time;
        else
            this.time2 = time;
        // The swap test reads itime1 and itime2, which only the int-taking overload sets. While
        // both are still -1 the texts stay in the order they arrived.
        if (itime2 < itime1 && itime2 != -1) {
            String tmpTime = this.time1;
            this.time1 = this.time2;
            this.time2 = tmpTime;
        }
    }

    public void setTimeb(String time) {
        if (this.time3.equalsIgnoreCase(""))
            this.time3 = time;
        else
            this.time4 = time;
        if (itime4 < itime3 && itime4 != -1) {
            String tmpTime = this.time3;
            this.time3 = this.time4;
            this.time4 = tmpTime;
        }
    }

    public void setTimec(String time) {
        if (this.time5.equalsIgnoreCase(""))
            this.time5 = time;
        else
            this.time6 = time;
        if (itime6 < itime5 && itime6 != -1) {
            String tmpTime = this.time5;
            this.time5 = this.time6;
            this.time6 = tmpTime;
        }
    }

    public String getTime1() {
        return time1;
    }

    public String getTime2() {
        return time2;
    }

    public String getTime3() {
        return time3;
    }

    public String getTime4() {
        return time4;
    }

    public String getTime5() {
        return time5;
    }

    public String getTime6() {
        return time6;
    }

    @Override
    public int compareTo(LineTimes another) {

        return itime1.compareTo(another.getItime1());
    }

    public int getItime1() {
        return itime1;
    }

    public int getItime2() {
        return itime2;
    }

    public int getItime3() {
        return itime3;
    }

    public int getItime4() {
        return itime4;
    }

    public int getItime5() {
        return itime5;
    }

    public int getItime6() {
        return itime6;
    }

    /**
     * The first call fills slot 1, and later calls overwrite slot 2; then the two are swapped if
     * slot 2's order is lower. Example: setTime(5,"10:20") sets slot 1; setTime(3,"10:05") puts 3
     * in slot 2, and 3<5 swaps them to give 3/"10:05" then 5/"10:20". A third call
     * setTime(4,"10:10") replaces slot 2 with 4 and does not swap, so the 5 entry is lost.
     */
    public void setTime(int order, String time) {
        if (itime1 < 0) {
            itime1 = order;
            time1 = time;
        } else {
            itime2 = order;
            time2 = time;
        }
        if (itime2 < itime1 && itime2 != -1) {
            int tmpOrder = itime1;
            String tmpTime = time1;
            itime1 = itime2;
            time1 = time2;
            itime2 = tmpOrder;
            time2 = tmpTime;
        }
    }

    /**
     * Same fill-then-swap rule as setTime(int, String), applied to slots 3 and 4.
     */
    public void setTimeb(int order, String time) {
        if (itime3 < 0) {
            itime3 = order;
            time3 = time;
        } else {
            itime4 = order;
            time4 = time;
        }
        if (itime4 < itime3 && itime4 != -1) {
            int tmpOrder = itime3;
            String tmpTime = time3;
            itime3 = itime4;
            time3 = time4;
            itime4 = tmpOrder;
            time4 = tmpTime;

        }
    }

    /**
     * Same fill-then-swap rule, applied to slots 5 and 6.
     */
    public void setTimec(int order, String time) {
        if (itime5 < 0) {
            itime5 = order;
            time5 = time;
        } else {
            itime6 = order;
            time6 = time;
        }
        if (itime6 < itime5 && itime6 != -1) {
            int tmpOrder = itime5;
            String tmpTime = time5;
            itime5 = itime6;
            time5 = time6;
            itime6 = tmpOrder;
            time6 = tmpTime;
        }
    }

    public String getCodigoAMB() {
        return codigoAMB;
    }

    public void setCodigoAMB(String codigoAMB) {
        this.codigoAMB = codigoAMB;
    }

    public void setRouteDesc1(String routeDesc1) {
        this.routeDesc1 = routeDesc1;
    }

    public String getRouteDesc1() {
        return routeDesc1;
    }

    public void setRouteDesc2(String routeDesc2) {
        this.routeDesc2 = routeDesc2;
    }

    public String getRouteDesc2() {
        return routeDesc2;
    }

    public void setRouteDesc3(String routeDesc3) {
        this.routeDesc3 = routeDesc3;
    }

    public String getRouteDesc3() {
        return routeDesc3;
    }
}
