/*
 * Mutable row of the user database's app_item table. LocalDatabase.insertAppItem copies each field
 * into its own column and replaces any saved row with the same id.
 */
package app.model;

/** One app of the app list, as saved in the user database. */
public class AppItem {
    /**
     * Primary key of app_item, so saving a second item with this id overwrites the first.
     */
    private int id;
    private String name;
    private String logoUrl;
    /**
     * factfile, featured and flyer are text columns, each paired with an interval and a list flag
     * of the same name.
     */
    private String factfile;
    private String featured;
    private String flyer;
    private String playStoreUrl;
    /**
     * Each interval is saved unchanged into its own INTEGER column.
     */
    private int flyerInterval;
    private int featuredInterval;
    private int factfileInterval;
    /**
     * The three list flags go into INTEGER columns through ContentValues, which stores true as 1
     * and false as 0.
     */
    private boolean inFeaturedList;
    /**
     * A new AppItem starts with every flag false, so a flag that is never set is saved as 0.
     */
    private boolean inFactfileList;
    private boolean inFlyerList;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLogoUrl() { return logoUrl; }
    public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
    public String getFactfile() { return factfile; }
    public void setFactfile(String factfile) { this.factfile = factfile; }
    public String getFeatured() { return featured; }
    public void setFeatured(String featured) { this.featured = featured; }
    public String getFlyer() { return flyer; }
    public void setFlyer(String flyer) { this.flyer = flyer; }
    public String getPlayStoreUrl() { return playStoreUrl; }
    public void setPlayStoreUrl(String playStoreUrl) { this.playStoreUrl = playStoreUrl; }
    public int getFlyerInterval() { return flyerInterval; }
    public void setFlyerInterval(int flyerInterval) { this.flyerInterval = flyerInterval; }
    public int getFeaturedInterval() { return featuredInterval; }
    public void setFeaturedInterval(int featuredInterval) { this.featuredInterval = featuredInterval; }
    public int getFactfileInterval() { return factfileInterval; }
    public void setFactfileInterval(int factfileInterval) { this.factfileInterval = factfileInterval; }
    public boolean isInFeaturedList() { return inFeaturedList; }
    public void setInFeaturedList(boolean inFeaturedList) { this.inFeaturedList = inFeaturedList; }
    public boolean isInFactfileList() { return inFactfileList; }
    public void setInFactfileList(boolean inFactfileList) { this.inFactfileList = inFactfileList; }
    public boolean isInFlyerList() { return inFlyerList; }
    public void setInFlyerList(boolean inFlyerList) { this.inFlyerList = inFlyerList; }
}
