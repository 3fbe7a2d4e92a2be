/*
 * Gson target for the subcategory reply. Its response key is a JSON array rather than an object,
 * and each entry carries an id, a name and a link as strings.
 */
package all.teenpatti.AllInOne.Models;

import java.util.List;

public class SubCategoryListModel {
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public static class Response {
        private String sub_category_id;
        private String sub_category_name;
        private String link;

        public String getSub_category_id() {
            return sub_category_id;
        }

        public String getSub_category_name() {
            return sub_category_name;
        }

        public String getLink() {
            return link;
        }
    }
}
