/*
 * Recipe ingredient that is read-only apart from the base ingredient id, which can change after
 * construction.
 */
package app.model;

/** One ingredient of a recipe, with its weight in grams. */
public class Ingredient {
    private int id;
    private String name;
    /**
     * Kept as text, unlike the numeric id field.
     */
    private String ingredientId;
    private String quantity;
    private String unit;
    private String originalQuantity;
    private int baseIngredientId;
    private float grams;

    /**
     * Stores the arguments in the given order with no checks, so null names, quantities and units
     * pass through unchanged.
     */
    public Ingredient(int id, String name, String ingredientId, String quantity, String unit,
                      String originalQuantity, int baseIngredientId, float grams) {
        this.id = id;
        this.name = name;
        this.ingredientId = ingredientId;
        this.quantity = quantity;
        this.unit = unit;
        this.originalQuantity = originalQuantity;
        this.baseIngredientId = baseIngredientId;
        this.grams = grams;
    }

    public String getName() { return name; }
    public String getIngredientId() { return ingredientId; }
    public String getQuantity() { return quantity; }
    public String getUnit() { return unit; }
    public float getGrams() { return grams; }
    public int getBaseIngredientId() { return baseIngredientId; }
    /**
     * The only setter, so baseIngredientId can be reassigned after the ingredient exists.
     */
    public void setBaseIngredientId(int baseIngredientId) { this.baseIngredientId = baseIngredientId; }
}
