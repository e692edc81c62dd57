/*
 * Body of a category list reply; Gson fills categories, which stays null if the reply has none.
 */
package ke.co.group.standard.thestandardkenya.api.response;

import java.util.List;

import ke.co.group.standard.thestandardkenya.models.Category;

public class CategoryResponse {

    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }
}
