// Stand-in for the spinner date-picker builder library, which is not served here: it shows a
// plain android.app.DatePickerDialog and reports the chosen date through the caller's callback
// (month 0-based, as DatePickerDialog gives it). Both spellings the callers chain are here.
package app.datepicker;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

public class DatePickerBuilder {
    private Context context;
    private DatePickerDialog.OnDateSetListener callback;
    private boolean showTitle = true;
    private final Calendar defaultDate = Calendar.getInstance();
    private Long minDate;
    private Long maxDate;

    public DatePickerBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public DatePickerBuilder setContext(Context context) {
        return context(context);
    }

    public DatePickerBuilder callback(DatePickerDialog.OnDateSetListener callback) {
        this.callback = callback;
        return this;
    }

    public DatePickerBuilder setOnDateSetListener(DatePickerDialog.OnDateSetListener callback) {
        return callback(callback);
    }

    public DatePickerBuilder showTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public DatePickerBuilder setShowTitle(boolean showTitle) {
        return showTitle(showTitle);
    }

    /** Month is 0-based. */
    public DatePickerBuilder defaultDate(int year, int monthOfYear, int dayOfMonth) {
        defaultDate.set(year, monthOfYear, dayOfMonth);
        return this;
    }

    public DatePickerBuilder setDefaultDate(int year, int monthOfYear, int dayOfMonth) {
        return defaultDate(year, monthOfYear, dayOfMonth);
    }

    public DatePickerBuilder maxDate(int year, int monthOfYear, int dayOfMonth) {
        maxDate = millis(year, monthOfYear, dayOfMonth);
        return this;
    }

    public DatePickerBuilder setMinDate(int year, int monthOfYear, int dayOfMonth) {
        minDate = millis(year, monthOfYear, dayOfMonth);
        return this;
    }

    public DatePickerDialog build() {
        DatePickerDialog dialog = new DatePickerDialog(context, callback,
                defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH), defaultDate.get(Calendar.DAY_OF_MONTH));
        if (minDate != null) dialog.getDatePicker().setMinDate(minDate);
        if (maxDate != null) dialog.getDatePicker().setMaxDate(maxDate);
        if (!showTitle) dialog.setTitle(null);
        return dialog;
    }

    private static long millis(int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        return calendar.getTimeInMillis();
    }
}
