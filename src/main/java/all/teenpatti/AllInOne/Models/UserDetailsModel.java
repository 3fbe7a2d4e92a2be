/*
 * Gson target for a user's history of complaints and feedback. Its response array holds entries
 * that name a category, subcategory, title, type and description. The tests read type back in the
 * lowercase form that was sent, such as "feedback", while the row in the list shows "Complaint".
 */
package all.teenpatti.AllInOne.Models;

import java.util.List;

public class UserDetailsModel {
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public static class Response {
        private String category_name;
        private String sub_category_name;
        private String title;
        private String type;
        private String description;

        public String getCategory_name() {
            return category_name;
        }

        public String getSub_category_name() {
            return sub_category_name;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getDescription() {
            return description;
        }
    }
}
