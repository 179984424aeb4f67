package com.tj.dasheng.util.tools;

import android.content.Context;

import com.anupcowkur.reservoir.Reservoir;

import java.io.IOException;

/**
 * Starts the app-wide tools at launch: the Reservoir disk cache that the quote, banner and list
 * screens keep their last data in.
 */
public class ToolsInitializer {
    /** Reservoir's disk cache size in bytes. */
    private static final long RESERVOIR_SIZE = 4 * 1024 * 1024;

    public static void init(Context context) {
        try {
            Reservoir.init(context, RESERVOIR_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
