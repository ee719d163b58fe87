/*
 * Mutable favourite row. LocalDatabase.readEntity fills id, name, image, category and view from
 * the first five columns of a query, and the caller sets tableName afterwards, because id and
 * tableName together identify a favourite.
 */
package app.model;

/** An entity of a content table, as kept among the user's favourites. */
public class EntityDto {
    private int id;
    private String name;
    private String image;
    private String view;
    private String category;
    /**
     * Forms the favourite table's key together with id.
     */
    private String tableName;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getView() { return view; }
    public void setView(String view) { this.view = view; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getTableName() { return tableName; }
    public void setTableName(String tableName) { this.tableName = tableName; }
}
