/*
 * Gson target for the change-password reply, which holds only a message string.
 */
package all.teenpatti.AllInOne.Models;

public class ChangePasswordModel {
    private String message;

    public String getMessage() {
        return message;
    }
}
