/*
 * Gson target for the registration reply, exposing status and message exactly as received.
 */
package all.teenpatti.AllInOne.Models;

public class RegModelNew {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
