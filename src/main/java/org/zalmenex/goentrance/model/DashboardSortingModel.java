/*
 * Wraps either a set activity or a chapter activity with a date string, so both kinds can share
 * one list and sort newest first. The constructor chosen sets type to "set" or "chapter" and
 * leaves the other activity reference null. compareTo compares the other object's date with this
 * one, which reverses natural string order.
 */
package org.zalmenex.goentrance.model;

import androidx.annotation.NonNull;

public class DashboardSortingModel implements Comparable<DashboardSortingModel> {


    private String date;
    private String type;
    private ActivitiesBySet activitiesBySet;
    private ActivitiesByChapter activitiesByChapter;


    public ActivitiesBySet getActivitiesBySet() {
        return activitiesBySet;
    }

    public void setActivitiesBySet(ActivitiesBySet activitiesBySet) {
        this.activitiesBySet = activitiesBySet;
    }

    public ActivitiesByChapter getActivitiesByChapter() {
        return activitiesByChapter;
    }

    public void setActivitiesByChapter(ActivitiesByChapter activitiesByChapter) {
        this.activitiesByChapter = activitiesByChapter;
    }



    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

     /**
      * Type is "set" here, and getActivitiesByChapter returns null for such instances.
      */
     public DashboardSortingModel(String date, ActivitiesBySet activitiesBySet){
        this.activitiesBySet=activitiesBySet;
        this.date=date;
        this.type="set";

     }

    /**
     * Type is "chapter" here, and getActivitiesBySet returns null for such instances.
     */
    public DashboardSortingModel(ActivitiesByChapter activitiesByChapter,String date) {
        this.activitiesByChapter=activitiesByChapter;
        this.date=date;
        this.type="chapter";

    }

    @Override
    public int compareTo(@NonNull DashboardSortingModel otherObject) {
        // A plain string comparison. For "12" and "10" it gives "10".compareTo("12") < 0, so "12"
        // sorts first. The order is chronological only for zero-padded, largest-unit-first dates,
        // and a null date on either side throws NullPointerException.
        return otherObject.date.compareTo(this.date);
    }


}
