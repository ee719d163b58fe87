-- Schema of the content database, country_guide/country_guide.db under the base path.
-- Statements are separated by semicolons.
CREATE TABLE cc (id INTEGER PRIMARY KEY, method TEXT, actual_time TEXT, servings INTEGER, image TEXT,
    cooking_type TEXT, taste_buds TEXT, rating TEXT, country TEXT, ingredients TEXT, base_ing_id TEXT);
CREATE TABLE cc_nutrition (base_ing_id INTEGER, name TEXT, tips TEXT, Energy TEXT, Protein TEXT,
    Total_Fat TEXT, Carbohydrate TEXT, Dietary_Fiber TEXT, Vitamin_C TEXT, Calcium TEXT, Iron TEXT);
CREATE TABLE cc_nutrition_unit (nutrition_name TEXT, unit TEXT, daily_need TEXT);
CREATE TABLE cc_units (units TEXT, gram_equivalent TEXT);
CREATE TABLE category (category_name TEXT, entity_table TEXT, view TEXT);
CREATE TABLE ld_word (id INTEGER PRIMARY KEY, name TEXT, description TEXT, image TEXT, category TEXT, view TEXT);
CREATE TABLE ld_word_language (word_id INTEGER, language TEXT, word TEXT, meaning TEXT);
CREATE TABLE Celebrity_Cells (id INTEGER PRIMARY KEY, name TEXT, description TEXT, image TEXT, category TEXT, view TEXT);
CREATE TABLE animal (id INTEGER PRIMARY KEY, name TEXT, description TEXT, image TEXT, category TEXT, view TEXT);
CREATE TABLE flora (id INTEGER PRIMARY KEY, name TEXT, description TEXT, image TEXT, category TEXT, view TEXT);
CREATE TABLE movie (id INTEGER PRIMARY KEY, name TEXT, description TEXT, image TEXT, category TEXT, view TEXT);
CREATE TABLE book (id INTEGER PRIMARY KEY, name TEXT, description TEXT, image TEXT, category TEXT, view TEXT);
CREATE TABLE places (id INTEGER PRIMARY KEY, name TEXT, description TEXT, image TEXT, category TEXT, view TEXT);
