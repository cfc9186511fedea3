/*
 * Table and column names shared by the database code. DataBaseHelper builds its queries for the
 * three category tables and reads their status column through these.
 */
package com.dorsatec.suvichar.classes;

public class Constant {

    public static String TABLE_CATEGORY_MSG = "messages";
    public static String TABLE_CATEGORY_QUOTES = "quotes";
    public static String TABLE_CATEGORY_THOUGHTS = "thoughts";


    public static String STATUS ="status";

    public static String FAV = "favourite";

    public static String STATUS_ID ="id";
    public static String CAT_ID ="cat_id";
    public static String CAT_IMAGE ="cat_image";
    public static String CATEGORY ="cat_name";

}
