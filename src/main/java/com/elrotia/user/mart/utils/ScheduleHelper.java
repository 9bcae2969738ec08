/*
 * Keeps one Calendar for a scheduled order in the time zone given to the constructor, and lets the
 * user fill it through a date dialog and then a time dialog. Both dialogs open on the calendar's
 * current fields and write back into that same calendar. As a result, a time picked after a date
 * keeps the date, and the other way round. Each pick also refreshes the matching display text and
 * passes the calendar to the caller's listener.
 */
package com.elrotia.user.mart.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time of a scheduled order, kept in the store's time zone. The date picker starts from
 * today; the date and time texts stay empty until they are picked.
 */
public class ScheduleHelper {

    private final Calendar scheduleCalendar;
    private final SimpleDateFormat dateFormat;
    private final SimpleDateFormat timeFormat;
    private String scheduleDate = "";
    private String scheduleTime = "";

    public ScheduleHelper(String timeZone) {
        // An ID that TimeZone does not recognise gives GMT instead of an error, so a wrong zone
        // name silently schedules in GMT.
        TimeZone zone = TimeZone.getTimeZone(timeZone);
        scheduleCalendar = Calendar.getInstance(zone);
        // Locale.US keeps the month abbreviations in English whatever the device language is.
        dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        dateFormat.setTimeZone(zone);
        // Hour 14, minute 5 formats as "2:05 PM".
        timeFormat = new SimpleDateFormat("h:mm a", Locale.US);
        timeFormat.setTimeZone(zone);
    }

    public Calendar getScheduleCalendar() {
        return scheduleCalendar;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void openDatePicker(Context context, final DateListener dateListener) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                scheduleCalendar.set(Calendar.YEAR, year);
                // DatePicker months run from 0 to 11, the same as Calendar.MONTH, so the value
                // goes in unchanged.
                scheduleCalendar.set(Calendar.MONTH, month);
                scheduleCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                scheduleDate = dateFormat.format(scheduleCalendar.getTime());
                // The listener receives the shared calendar itself, not a copy, so later picks
                // change what it holds.
                dateListener.onDateSet(scheduleCalendar);
            }
        }, scheduleCalendar.get(Calendar.YEAR), scheduleCalendar.get(Calendar.MONTH), scheduleCalendar.get(Calendar.DAY_OF_MONTH));
        // The lower limit is one second before the device's current instant, which blocks earlier
        // days while today stays selectable.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    public void openTimePicker(Context context, final TimeListener timeListener) {
        // The false passed as the last argument asks for a 12-hour dialog, which matches the "h:mm
        // a" text.
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                scheduleCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                scheduleCalendar.set(Calendar.MINUTE, minute);
                // Seconds are zeroed so that a picked time sits on a whole minute.
                scheduleCalendar.set(Calendar.SECOND, 0);
                scheduleTime = timeFormat.format(scheduleCalendar.getTime());
                timeListener.onTimeSet(scheduleCalendar);
            }
        }, scheduleCalendar.get(Calendar.HOUR_OF_DAY), scheduleCalendar.get(Calendar.MINUTE), false);
        timePickerDialog.show();
    }

    public interface DateListener {
        void onDateSet(Calendar calendar);
    }

    public interface TimeListener {
        void onTimeSet(Calendar calendar);
    }
}
