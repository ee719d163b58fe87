/*
 * Immutable carrier of one content row picked as the word of the day.
 * LocalDatabase.getWordOfTheDay builds it from a random category and a random entry of that
 * category, and after that its fields are only read through the getters.
 */
package app.common.core.model;

/** The word of the day: a content row with what its notification and detail view need. */
public class EntityDto {
    private final int id;
    private final String word;
    private final String meaning;
    private final String title;
    private final String imageName;
    private final String tableName;
    private final String category;
    private final String detailViewType;

    /**
     * getWordOfTheDay passes the entry's name as both word and title, and its description as
     * meaning, so word and title hold the same text.
     */
    public EntityDto(int id, String word, String meaning, String title, String imageName,
                     String tableName, String category, String detailViewType) {
        this.id = id;
        this.word = word;
        this.meaning = meaning;
        this.title = title;
        this.imageName = imageName;
        this.tableName = tableName;
        this.category = category;
        this.detailViewType = detailViewType;
    }

    public int getId() { return id; }
    public String getWord() { return word; }
    public String getMeaning() { return meaning; }
    public String getTitle() { return title; }
    public String getImageName() { return imageName; }
    public String getTableName() { return tableName; }
    public String getCategory() { return category; }
    public String getDetailViewType() { return detailViewType; }
}
