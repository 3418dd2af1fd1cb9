package com.vellalia.app;

public final class Manifest {
  public static final class permission {
    /**
     * Prefixed with the application id chn.vellalia.newapp; the two must match.
     */
    public static final String C2D_MESSAGE="chn.vellalia.newapp.permission.C2D_MESSAGE";
  }
}
