/*
 * Sorts Linia items by getNom() in natural order: each name is cut into runs of ASCII digits or of
 * other characters, digit runs compare as numbers and other runs as text. The first differing run
 * decides; if none differs, length does.
 */
package com.ixvolix.belvotra.utils;

import com.ixvolix.belvotra.model.Linia;

import java.util.Comparator;

public class AlphaNumComparator implements Comparator<Linia> {
    /**
     * Returns the run at marker, at least one character long, extending while characters stay
     * digit or non-digit; marker must be below slength, and callers advance by the run's length.
     */
    private final String getChunk(String s, int slength, int marker) {
        StringBuilder chunk = new StringBuilder();
        char c = s.charAt(marker);
        chunk.append(c);
        marker++;
        if (isDigit(c)) {
            while (marker < slength) {
                c = s.charAt(marker);
                if (!isDigit(c))
                    break;
                chunk.append(c);
                marker++;
            }
        } else {
            while (marker < slength) {
                c = s.charAt(marker);
                if (isDigit(c))
                    break;
                chunk.append(c);
                marker++;
            }
        }
        return chunk.toString();
    }

    @Override
    public int compare(Linia o1, Linia o2) {
        // A null name on either side makes the pair compare equal.
        if (!(o1.getNom() instanceof String) || !(o2.getNom() instanceof String)) {
            return 0;
        }

        String s1 = o1.getNom();
        String s2 = o2.getNom();


        int thisMarker = 0;
        int thatMarker = 0;
        int s1Length = s1.length();
        int s2Length = s2.length();

        while (thisMarker < s1Length && thatMarker < s2Length) {
            String thisChunk = getChunk(s1, s1Length, thisMarker);
            thisMarker += thisChunk.length();

            String thatChunk = getChunk(s2, s2Length, thatMarker);
            thatMarker += thatChunk.length();

            // If both chunks contain numeric characters, sort them numerically
            int result = 0;
            // Digit runs rank by length, then digit by digit: "9" comes before "10", and "007"
            // after "12" since leading zeros add length.
            if (isDigit(thisChunk.charAt(0)) && isDigit(thatChunk.charAt(0))) {
                // Simple chunk comparison by length.
                int thisChunkLength = thisChunk.length();
                result = thisChunkLength - thatChunk.length();
                // If equal, the first different number counts
                if (result == 0) {
                    for (int i = 0; i < thisChunkLength; i++) {
                        result = thisChunk.charAt(i) - thatChunk.charAt(i);
                        if (result != 0) {
                            return result;
                        }
                    }
                }
            } else {
                result = thisChunk.compareTo(thatChunk);
            }

            if (result != 0)
                return result;
        }

        // One name ran out with all runs equal, so the shorter sorts first: "H1" before "H1A" (2 -
        // 3 = -1).
        return s1Length - s2Length;
    }

    private final boolean isDigit(char ch) {
        return ch >= 48 && ch <= 57;
    }
}
