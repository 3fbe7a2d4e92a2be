/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package all.teenpatti.AllInOne;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "all.teenpatti.AllInOne.permission.C2D_MESSAGE";
    }
}
