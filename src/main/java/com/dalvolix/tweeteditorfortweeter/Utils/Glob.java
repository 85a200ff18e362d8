/*
 * Static, shared settings: the app name and its share link, two folder paths under the public
 * Pictures directory, and a mutable list of image paths that screens clear and refill.
 */
package com.dalvolix.tweeteditorfortweeter.Utils;

import android.os.Environment;

import java.util.ArrayList;

public class Glob {

    public static String app_name = "Tweet Editor";
    public static String app_link = "https://play.google.com/store/apps/details?id=com.dalvolix.tweeteditorfortweeter2020";

    /**
     * Computed once when the class loads, so assigning app_name later does not move this folder or
     * the two paths built from it.
     */
    private static final String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + app_name;
    // Saved posts.
    public static String Edit_Folder_name = folder + "/Saved";
    // Images written for sharing.
    public static String Edit_Folder_name1 = folder + "/Shared";

    // Paths of the images written so far; SavedPostActivity refills it from the folder.
    public static ArrayList<String> IMAGEALLARY = new ArrayList<>();
}
