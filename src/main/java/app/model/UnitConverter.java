package app.model;

import android.content.Context;

import app.sync.NutritionDatabase;

import java.util.List;

/**
 * One unit and its weight in grams. The shared instance holds every unit of cc_units, read once.
 */
public class UnitConverter {
    private static UnitConverter instance;
    private final String units;
    private final float gramEquivalent;
    /**
     * Set only on the shared instance, so call getGramEquivalent through getInstance.
     */
    private List<UnitConverter> allUnits;

    public UnitConverter(String units, float gramEquivalent) {
        this.units = units;
        this.gramEquivalent = gramEquivalent;
    }

    public static synchronized UnitConverter getInstance(Context context) {
        if (instance == null) {
            // The shared instance has no unit of its own; it only holds the list.
            UnitConverter converter = new UnitConverter(null, 0);
            // Read once; units added to the table later are not seen until the process restarts.
            converter.allUnits = NutritionDatabase.getInstance(context).getUnits();
            instance = converter;
        }
        return instance;
    }

    /** Grams in one unit, matched ignoring case; a unit that is not listed weighs 0. */
    public float getGramEquivalent(String unit) {
        for (UnitConverter converter : allUnits) {
            if (converter.units != null && converter.units.equalsIgnoreCase(unit)) {
                return converter.gramEquivalent;
            }
        }
        return 0;
    }
}
