/*
 * Declares one permission name constant, C2D_MESSAGE, under the application package.
 */
package ch.melvolia.ar;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "ch.melvolia.ar.permission.C2D_MESSAGE";
  }
}
