/*
 * Gson target for the referral reply: a single nested response object that holds a refer_url
 * string.
 */
package all.teenpatti.AllInOne.Models;

public class ReferModel {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private String refer_url;

        public String getRefer_url() {
            return refer_url;
        }
    }
}
