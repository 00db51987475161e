/*
 * Defines the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.brarotia.bperfselfiecam;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.brarotia.bperfselfiecam.permission.C2D_MESSAGE";
  }
}
