/*
 * Reads recipe, ingredient, nutrition, tip and unit data from one SQLite file under the shared
 * storage base path, through a single static connection opened by getInstance. Callers get the
 * instance first, and every query method then uses the static database field. Recipe ingredients
 * are stored as one packed string, which parseIngredients splits into Ingredient objects with gram
 * weights from UnitConverter; getIngredients then attaches base-ingredient ids from a parallel
 * pipe-separated column. getNutritionFacts builds a column list from cc_nutrition_unit, reads one
 * cc_nutrition row and pairs each value with its unit and daily need.
 */
package app.sync;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.common.core.util.StoragePaths;
import app.model.Ingredient;
import app.model.NutritionInfo;
import app.model.RecipeInfo;
import app.model.UnitConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class NutritionDatabase {
	/**
	 * Both statics are shared by every caller, and getInstance rebuilds them whenever either is
	 * null, so an open that left database null is tried again on the next call.
	 */
	private static NutritionDatabase instance = null;
	private static SQLiteDatabase database = null;
	/**
	 * Overwritten on every getInstance call; parseIngredients passes it to UnitConverter.
	 */
	private static Context appContext;

	public NutritionDatabase(){}

	/**
	 * Synchronized so two threads cannot run the open step at the same time.
	 */
	public static synchronized NutritionDatabase getInstance(Context context) {
		appContext = context;
		if (instance == null || database == null) {
			instance = new NutritionDatabase();
			openDatabase(context);
		}
		return instance;
	}

	/**
	 * Does not return until the file exists at the path; an error while opening is only printed
	 * and leaves database null.
	 */
	private static void openDatabase(Context context) throws android.database.SQLException {
		String myPath = StoragePaths.basePath + "country_guide/country_guide.db";

		// Wait until the database file exists
		while(!(new File(myPath).exists()));

		try{
			database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * A space splits a whole part from a fraction: "1 1/2" gives 1 + 1/2 = 1.5 and is returned as
	 * "1.5". Without a space, "3/4" gives 0.75.
	 */
	private String parseFraction(String data) {
		String res = "";
		Float fraction = new Float(0);
		Float whole = new Float(0);
		String input = data.trim();
		Float fraction_num = new Float(0);

		StringTokenizer tk1, tk2;
		if (input.contains(" ")) {
			tk1 = new StringTokenizer(input, " ");
			while (tk1.hasMoreElements()) {
				whole = Float.parseFloat(tk1.nextElement().toString());
				tk2 = new StringTokenizer(tk1.nextElement().toString(), "/");
				while(tk2.hasMoreElements()) {
					// A zero running value means no numerator has been read yet, so this token
					// becomes the numerator and later tokens divide it.
					if (fraction_num.floatValue() == 0)
						fraction_num = Float.parseFloat(tk2.nextElement().toString());
					else
						fraction_num = fraction_num / Float.parseFloat(tk2.nextElement().toString());
				}
			}
			fraction = whole + fraction_num;
		} else {
			tk1 = new StringTokenizer(input, "/");
			while(tk1.hasMoreElements()) {
				if (fraction.floatValue() == 0) {
					fraction = Float.parseFloat(tk1.nextElement().toString());
				} else {
					fraction = fraction / Float.parseFloat(tk1.nextElement().toString());
				}
			}
		}

		res = fraction + "";

		return res;
	}

	/**
	 * Entries are comma-separated, and each entry's fields are pipe-separated as
	 * quantity|unit|name|id|original quantity, so "2|cup|flour|12" gives quantity 2, unit cup,
	 * name flour and id 12. An entry whose quantity is not numeric is printed and left out of the
	 * list.
	 */
	public List<Ingredient> parseIngredients(String ingredients) {
		List<Ingredient> res = new ArrayList<Ingredient>();
		StringTokenizer st = new StringTokenizer(ingredients, ",");
		while (st.hasMoreElements()) {
			String temp =st.nextElement().toString();
			StringTokenizer values = new StringTokenizer(temp, "|");
			String qtyStr = null;
			String orgQtyStr = null;
			String qtyUnit = null;
			String qtyName = null;
			String qtyID = null;
			try{
				// Each pass reads up to five fields, so an entry with more fields starts another
				// pass that overwrites the earlier values.
				while (values.hasMoreElements()) {
					qtyStr = values.nextElement().toString();
					if (values.hasMoreElements()) {
						qtyUnit = values.nextElement().toString();
					}
					if (values.hasMoreElements()) {
						qtyName = values.nextElement().toString().trim();
					}
					if (values.hasMoreElements()) {
						qtyID = values.nextElement().toString().trim();
					}
					if (values.hasMoreElements()) {
						orgQtyStr = values.nextElement().toString().trim();
					}
				}

				// Line breaks are removed so a quantity at the end of a line still parses; qtyStr
				// keeps its fraction text for display while inputStr becomes a decimal.
				qtyStr = qtyStr.replace("\n","").replace("\r","");
				String inputStr = new String(qtyStr);

				// Only quantities with a slash need parseFraction; "2" parses directly, while "1
				// 1/2" becomes "1.5" before it is multiplied by the unit's gram equivalent.
				if (inputStr.contains("/")) {
					inputStr = parseFraction(inputStr);
				}
				res.add(new Ingredient(0,qtyName,qtyID,qtyStr,qtyUnit, null,0
						,UnitConverter.getInstance(appContext).getGramEquivalent(qtyUnit)*Float.parseFloat(inputStr)));

			}
			catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}
		return res;

	}

	/**
	 * Names are sorted case-insensitively; if the query fails, the names read so far are returned,
	 * possibly none.
	 */
	public List<String> getNutritionNames(){
		List<String> facts= new ArrayList<String>();

		Cursor c = null;
		try{
			c = database.rawQuery("select name from [cc_nutrition] order by lower([name])",null);
			if (c != null  && c.moveToFirst()) {
				do {
					facts.add(c.getString(0));
				} while (c.moveToNext());
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		if (c != null)
			c.close();

		return facts;
	}

	/**
	 * Case is ignored and underscores count as spaces, so the column name "Vitamin_C" matches the
	 * row "Vitamin C". With several matches the last row wins; with none, name and unit stay
	 * unset.
	 */
	public NutritionInfo findNutritionUnit(String name){
		NutritionInfo res =new NutritionInfo();
		String query =
				"select nutrition_name,unit from cc_nutrition_unit where replace(lower(nutrition_name),'_',' ') = replace(lower(?),'_',' ') ";

		Cursor c = null;
		try{
			c =  database.rawQuery(query, new String[]{name});

		}catch (Exception e){
			e.printStackTrace();
		}

		if (c != null && c.moveToFirst()) {
			do {
				res.setName(c.getString(0));
				res.setUnit(c.getString(1));
			} while (c.moveToNext());
		}
		if (c != null)
			c.close();

		return res;
	}

	/**
	 * Column names come from every nutrition_name row, with spaces turned into underscores and
	 * brackets added, so "Vitamin C" and "Iron" give "[Vitamin_C],[Iron]". The returned cursor
	 * stays open, and the caller closes it.
	 */
	public Cursor queryNutritionColumns(int id){
		StringBuilder sb = new StringBuilder("");
		Cursor c = null, cursor = null;
		try{
			c = database.rawQuery("select nutrition_name from cc_nutrition_unit",null);
			boolean flag= false;
			c.moveToFirst();
			while (!c.isAfterLast()) {
				if (flag){
					sb.append(",");
				} else {
					flag = true;
				}

				sb.append("[").append(c.getString(0).replaceAll(" ", "_")).append("]");
				c.moveToNext();
			}

			if (c != null)
				c.close();

		}catch (Exception e){
			e.printStackTrace();
		}
		String recipid=id+"";
		String qry = "select "+sb.toString() + " from cc_nutrition where base_ing_id='"+recipid+"'";
		try{
			cursor = database.rawQuery(qry, null);
		}catch (Exception e){
			e.printStackTrace();
		}

		return cursor;
	}

	/**
	 * With isQuantity, stored values count per 100 of qty: a stored 20 with qty 250 gives
	 * 20*250/100 = 50.0. Null, blank, "0" and "0.0" become "-". A fact is kept if either its value
	 * or its daily need is not "-".
	 */
	public List<NutritionInfo> getNutritionFacts(Integer id,Float qty,boolean isQuantity){
		List<NutritionInfo> nutritionFacts= new ArrayList<NutritionInfo>();
		Cursor cursor = null;
		try{
			cursor = queryNutritionColumns(id);
		}catch (Exception e){
			e.printStackTrace();
		}

		if (cursor != null && cursor.moveToFirst()) {
			NutritionInfo nutr;
			// Only the first row is read, and each column name is looked up again to get its
			// display name and unit.
			for (int i=0;i<cursor.getColumnCount();i++) {
				nutr=findNutritionUnit(cursor.getColumnName(i));
				String name = nutr.getName();
				String value = "";
				if (isQuantity) {
					if (cursor.getString(i)==null || cursor.getString(i).trim().equalsIgnoreCase("")||
							cursor.getString(i).trim().equals("0"))
						value="-";
					else {
						try{
							value = String.valueOf(Float.parseFloat(cursor.getString(i))*qty/100f);
						}catch (NumberFormatException e){
							e.printStackTrace();
						}

						if (value.equalsIgnoreCase("0.0"))
							value="-";
					}
				} else {
					if(cursor.getString(i)==null || cursor.getString(i).trim().equals("0"))
						value="-";
					else{
						try{
							value= cursor.getString(i);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}

				String unit = nutr.getUnit();
				String quote = getDailyNeed(cursor.getColumnName(i));
				if ((value!=null && !value.trim().equalsIgnoreCase("-"))||
						(quote!=null && !quote.trim().equalsIgnoreCase("-"))) {
					nutritionFacts.add(new NutritionInfo(0,name, value, unit, quote));
				}

			}

		}
		if (cursor != null)
			cursor.close();

		return nutritionFacts;
	}

	/**
	 * The underscores in the column name are LIKE wildcards for one character each, so "Vitamin_C"
	 * still matches "Vitamin C". Quotes are doubled, the last matching row wins, and null is
	 * returned when no row matches.
	 */
	private String getDailyNeed(String name) {
		String res =null;
		Cursor c = null;
		try{
			c = database.rawQuery("select daily_need from cc_nutrition_unit where nutrition_name like '%"+name.replace("'", "''")+"%'", null);
		}catch (Exception e){
			e.printStackTrace();
		}
		if (c != null && c.moveToFirst()) {
			do {
				res= c.getString(0);
			} while(c.moveToNext());
		}
		if (c != null)
			c.close();

		return res;
	}

	/**
	 * trim with ',' strips leading and trailing commas, so ",grill,fry," becomes "grill,fry"; one
	 * RecipeInfo is built for each row with this id.
	 */
	public ArrayList<RecipeInfo> getCookingInfo(int id){
		ArrayList<RecipeInfo> cookingInfoList= new ArrayList<RecipeInfo>();
		String query="SELECT method, actual_time, servings, image, "+
				" trim(cooking_type,',') as cooking_type," +
				" trim(taste_buds,',') as taste_buds, rating, country "+
				" from cc where id = "+id;
		Cursor cursor = null;
		try{
			cursor=database.rawQuery(query, null);
		}catch (Exception e){
			e.printStackTrace();
		}
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			cookingInfoList.add(new RecipeInfo(cursor.getString(0),
					cursor.getString(1),cursor.getInt(2),
					cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6),
					cursor.getString(7)));
			cursor.moveToNext();
		}
		if (cursor != null)
			cursor.close();

		return cookingInfoList;
	}

	/**
	 * If no row matches, ingredients is null and an empty list is returned.
	 */
	public List<Ingredient> getIngredients(int cc_id){
		String ingredients = null;
		String idStr = null;
		List<Ingredient> ingredientList = null;
		String query = "select ingredients,base_ing_id from cc where id="+cc_id;
		Cursor cursor = null;
		try{
			cursor= database.rawQuery(query,null);
		}catch (Exception e){
			e.printStackTrace();
		}
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					ingredients = cursor.getString(cursor.getColumnIndex("ingredients"));
					idStr = cursor.getString(cursor.getColumnIndex("base_ing_id"));
				} while (cursor.moveToNext());
			}

			// With no matching row there are no ingredients, and the list comes back empty.
			ingredientList = parseIngredients(ingredients == null ? "" : ingredients);

			if (idStr != null) {
				// StringTokenizer skips empty fields, so "12||7" yields two tokens, not three.
				StringTokenizer idTokens = new StringTokenizer(idStr, "|");
				// Ids are matched to ingredients by position, so they are set only when the counts
				// agree; a skipped ingredient would otherwise shift every later id. Empty and
				// "null" tokens give 0.
				if (idTokens.countTokens() == ingredientList.size()) {
					int i = 0;
					while (idTokens.hasMoreElements()) {
						String id2 = idTokens.nextElement().toString();
						if(id2!=null && !id2.equalsIgnoreCase("") && !id2.equalsIgnoreCase("null"))
							ingredientList.get(i).setBaseIngredientId(Integer.parseInt(id2));
						else
							ingredientList.get(i).setBaseIngredientId(0);
						i++;
					}
				}

			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (cursor != null)
			cursor.close();

		return ingredientList;

	}


	/**
	 * The last matching row wins. Tips are separated by "~~", and when there are more than three,
	 * only the first three are kept: "a~~b~~c~~d" becomes "a~~b~~c".
	 */
	public String getTips(int base_ing_id){
		Cursor c = null;
		try{
			c = database.rawQuery("select tips from [cc_nutrition] where [base_ing_id]="+base_ing_id,null);
		}catch (Exception e){
			e.printStackTrace();
		}
		String data = null;
		c.moveToFirst();
		while(!c.isAfterLast()) {
			data = c.getString(0);
			c.moveToNext();
		}

		if (data!=null) {
			// Keep at most the first three tips
			String[] temp = data.split("~~");
			if (temp.length>3) {
				data = "";
				for(int i=0; i<temp.length;i++) {
					if (i==0)
						data += temp[i];
					else if (i<3)
						data += "~~" + temp[i];
				}
			}
		}
		if (c != null)
			c.close();
		return data;
	}


	/**
	 * Reads every row of cc_units; a gram_equivalent that is not numeric stops the loop and
	 * returns the units read so far.
	 */
	public List<UnitConverter> getUnits(){
		List<UnitConverter> units = new ArrayList<UnitConverter>();
		Cursor cursor = null;
		try{
			cursor = database.rawQuery("select cc_units.units,cc_units.gram_equivalent from cc_units",null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					units.add(new UnitConverter(cursor.getString(cursor.getColumnIndex("units")),
							Float.parseFloat(cursor.getString(cursor.getColumnIndex("gram_equivalent")))));
				} while (cursor.moveToNext());
			}
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (cursor != null)
			cursor.close();

		return units;
	}

}
