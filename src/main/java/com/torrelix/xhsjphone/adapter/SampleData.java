/*
 * Builds a list of placeholder strings for filling views.
 */
package com.torrelix.xhsjphone.adapter;

import java.util.ArrayList;

/**
 * Provides sample data for the application
 */
public class SampleData {

    public static final int SAMPLE_DATA_ITEM_COUNT = 30;

    /**
     * Returns a new list of 30 entries, each the same string "SAMPLE #".
     */
    public static ArrayList<String> generateSampleData() {
        ArrayList<String> samples = new ArrayList<String>(SAMPLE_DATA_ITEM_COUNT);
        for (int i = 0; i < SAMPLE_DATA_ITEM_COUNT; i++) {
            samples.add("SAMPLE " + '#');
        }
        return samples;
    }


}
