/*
 * Gson target for the category reply. It holds one response object carrying a rate_us string and a
 * list of Category entries, each with an id, a name and an image, all as strings. Gson maps JSON
 * keys to field names, so any key absent from the reply leaves its field null.
 */
package all.teenpatti.AllInOne.Models;

import java.util.List;

public class CategoryListModel {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private String rate_us;
        private List<Category> category;

        public String getRate_us() {
            return rate_us;
        }

        public List<Category> getCategory() {
            return category;
        }
    }

    public static class Category {
        private String category_id;
        private String category_name;
        private String image;

        public String getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getImage() {
            return image;
        }
    }
}
