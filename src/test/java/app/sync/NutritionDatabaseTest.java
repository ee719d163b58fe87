/*
 * Robolectric tests of NutritionDatabase lookups against rows inserted into a fresh content
 * database: nutrition facts, scaled or raw, ingredient lists parsed from a recipe's text, tips and
 * cooking info. setUp seeds nutrient units, per-ingredient values, unit weights and two recipes
 * before calling getInstance, so the singleton that TestSupport.contentDatabase clears is opened
 * on the seeded data.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import app.TestSupport;
import app.model.Ingredient;
import app.model.NutritionInfo;
import app.model.RecipeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NutritionDatabaseTest {
    private NutritionDatabase nutrition;

    @Before
    public void setUp() throws Exception {
        SQLiteDatabase db = TestSupport.contentDatabase();
        // Four units are defined, but the facts for ingredient 5 list only Energy, Protein and
        // Vitamin C, in this order.
        db.execSQL("INSERT INTO cc_nutrition_unit VALUES ('Energy', 'kcal', '2000'), ('Protein', 'g', '50'),"
                + " ('Vitamin C', 'mg', '90'), ('Iron', 'mg', '-')");
        db.execSQL("INSERT INTO cc_nutrition (base_ing_id, name, tips, Energy, Protein)"
                + " VALUES (5, 'Rice', 'a~~b~~c~~d', '130', '0'), (6, 'Salt', 'x~~y', '0', NULL)");
        db.execSQL("INSERT INTO cc_units VALUES ('cup', '240'), ('tsp', '5')");
        // Recipe 1 pairs three ingredient entries with base ids '5|null|7'; recipe 2 starts with
        // the quantity 'x' and has only two base ids.
        db.execSQL("INSERT INTO cc (id, method, actual_time, servings, image, cooking_type, taste_buds, rating,"
                + " country, ingredients, base_ing_id) VALUES (1, 'Boil', '20 min', 2, 'rice.png', ',boiled,steamed,',"
                + " ',mild,', '4', 'Italy', '1 1/2|CUP|Rice|r1,3/4|tsp|Salt|s1,2|pinch|Pepper|p1', '5|null|7'),"
                + " (2, NULL, NULL, 1, NULL, NULL, NULL, NULL, NULL, 'x|cup|Bad|b1,1|cup|Water|w1', '3|4')");
        nutrition = NutritionDatabase.getInstance(TestSupport.context());
    }

    @Test
    public void looksUpNutritionIngredientsTipsAndCookingInfo() {
        // Scaled per 100 g: Energy 130 at 250 g gives 130 * 250 / 100 = 325.0, while Protein '0'
        // and the missing Vitamin C value show as "-".
        List<NutritionInfo> facts = nutrition.getNutritionFacts(5, 250f, true);
        assertEquals(3, facts.size());
        assertFact(facts.get(0), "Energy", "325.0", "kcal", "2000");
        assertFact(facts.get(1), "Protein", "-", "g", "50");
        assertFact(facts.get(2), "Vitamin C", "-", "mg", "90");

        List<Ingredient> ingredients = nutrition.getIngredients(1);
        assertEquals(3, ingredients.size());
        // Quantities times unit weights: CUP matches cup at 240, so 1.5 * 240 = 360; 3/4 tsp is
        // 0.75 * 5 = 3.75; pinch has no unit row and gives 0; the base id null reads 0.
        assertIngredient(ingredients.get(0), "Rice", "1 1/2", 360f, 5);
        assertIngredient(ingredients.get(1), "Salt", "3/4", 3.75f, 0);
        assertIngredient(ingredients.get(2), "Pepper", "2", 0f, 7);

        // Of the four tips joined by ~~ only the first three come back.
        assertEquals("a~~b~~c", nutrition.getTips(5));

        RecipeInfo recipe = nutrition.getCookingInfo(1).get(0);
        // The leading and trailing commas around the stored lists are dropped.
        assertEquals("boiled,steamed", recipe.getCookingType());
        assertEquals("mild", recipe.getTasteBuds());
        assertEquals(2, recipe.getServings());
        assertEquals("Italy", recipe.getCountry());
    }

    @Test
    public void rawValuesShortTipsAndBrokenIngredientLists() {
        // With scaling off, the stored text "130" comes back unchanged.
        List<NutritionInfo> facts = nutrition.getNutritionFacts(5, 250f, false);
        assertFact(facts.get(0), "Energy", "130", "kcal", "2000");
        // A product of zero shows as "-".
        assertFact(nutrition.getNutritionFacts(6, 100f, true).get(0), "Energy", "-", "kcal", "2000");
        assertEquals("x~~y", nutrition.getTips(6));
        // An unknown ingredient gives null tips.
        assertNull(nutrition.getTips(99));
        // An unknown name gives a unit whose name is null rather than no unit, and "vitamin_c"
        // finds "Vitamin C".
        assertNull(nutrition.findNutritionUnit("Sodium").getName());
        assertEquals("Vitamin C", nutrition.findNutritionUnit("vitamin_c").getName());

        // The bad entry is skipped, so the two base ids no longer fit and stay unset.
        List<Ingredient> ingredients = nutrition.getIngredients(2);
        assertEquals(1, ingredients.size());
        assertIngredient(ingredients.get(0), "Water", "1", 240f, 0);
        // An unknown recipe gives an empty list, not null.
        assertTrue(nutrition.getIngredients(99).isEmpty());
    }

    private static void assertFact(NutritionInfo fact, String name, String value, String unit, String quote) {
        assertEquals(name, fact.getName());
        assertEquals(value, fact.getValue());
        assertEquals(unit, fact.getUnit());
        assertEquals(quote, fact.getQuote());
    }

    private static void assertIngredient(Ingredient ingredient, String name, String quantity, float grams, int baseId) {
        assertEquals(name, ingredient.getName());
        assertEquals(quantity, ingredient.getQuantity());
        // Gram values are floats, so they are compared within 0.001.
        assertEquals(grams, ingredient.getGrams(), 0.001f);
        assertEquals(baseId, ingredient.getBaseIngredientId());
    }
}
