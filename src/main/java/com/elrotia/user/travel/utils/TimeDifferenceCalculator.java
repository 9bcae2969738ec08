package com.elrotia.user.travel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeDifferenceCalculator {
    private String output;

    /**
     * Returns the hours and minutes between two "yyyy-MM-dd hh:mm:ss a" strings. Because hh is the
     * 12-hour clock, the AM/PM marker is needed to tell morning from evening. If parsing fails,
     * the output field is returned unchanged, so the result is the previous value, or null on the
     * first call.
     */
    public String findDifference(String start_date, String end_date)
    {

        // SimpleDateFormat converts the
        // string format to date object
        SimpleDateFormat sdf
                = new SimpleDateFormat(
                "yyyy-MM-dd hh:mm:ss a");
        // Try Block
        try {

            // parse method is used to parse
            // the text from a string to
            // produce the date
            Date d1 = sdf.parse(start_date);
            Date d2 = sdf.parse(end_date);

            // Calucalte time difference
            // in milliseconds
            long difference_In_Time
                    = d2.getTime() - d1.getTime();

            // Calucalte time difference in
            // seconds, minutes, hours, years,
            // and days
            long difference_In_Seconds
                    = TimeUnit.MILLISECONDS.toSeconds(difference_In_Time)
                    % 60;

            // Each unit is the remainder after the next larger one. For example, 90,061,000 ms
            // gives 1 day, 1 hr, 1 m and 1 s.
            long difference_In_Minutes
                    = TimeUnit.MILLISECONDS.toMinutes(difference_In_Time)
                    % 60;

            long difference_In_Hours
                    = TimeUnit.MILLISECONDS.toHours(difference_In_Time)
                    % 24;

            // Years are counted as 365-day blocks with no leap days, and the days that remain go
            // to difference_In_Days.
            long difference_In_Years
                    = TimeUnit.MILLISECONDS.toDays(difference_In_Time)
                    / 365;

            long difference_In_Days
                    = TimeUnit.MILLISECONDS.toDays(difference_In_Time)
                    % 365;

            // Print the date difference in
            // years, in days, in hours, in
            // minutes, and in seconds



            System.out.print(
                    "Difference "
                            + "between two dates is: ");

            output =TimeUnit.MILLISECONDS.toHours(difference_In_Time)+" hr, "
                    + difference_In_Minutes+" m, ";

            System.out.println(
                    difference_In_Years
                            + " years, "
                            + difference_In_Days
                            + " days, "
                            + difference_In_Hours
                            + " hr, "
                            + difference_In_Minutes
                            + " m, "
                            + difference_In_Seconds
                            + " seconds");
        }

        // Catch the Exception
        catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }
}
