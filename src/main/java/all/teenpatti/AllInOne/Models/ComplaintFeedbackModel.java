/*
 * Gson target for the complaint or feedback reply; only its message string is read.
 */
package all.teenpatti.AllInOne.Models;

public class ComplaintFeedbackModel {
    private String message;

    public String getMessage() {
        return message;
    }
}
