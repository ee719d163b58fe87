package app.model;

/** A word's entry in one language: the word as written in it, and its meaning. */
public class LanguageEntity {
    /**
     * Fields are set once and have no getters.
     */
    private final String language;
    private final String word;
    private final String meaning;

    public LanguageEntity(String language, String word, String meaning) {
        this.language = language;
        this.word = word;
        this.meaning = meaning;
    }
}
