/*
 * Nutrient value holder. value and quote are strings, so any arithmetic on them needs the caller
 * to parse them first.
 */
package app.model;

/** One nutrient: its amount, its unit and the daily need ("quote"). */
public class NutritionInfo {
    private int id;
    private String name;
    private String value;
    private String unit;
    private String quote;

    /**
     * Leaves every field null or 0; only name and unit can be set later, so value and quote stay
     * null.
     */
    public NutritionInfo() {
    }

    public NutritionInfo(int id, String name, String value, String unit, String quote) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.unit = unit;
        this.quote = quote;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public String getQuote() { return quote; }
}
