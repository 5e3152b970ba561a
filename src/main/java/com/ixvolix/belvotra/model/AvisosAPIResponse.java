/*
 * Wraps a parsed notices response and answers three yes/no questions, each about the first item of
 * its list only. The questions are whether that item's category is "situacio_ambiental", whether
 * it has no end date, and whether it ended less than a day ago. Each public check returns false
 * when the list is null or empty.
 */
package com.ixvolix.belvotra.model;

import java.util.Date;
import java.util.List;

public class AvisosAPIResponse {

    private boolean isCursor;
    private int count;
    private int num;
    private int offset;
    private int start;
    private List<Avis> items;

    public boolean isAmbientalWarning() {
       if (getAvis() != null) {
           return getAvis().isAmbientalWarning();
       }
       return false;
    }

    public boolean isActive() {
        if (getAvis() != null) {
            return getAvis().isActive();
        }
        return false;
    }

    public boolean isReminder() {
        if (getAvis() != null) {
            return getAvis().isReminder();
        }
        return false;
    }

    private Avis getAvis() {
        if (items != null && items.size() > 0) {
            return items.get(0);
        }
        return null;
    }

    private class Avis {
        private String _id;
        private String categoria;
        private Date dataFi;
        private Date dataInici;

        public boolean isAmbientalWarning() {
            return ("situacio_ambiental".equals(categoria));
        }

        public boolean isActive() {
            return dataFi == null;
        }

        public boolean isReminder() {
            if (dataFi == null) return false;
            // 24*3600 is computed as an int, 86,400, and is then multiplied by 1000L in long
            // arithmetic to give 86,400,000 ms, one day.
            return (dataFi.getTime() + 24*3600*1000L)>System.currentTimeMillis();
        }
    }
}
