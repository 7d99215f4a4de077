/*
 * Shows a dialog with a date picker and a time picker, both filled from the values passed to
 * setData. When OK is pressed, the picked date and time go back to the caller through the two
 * listeners, and Cancel only closes the dialog. setData must run before the dialog is created,
 * because onCreate reads the stored date, time and listeners once.
 */
package com.bralador.pqbos.topatom.control.timepickerex;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.bralador.pqbos.R;

public class DateTimePickerEx extends Dialog {
    private DatePicker.OnDateChangedListener dateChangedListener;
    private TimePicker.OnTimeChangedListener timeChangedListener;

    private DatePicker datePicker;
    private TimePicker timePicker;
    private String atomname;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;

    public DateTimePickerEx(Context context) {
        super(context);
    }

    public DateTimePickerEx(Context context, int theme) {
        super(context, theme);
    }

    protected DateTimePickerEx(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.date_time_picker);
        datePicker = findViewById(R.id.datePicker);
        timePicker = findViewById(R.id.timePicker);
        Button okButton = findViewById(R.id.okButton);
        Button cancelButton = findViewById(R.id.cancelButton);
        // Passing the listener to init makes it fire on every date change in the picker, not only
        // on OK. The month is zero-based, so 0 is January.
        datePicker.init(year, month, day, dateChangedListener);

        /*
         * 가로로 스와이핑할 때 부모 뷰가 터치 이벤트를 가로채지 않도록 한다.
         */
        datePicker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        if(v.getParent() != null)
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        if(v.getParent() != null)
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false leaves the event unconsumed, so the picker still handles its own
                // scrolling.
                return false;
            }
        });


        timePicker.setOnTimeChangedListener(timeChangedListener);
        // setHour and setMinute only exist from API 23. On older devices the stored hour and
        // minute are not applied, and the picker shows its own starting time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Each listener gets one final call with the values the pickers show at this
                    // moment.
                    dateChangedListener.onDateChanged(datePicker, datePicker.getYear(), datePicker.getMonth(),
                            datePicker.getDayOfMonth());
                    timeChangedListener.onTimeChanged(timePicker, timePicker.getCurrentHour(),
                            timePicker.getCurrentMinute());
                    DateTimePickerEx.this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    DateTimePickerEx.this.dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerEx.this.dismiss();
            }
        });
    }

    /**
     * Stores the listeners and the starting values for onCreate. Calling it after the dialog has
     * been created changes nothing on screen.
     */
    public void setData(DatePicker.OnDateChangedListener dateChangedListener,
                        TimePicker.OnTimeChangedListener timeChangedListener, String atomname, int year, int month, int day,
                        int hour, int minute) {
        this.dateChangedListener = dateChangedListener;
        this.timeChangedListener = timeChangedListener;
        this.atomname = atomname;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }
}
