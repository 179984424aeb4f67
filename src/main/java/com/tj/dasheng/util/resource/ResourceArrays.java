package com.tj.dasheng.util.resource;

import com.tj.dasheng.ApplicationEntrance;

/**
 * String arrays from the app's resources, without a Context at hand.
 */
public class ResourceArrays {

    public static String[] getStringArray(int arrayRes) {
        return ApplicationEntrance.getInstance().getResources().getStringArray(arrayRes);
    }
}
