/*
 * Immutable description of how one recipe is cooked, set once in the constructor and read through
 * the getters.
 */
package app.model;

/** How a recipe is cooked: method, time, servings, image, cooking types, tastes, rating, country. */
public class RecipeInfo {
    private final String method;
    /**
     * The time, rating, cooking types and tastes are kept as strings exactly as given, with no
     * parsing.
     */
    private final String actualTime;
    /**
     * The only numeric field, stored as passed, with no check for zero or negative values.
     */
    private final int servings;
    private final String image;
    private final String cookingType;
    private final String tasteBuds;
    private final String rating;
    private final String country;

    /**
     * Parameters follow the field order, so a call with two string arguments swapped still
     * compiles and stores them in the wrong fields.
     */
    public RecipeInfo(String method, String actualTime, int servings, String image, String cookingType,
                      String tasteBuds, String rating, String country) {
        this.method = method;
        this.actualTime = actualTime;
        this.servings = servings;
        this.image = image;
        this.cookingType = cookingType;
        this.tasteBuds = tasteBuds;
        this.rating = rating;
        this.country = country;
    }

    public String getMethod() { return method; }
    public String getActualTime() { return actualTime; }
    public int getServings() { return servings; }
    public String getImage() { return image; }
    public String getCookingType() { return cookingType; }
    public String getTasteBuds() { return tasteBuds; }
    public String getRating() { return rating; }
    public String getCountry() { return country; }
}
