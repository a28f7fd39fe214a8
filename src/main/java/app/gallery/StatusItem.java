/*
 * Holds one record's fields. A fresh item, as onItemClick creates, keeps these single-space
 * defaults.
 */
package app.gallery;

public class StatusItem{
    public  String language = "N";
    public  String fileName = " ";
    public  String title = " ";
    public  String videoId = " ";
    public  String kind = " ";

}
