/*
 * Gson target for the profile-update reply, exposing the status and message strings exactly as
 * received.
 */
package all.teenpatti.AllInOne.Models;

public class EditProfileModel {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
