/*
 * Gson target for the login reply. LoginActivity toasts message, accepts a status of "success" in
 * any case, and copies the nested Response fields into SessionManager. The tests read "failed" for
 * a wrong password. Every field is a String, including uid.
 */
package all.teenpatti.AllInOne.Models;

public class LoginModel {
    private String status;
    private String message;
    private Response response;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private String uid;
        private String name;
        private String email;
        private String phone;
        private String address;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }
    }
}
