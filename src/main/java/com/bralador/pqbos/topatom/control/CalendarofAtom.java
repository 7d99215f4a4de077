/*
 * Shows a month calendar grid with a header for moving between months, marks a clicked day with
 * its lunar date, and draws schedule bars as overlay views on top of the day cells. initLayout
 * must run first, since it inflates the layout, builds the CalendarAdapter and adds the view;
 * setEventListener then wires the header and grid clicks. A month change goes through
 * setNextMonth, setPreviousMonth or move_Month, followed by refreshCalendar. That method asks the
 * atom to load schedules and, once the grid is laid out, calls DrawCalendarSchedule. pdatalist
 * holds the shown schedules, while the insert, update and delete lists keep pending database
 * changes for callers of the getters. Clicks reach the document's script actions through
 * showToast, and the last touched schedule is carried in fields that setEventforSchedule sets.
 */
package com.bralador.pqbos.topatom.control;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.icu.util.ChineseCalendar;
import android.os.Build;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.CalendarAdapter;
import com.bralador.pqbos.topatom.CalendarAtom;
import com.bralador.pqbos.topatom.CalendarAttrib;
import com.bralador.pqbos.topatom.extra.CalendarScheduleData;
import com.bralador.pqbos.topatom.extra.CalendarTextView;
import com.bralador.pqbos.topatom.extra.HolidayManager;
import com.bralador.pqcore.define.EVS_TYPE;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Also implements the TouchControl and ShapeControl members; here the scroll, value and
 * report-drawing methods return fixed values or do nothing.
 */
public class CalendarofAtom extends FrameLayout implements TouchControl , ShapeControl{

    /**
     * Set from the constructor argument, then replaced in initLayout by the document context,
     * which the adapter, lunarDate and the header code use.
     */
    Context mContext;

    GridView gridview;

    public Handler handler;

    public CalendarAdapter adapter;

    /**
     * month is the shown month and is changed in place by the navigation methods. itemmonth is a
     * clone of month taken in initLayout.
     */
    public Calendar month, itemmonth;

    public ArrayList<String> items;

    CalendarAtom m_objAtom;
    CalendarAttrib m_objAttr;

    /**
     * Grid position of the last clicked cell, or -1 before any click. It is used to remove
     * lunarDate from that cell and restore the cell's background on the next click or refresh.
     */
    private int previousSelectedPosition = -1;
    /**
     * One TextView is moved from cell to cell. A view can have only one parent, so each place that
     * adds it first removes it from the previously selected cell.
     */
    private TextView lunarDate;

    View view = null;

    /**
     * Keyed by the string form of an adapter item. When a selection moves away from a cell,
     * element 1 of that cell's list is used as its background colour.
     */
    public Map<String, ArrayList<Integer>> RunModeFlagMap = new HashMap<>();

    //검색된 스케줄 data
    private  ArrayList<CalendarScheduleData> pdatalist = new ArrayList<CalendarScheduleData>();

    /*DB Insert list*/
    private ArrayList<CalendarScheduleData> m_CalendarScheduleInsertList = new ArrayList<CalendarScheduleData>();

    /*DB Update list*/
    private ArrayList<CalendarScheduleData> m_CalendarScheduleUpDateList = new ArrayList<CalendarScheduleData>();

    /*DB Delete list*/
    private ArrayList<CalendarScheduleData> m_CalendarScheduleDeleteList = new ArrayList<CalendarScheduleData>();

    /*검색된 스케줄 draw list*/
    private  ArrayList<TextView> m_CalendarDrawList =  new ArrayList<TextView>();

    /**
     * Holds the "+N" marker view for each yyyy-MM-dd date. It is cleared at the start of every
     * DrawCalendarSchedule, so later schedules on the same day add to one marker.
     */
    private HashMap<String, CalendarTextView> m_adderData = new HashMap<String, CalendarTextView>();

    /*store date checker*/
    private int[] checker, prevchecker;

    /**
     * Set together with selectedData, selectedTextView, startDate and endDate on ACTION_DOWN over
     * a schedule view. showToast reads and then resets all five, so only the next click after a
     * touch reports a schedule.
     */
    private boolean hasTouchedSchedule = false;

    CalendarScheduleData selectedData =  null;

    CalendarTextView selectedTextView = null;


    /**
     * The drawn date range (yyyy-MM-dd, clipped to the shown month) of the touched schedule. Empty
     * when none is pending.
     */
    private String startDate = "", endDate = "";

    /**
     * Only stores the context and atom. view, gridview, adapter and month stay null until
     * initLayout runs, so every other method depends on it having been called.
     */
    public CalendarofAtom(Context context, CalendarAtom m_objAtom) {
        super(context);

        mContext = context;

        this.m_objAtom = m_objAtom;


    }



    public void initLayout() {

        // The cast requires the atom's attribute object to be a CalendarAttrib.
        this.m_objAttr = (CalendarAttrib) this.m_objAtom.getAttrib();

        LayoutInflater inflater = (LayoutInflater) m_objAtom.getDocument ().getActivityCtx ().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so it is attached only at the end of initLayout by addView.
        // The schedule overlays added later sit above it in this FrameLayout.
        view = inflater.inflate(R.layout.calendar_layout, null);

        mContext =  m_objAtom.getDocument ().getContext();

        // A start type of 0 shows the current month. Any other value parses the attribute as
        // yyyyMM, which gives the first day of that month. A parse failure falls back to the
        // current date.
        if(this.m_objAttr.getnDisplayStartDateType() == 0)
            month = Calendar.getInstance();
        else
        {
            String strDate = this.m_objAttr.getstrStartDate();
            SimpleDateFormat parser = new SimpleDateFormat("yyyyMM",  Locale.KOREA);

            Date date;
            try {
                date = parser.parse(strDate);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                month = cal;

            } catch (ParseException e) {
                // date parsing exception
                month = Calendar.getInstance();
            }
        }
        // clone gives itemmonth its own Calendar, so later in-place changes to month do not show
        // through it.
        itemmonth = (Calendar) month.clone();

        gridview = view.findViewById(R.id.gridview);

        items = new ArrayList<String>();

        adapter = new CalendarAdapter (mContext, (GregorianCalendar) month, gridview, m_objAttr, this);

        // Both branches apply the same settings: one scaled pixel of padding on the left and
        // bottom and Color.alpha(0), which evaluates to 0, a fully transparent colour.
        if(this.m_objAttr.isDisplayDayBorderThickness()){
            gridview.setPadding((int)GraphicLib.s_fScale, 0,0, (int) (GraphicLib.s_fScale));
            gridview.setBackgroundColor(Color.alpha(0));
        }else{
            gridview.setBackgroundColor(Color.alpha(0));
            gridview.setPadding((int)GraphicLib.s_fScale, 0,0, (int) (GraphicLib.s_fScale));
        }

        // Together with the touch listener that consumes ACTION_MOVE, this keeps the grid from
        // scrolling. The selection code relies on that when it maps positions to child views.
        gridview.setVerticalScrollBarEnabled(false);
        gridview.setAdapter(adapter);

        lunarDate = new TextView(mContext);

        TextView todaydate = view.findViewById(R.id.todaydatetext);
        RelativeLayout todaydateLayout = view.findViewById(R.id.todaydate);
        TextView title = view.findViewById(R.id.title);
        RelativeLayout nextMonth = view.findViewById(R.id.next);
        RelativeLayout previousMonth = view.findViewById(R.id.previous);

        // The title pattern depends on the locale: a Korean or Japanese year suffix, or a plain
        // "yyyy MMMM". refreshCalendar repeats this choice, so both places must change together.
        if(LocaleManager.getInstance(mContext).isKorean()){
            title.setText(DateFormat.format("yyyy년 MMMM",month));
        }
        else{
            if(LocaleManager.getInstance(mContext).isJapaness()){
                title.setText(DateFormat.format("yyyy年 MMMM",month));
            }else{
                title.setText(DateFormat.format("yyyy MMMM",month));
            }
        }

        // Only the day-of-month number of today is shown in the today button.
        todaydate.setText(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));

        nextMonth.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // The padding is a twentieth of the next button's measured height, using integer division,
        // then scaled. For example, a height of 60 gives 3, and 3 × a scale of 2.0 gives 6 pixels
        // on every side of the three header buttons.
        int dateLayoutPadding = (int) ((nextMonth.getMeasuredHeight()/20) * GraphicLib.s_fScale);
        todaydateLayout.setPadding(dateLayoutPadding, dateLayoutPadding, dateLayoutPadding, dateLayoutPadding);
        nextMonth.setPadding(dateLayoutPadding, dateLayoutPadding, dateLayoutPadding, dateLayoutPadding);
        previousMonth.setPadding(dateLayoutPadding, dateLayoutPadding, dateLayoutPadding, dateLayoutPadding);

        RelativeLayout.LayoutParams titleTextLayout = (RelativeLayout.LayoutParams)title.getLayoutParams();

        // With right alignment the title sits just before the next button, next moves to the
        // parent end and the today button to the start. With left alignment the title follows the
        // previous button, which moves to the start. Any other value only adds vertical centring.
        switch(this.m_objAttr.getDateTimeGridContentAlign()){
            case 64://right
                titleTextLayout.addRule(RelativeLayout.START_OF, R.id.next);
                titleTextLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                titleTextLayout.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                title.setLayoutParams(titleTextLayout);


                RelativeLayout.LayoutParams nextLayout = (RelativeLayout.LayoutParams) nextMonth.getLayoutParams();
                nextLayout.addRule(RelativeLayout.ALIGN_PARENT_END);
                nextLayout.removeRule(RelativeLayout.END_OF);
                nextLayout.width = nextMonth.getLayoutParams().width;
                nextMonth.setLayoutParams(nextLayout);

                RelativeLayout.LayoutParams currentLayout = (RelativeLayout.LayoutParams) todaydateLayout.getLayoutParams();
                currentLayout.addRule(RelativeLayout.ALIGN_PARENT_START);
                currentLayout.removeRule(RelativeLayout.ALIGN_PARENT_END);
                todaydateLayout.setLayoutParams(currentLayout);
                break;
            case 16://left
                titleTextLayout.addRule(RelativeLayout.END_OF, R.id.previous);
                titleTextLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                titleTextLayout.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                title.setLayoutParams(titleTextLayout);

                RelativeLayout.LayoutParams prevLayout = (RelativeLayout.LayoutParams) previousMonth.getLayoutParams();
                prevLayout.removeRule(RelativeLayout.START_OF);
                prevLayout.addRule(RelativeLayout.ALIGN_PARENT_START);
                prevLayout.width = previousMonth.getLayoutParams().width;
                previousMonth.setLayoutParams(prevLayout);
                break;
            default:
                titleTextLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                title.setLayoutParams(titleTextLayout);
                break;
        }



        // Opens a date picker on the shown year, month and day. The picked date goes to move_Month
        // as a zero-padded yyyy-MM-dd string.
        title.setOnClickListener(new OnClickListener() {
            public void onClick(View v)
            {


                DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based. For example, monthOfYear 2 and dayOfMonth 5
                        // become "03" and "05", giving year + "-03-05", which is the form
                        // move_Month parses.
                        String strMonth = String.valueOf(monthOfYear+1);
                        String strDay = String.valueOf(dayOfMonth);

                        String strDate = year + "-" +((strMonth.length() == 1) ? "0" + strMonth : strMonth) + "-" + ((strDay.length() == 1) ? "0" + strDay  : strDay);

                        move_Month(strDate);
                    }
                };

                // From API 28 the dialog gets the holo light theme; earlier versions use the
                // activity's default dialog theme.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                    DatePickerDialog d = new DatePickerDialog(m_objAtom.getActivityContext(), DatePickerDialog.THEME_HOLO_LIGHT , myDateListener, month.get(Calendar.YEAR), month.get(Calendar.MONTH), month.get(Calendar.DATE));
                    d.show();
                }else{
                    DatePickerDialog d = new DatePickerDialog(m_objAtom.getActivityContext(), myDateListener, month.get(Calendar.YEAR), month.get(Calendar.MONTH), month.get(Calendar.DATE));
                    d.show();
                }


            }
        });

        // Fills the seven header cells. Korean keeps the layout's own labels; Japanese and the
        // other locales set Sunday-to-Saturday text in the cells named sun to sat.
        for (int i = 0; i < 7; i++) {

            TextView weekView = null;

            if(LocaleManager.getInstance(mContext).isKorean()){
                switch(i) {
                case 0:
                    weekView = view.findViewById(R.id.calendar_sun);
                    break;
                case 1:
                    weekView = view.findViewById(R.id.calendar_mon);
                    break;
                case 2:
                    weekView = view.findViewById(R.id.calendar_tue);
                    break;
                case 3:
                    weekView = view.findViewById(R.id.calendar_wed);
                    break;
                case 4:
                    weekView = view.findViewById(R.id.calendar_thu);
                    break;
                case 5:
                    weekView = view.findViewById(R.id.calendar_fri);
                    break;
                case 6:
                    weekView = view.findViewById(R.id.calendar_sat);
                    break;

                }
            }
            else {
                if(LocaleManager.getInstance(mContext).isJapaness()){
                    switch (i) {
                        case 0:
                            weekView = view.findViewById(R.id.calendar_sun);
                            weekView.setText("日");
                            break;
                        case 1:
                            weekView = view.findViewById(R.id.calendar_mon);
                            weekView.setText("月");
                            break;
                        case 2:
                            weekView = view.findViewById(R.id.calendar_tue);
                            weekView.setText("火");
                            break;
                        case 3:
                            weekView = view.findViewById(R.id.calendar_wed);
                            weekView.setText("水");
                            break;
                        case 4:
                            weekView = view.findViewById(R.id.calendar_thu);
                            weekView.setText("木");
                            break;
                        case 5:
                            weekView = view.findViewById(R.id.calendar_fri);
                            weekView.setText("金");
                            break;
                        case 6:
                            weekView = view.findViewById(R.id.calendar_sat);
                            weekView.setText("土");
                            break;

                    }
                }else{
                    switch (i) {
                        case 0:
                            weekView = view.findViewById(R.id.calendar_sun);
                            weekView.setText("SUN");
                            break;
                        case 1:
                            weekView = view.findViewById(R.id.calendar_mon);
                            weekView.setText("MON");
                            break;
                        case 2:
                            weekView = view.findViewById(R.id.calendar_tue);
                            weekView.setText("TUE");
                            break;
                        case 3:
                            weekView = view.findViewById(R.id.calendar_wed);
                            weekView.setText("WED");
                            break;
                        case 4:
                            weekView = view.findViewById(R.id.calendar_thu);
                            weekView.setText("THU");
                            break;
                        case 5:
                            weekView = view.findViewById(R.id.calendar_fri);
                            weekView.setText("FRI");
                            break;
                        case 6:
                            weekView = view.findViewById(R.id.calendar_sat);
                            weekView.setText("SAT");
                            break;

                    }
                }
            }

            // Week type 1 relabels the same seven cells as Monday to Sunday. The cell named sun
            // then shows Monday, Saturday is blue, Sunday red and the rest use the week font
            // colour. Other week types keep the labels and colours set above.
            if(this.m_objAttr.getDisplayDayWeekType() == 1){
                if(LocaleManager.getInstance(mContext).isKorean()){
                    switch (i) {
                        case 0:
                            weekView.setText("월");
                            weekView.setTextColor(this.m_objAttr.getFont(this.m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 1:
                            weekView.setText("화");
                            weekView.setTextColor(this.m_objAttr.getFont(this.m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 2:
                            weekView.setText("수");
                            weekView.setTextColor(this.m_objAttr.getFont(this.m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 3:
                            weekView.setText("목");
                            weekView.setTextColor(this.m_objAttr.getFont(this.m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 4:
                            weekView.setText("금");
                            weekView.setTextColor(this.m_objAttr.getFont(this.m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 5:
                            weekView.setText("토");
                            weekView.setTextColor(Color.BLUE);
                            break;
                        case 6:
                            weekView.setText("일");
                            weekView.setTextColor(Color.RED);
                            break;

                    }
                }
                else {
                    if(LocaleManager.getInstance(mContext).isJapaness()){
                        switch (i) {
                            case 0:
                                weekView.setText("月");
                                weekView.setTextColor(this.m_objAttr.getFont(this.m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                                break;
                            case 1:
                                weekView.setText("火");
                                weekView.setTextColor(this.m_objAttr.getFont(this.m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                                break;
                            case 2:
                                weekView.setText("水");
                                weekView.setTextColor(this.m_objAttr.getFont(this.m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                                break;
                            case 3:
                                weekView.setText("木");
                                weekView.setTextColor(this.m_objAttr.getFont(this.m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                                break;
                            case 4:
                                weekView.setText("金");
                                weekView.setTextColor(this.m_objAttr.getFont(this.m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                                break;
                            case 5:
                                weekView.setText("土");
                                weekView.setTextColor(Color.BLUE);
                                break;
                            case 6:
                                weekView.setText("日");
                                weekView.setTextColor(Color.RED);
                                break;

                        }
                    }else{
                        switch (i) {
                            case 0:
                                weekView.setText("MON");
                                weekView.setTextColor(this.m_objAttr.getFont(this.m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                                break;
                            case 1:
                                weekView.setText("TUE");
                                weekView.setTextColor(this.m_objAttr.getFont(this.m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                                break;
                            case 2:
                                weekView.setText("WED");
                                weekView.setTextColor(this.m_objAttr.getFont(this.m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                                break;
                            case 3:
                                weekView.setText("THU");
                                weekView.setTextColor(this.m_objAttr.getFont(this.m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                                break;
                            case 4:
                                weekView.setText("FRI");
                                weekView.setTextColor(this.m_objAttr.getFont(this.m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                                break;
                            case 5:
                                weekView.setText("SAT");
                                weekView.setTextColor(Color.BLUE);
                                break;
                            case 6:
                                weekView.setText("SUN");
                                weekView.setTextColor(Color.RED);
                                break;

                        }
                    }
                }
            }


            // The header alignment uses the same codes as the title: 64 aligns to the text end, 16
            // to the text start, and anything else centres.
            switch(this.m_objAttr.getDayWeekGridContentAlign()){
                case 64://right
                    weekView.setTextAlignment(TEXT_ALIGNMENT_TEXT_END);
                    break;
                case 16://left
                    weekView.setTextAlignment(TEXT_ALIGNMENT_TEXT_START);
                    break;
                default:
                    weekView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
                    break;
            }
        }




        // The brush colour fills the control and the pen colour draws a 2-pixel border. The
        // drawable is applied only when at least one of them is enabled.
        GradientDrawable background = new GradientDrawable();
        if(this.m_objAttr.isBrushFill()){
            background.setColor(this.m_objAttr.getBrush(this.m_objAttr.getBrushKey()).getColor().getRGB());
        }
        if(this.m_objAttr.isPenFill()){
            background.setStroke(2, this.m_objAttr.getPen(this.m_objAttr.getPenKey()).getColor().getRGB());
        }
        if(this.m_objAttr.isBrushFill() || this.m_objAttr.isPenFill()){
            setBackground(background);
        }

        // Consuming only ACTION_MOVE stops scrolling. Returning false for the other actions leaves
        // taps to the grid, so item clicks still fire.
        gridview.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });

        // Added as the first child, the inflated layout lies below every overlay view added later
        // by DrawCalendarSchedule and setaddMoreSchedule.
        this.addView(this.view);
    }

    /**
     * Requires initLayout to have run, since it looks up views in the inflated layout and attaches
     * to gridview.
     */
    public void setEventListener() {


        RelativeLayout currentLayout = view.findViewById(R.id.todaydate);

        currentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The today button jumps by formatting the current date as yyyy-MM-dd and passing
                // it through move_Month, the same path the date picker uses.
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                String formattedDate = dateFormat.format(cal.getTime());
                move_Month(formattedDate);

            }

        });

        RelativeLayout previous = view.findViewById(R.id.previous);

        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The month must change before refreshCalendar, which rebuilds the days and loads
                // schedules from the current value of month.
                setPreviousMonth();

                refreshCalendar();
            }
        });


        RelativeLayout next = view.findViewById(R.id.next);

        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                setNextMonth();
                refreshCalendar();

            }
        });


        // On a click, the handler may switch month, restores the previous cell, adds the lunar
        // date and highlight to the clicked cell, and reports the date through showToast.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                try {

                    ((CalendarAdapter) parent.getAdapter()).setSelected(view);

                    // CalendarAdapter.dayString holds a yyyy-MM-dd string for each grid position.
                    // dt is its day with leading zeros removed, so "07" becomes 7.
                    String selectedGridDate = CalendarAdapter.dayString.get(position);
                    int dt = Integer.parseInt(selectedGridDate.split("-")[2].replaceFirst("^0*", ""));
                    // The lunar text is computed before any month switch, because refreshCalendar
                    // rebuilds the adapter's days.
                    String dayToLunar = converSolarToLunar(selectedGridDate);

                    // A day above 10 in the first eight cells belongs to the previous month; for
                    // example, position 2 showing 29 moves back one month. A day below 7 past
                    // position 28 belongs to the next month. The rest of the handler still uses
                    // the clicked position and view.
                    if (dt > 10 && position < 8) {
                        setPreviousMonth();
                        refreshCalendar();
                    } else if (dt < 7 && position > 28) {
                        setNextMonth();
                        refreshCalendar();

                    }

                    // The cell border is a 1-pixel stroke in the day border colour, or transparent
                    // when borders are off.
                    GradientDrawable drawable = new GradientDrawable();

                    if(m_objAttr.isDisplayDayBorderThickness()){
                        drawable.setStroke(1, m_objAttr.getDayBorderBrushColor());
                    }else{
                        drawable.setStroke(1, Color.alpha(0));
                    }

                    if (previousSelectedPosition != -1){

                        // getChildAt indexes the visible children, so it matches an adapter
                        // position only while the first visible position is 0.
                        final View previousView = gridview.getChildAt(previousSelectedPosition);
                        String previousKey =  String.valueOf(adapter.getItem(previousSelectedPosition));

                        if (((ViewGroup)previousView).indexOfChild(lunarDate) != -1)
                            ((ViewGroup)previousView).removeView(lunarDate);

                        try {

                            // The previous cell gets its RunModeFlagMap colour when one exists for
                            // its key. Otherwise it gets white when the control has a brush fill,
                            // and transparent when it has none.
                            if(m_objAttr.isBrushFill()) {
                                if (RunModeFlagMap.size() > 0 && !previousKey.isEmpty() && RunModeFlagMap.get(previousKey) != null) {
                                    drawable.setColor(RunModeFlagMap.get(previousKey).get(1));
                                    previousView.setBackground(drawable);
                                }else{

                                    drawable.setColor(Color.WHITE);
                                    previousView.setBackground(drawable);

                                }
                            }else{

                                if (RunModeFlagMap.size() > 0 && !previousKey.isEmpty() && RunModeFlagMap.get(previousKey) != null) {
                                    drawable.setColor(RunModeFlagMap.get(previousKey).get(1));
                                    previousView.setBackground(drawable);
                                } else {

                                    drawable.setColor(Color.alpha(0));
                                    previousView.setBackground(drawable);

                                }
                            }

                        }catch (Exception e){
                            // Also catches a missing previous child view, which ends this restore
                            // step without stopping the rest of the click handling.
                            Log.e("Calendar", "NullPointerException on first View previousPos");
                        }



                    }

                    // A fresh drawable is needed for the new cell, because the earlier one is now
                    // the previous cell's background.
                    drawable = new GradientDrawable();
                    lunarDate.setText(dayToLunar);
                    // setTextSize takes scaled pixels here, so the lunar text is 3 × the graphics
                    // scale in sp.
                    lunarDate.setTextSize(3 * GraphicLib.s_fScale);
                    lunarDate.setTextColor(Color.DKGRAY);
                    int lp = (int) (3 * GraphicLib.s_fScale);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    // The lunar date goes in the top-end corner of the cell, or in the top-start
                    // corner when day content is right-aligned (64). In both cases the margin is 3
                    // scaled pixels.
                    if(m_objAttr.getDayGridContentAlign() != 64){
                        params.setMargins(0, lp, lp, 0);
                        params.addRule(RelativeLayout.ALIGN_PARENT_END);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    }else{
                        params.setMargins(lp, 0, lp, 0);
                        params.addRule(RelativeLayout.ALIGN_PARENT_START);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    }

                    ((ViewGroup)view).addView(lunarDate, params);

                    if(m_objAttr.isDisplayDayBorderThickness()){
                        drawable.setStroke(1, m_objAttr.getDayBorderBrushColor());
                    }else{
                        drawable.setStroke(1, Color.alpha(0));
                    }

                    // The selected cell is light grey, and only half opaque (alpha 125 of 255)
                    // when the control has no brush fill.
                    if(m_objAttr.isBrushFill()) {
                        drawable.setColor(Color.LTGRAY);
                    }else{
                        drawable.setColor(Color.argb(125, Color.red(Color.LTGRAY), Color.green(Color.LTGRAY), Color.blue(Color.LTGRAY)));
                    }

                    view.setBackground(drawable);

                    // Storing the position lets the next click or refresh find this cell again to
                    // undo the highlight and remove lunarDate.
                    previousSelectedPosition = position;
                    ((CalendarAdapter) parent.getAdapter()).setSelected(view);
                    showToast(selectedGridDate);

                } catch (Exception e) {
                    // Any failure in the handler, such as a date string without three
                    // dash-separated parts, is only logged, and the click is not reported.
                    Log.e("CalendarItemSelect", "Error in Click item position");
                }
            }

        });
    }

    /**
     * The last month wraps to the first month of the next year. Either way the day is set to 1, so
     * that a day beyond the new month's length (the 31st into February) does not roll it over.
     */
    public void setNextMonth() {
        if (month.get(Calendar.MONTH) == month.getActualMaximum(Calendar.MONTH)) {
            month.set((month.get(Calendar.YEAR) + 1),
                    month.getActualMinimum(Calendar.MONTH), 1);
        } else
            month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, 1);

    }


    /**
     * Mirrors setNextMonth: the first month wraps to the last month of the previous year, and the
     * day becomes 1 in both branches.
     */
    public void setPreviousMonth() {
        if (month.get(Calendar.MONTH) == month.getActualMinimum(Calendar.MONTH)) {
            month.set((month.get(Calendar.YEAR) - 1),
                    month.getActualMaximum(Calendar.MONTH), 1);
        } else
            month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH) - 1, 1);

    }

        /**
         * Reports a grid click to the document's script action and, when that does not return -1,
         * to the after-action. A touched schedule turns the click into a schedule event; otherwise
         * a plain date event is sent.
         */
        protected void showToast(String string){

            if(hasTouchedSchedule){

                String[] scheduleValue = new String[6];

                // A single schedule sends its title and content with startDate and endDate, the
                // range as drawn and clipped to the month. The clicked date, like the dates, has
                // its dashes removed.
                if(selectedTextView.getPdatas().size() == 1){
                    scheduleValue[0] = "5";
                    scheduleValue[1] = selectedData.getCalTitle();
                    scheduleValue[2] = startDate.replace("-", "");
                    scheduleValue[3] = endDate.replace("-", "");
                    scheduleValue[4] = selectedData.getCalContent();
                    scheduleValue[5] = string.replace("-", "");
                }else{

                    // A "+N" marker can stand for several schedules. Each field then joins its
                    // values with "$$", using each schedule's own stored dates rather than the
                    // drawn range.
                    scheduleValue[0] = "5";
                    scheduleValue[1] = "";
                    scheduleValue[2] = "";
                    scheduleValue[3] = "";
                    scheduleValue[4] = "";

					for(CalendarScheduleData data : selectedTextView.getPdatas()){
						scheduleValue[1] += data.getCalTitle() + "$$";
						scheduleValue[2] += data.getstrStartDate().replace("-", "") + "$$";
						scheduleValue[3] += data.getEndDate().replace("-", "") + "$$";
						scheduleValue[4] += data.getCalContent() + "$$";
					}

                    scheduleValue[5] = string.replace("-", "");

                    // Each joined field ends with "$$", which is cut off by dropping the last two
                    // characters. For example, titles A and B give "A$$B$$", which becomes "A$$B".
                    scheduleValue[1] = scheduleValue[1].substring(0 , scheduleValue[1].length() - 2);
                    scheduleValue[2] = scheduleValue[2].substring(0 , scheduleValue[2].length() - 2);
                    scheduleValue[3] = scheduleValue[3].substring(0 , scheduleValue[3].length() - 2);
                    scheduleValue[4] = scheduleValue[4].substring(0 , scheduleValue[4].length() - 2);
                }


                if(-1 != m_objAtom.getDocument().executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_SCHEDULE_CLICK, scheduleValue, true)){
                    m_objAtom.getDocument().executeScriptAfterAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_SCHEDULE_CLICK, scheduleValue);
                }

                // Resetting the fields makes the next click without a schedule touch report a
                // plain date.
                selectedData =  null;
                endDate = "";
                startDate = "";
                hasTouchedSchedule = false;
                selectedTextView = null;

                return ;
            }

            // The date event carries two values: "1" and the clicked date as yyyyMMdd.
            String[] values = new String[2];

            values[0] = "1";

            values[1] = string.replace("-", "");

            // 53: calendar date selection event
            if(-1 != m_objAtom.getDocument().executeScriptAction(m_objAtom.getScriptIndex(), 53, values, true))
                m_objAtom.getDocument().executeScriptAfterAction(m_objAtom.getScriptIndex(), 53, values);



        }

    /**
     * Removes lunarDate from the selected cell and rebuilds the adapter's days. It does not load
     * schedules, update the title or redraw overlays; move_Month uses it for intermediate year
     * steps.
     */
    public void yearRefreshCalendar() {

            if (previousSelectedPosition != -1 && gridview.getChildAt(previousSelectedPosition) != null && lunarDate != null && ((ViewGroup)gridview.getChildAt(previousSelectedPosition)).indexOfChild(lunarDate) != -1)
                ((ViewGroup)gridview.getChildAt(previousSelectedPosition)).removeView(lunarDate);

            adapter.refreshDays();
            adapter.notifyDataSetChanged();
    }

    /**
     * Clears the selection's lunar date, the overlays and pdatalist, and rebuilds the days. The
     * schedule load, the title update and the drawing are posted to run later.
     */
    public void refreshCalendar() {

        if (previousSelectedPosition != -1 && gridview.getChildAt(previousSelectedPosition) != null && lunarDate != null && ((ViewGroup)gridview.getChildAt(previousSelectedPosition)).indexOfChild(lunarDate) != -1)
            ((ViewGroup)gridview.getChildAt(previousSelectedPosition)).removeView(lunarDate);

        remove_ScheduleView();

        // Clearing empties the old list object before a new one replaces it.
        pdatalist.clear();
        pdatalist = new  ArrayList<CalendarScheduleData>();

        final TextView title = view.findViewById(R.id.title);

        adapter.refreshDays();
        adapter.notifyDataSetChanged();


        // new Handler() binds to the calling thread's looper, so this block runs after the current
        // message has finished.
        new Handler().post(() -> {
            // Months are zero-based in Calendar, so the load receives a 1-based month.
            m_objAtom.loadSchedule(month.get(Calendar.YEAR), month.get(Calendar.MONTH) +1);

            if(LocaleManager.getInstance(mContext).isKorean()){
                title.setText(DateFormat.format("yyyy년 MMMM",month));
            }
            else{
                if(LocaleManager.getInstance(mContext).isJapaness()){
                    title.setText(DateFormat.format("yyyy年 MMMM",month));
                }else{
                    title.setText(DateFormat.format("yyyy MMMM",month));
                }
            }
            // draw the schedules once the grid has been laid out
            gridview.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {

                            // A width of 0 means the grid has not been laid out. Returning true
                            // lets this frame draw, and the listener stays registered for the next
                            // pass.
                            if(gridview.getWidth() == 0)
                                return true;

                            // The listener is removed before drawing, so the layout passes started
                            // by adding overlay views do not draw the schedules again.
                            gridview.getViewTreeObserver().removeOnPreDrawListener(this);
                            DrawCalendarSchedule();
                            return true;
                        }
                    });
        });
    }

    /**
     * Every overlay in m_CalendarDrawList is removed from this layout, covering bars and the "+N"
     * markers that were put in the list.
     */
    public void remove_ScheduleView(){
        if(m_CalendarDrawList == null || m_CalendarDrawList.size() == 0)
            return ;

        for(TextView tv : m_CalendarDrawList){
            removeView(tv);
        }

        m_CalendarDrawList.clear();
        m_CalendarDrawList = new ArrayList<TextView>();
    }

   public void move_Month(String strDate){

           // Moves month to the month of a yyyy-MM-dd date. It works in whole-year steps first,
           // then moves by the remaining month gap, and finally refreshes.
           SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd",  Locale.KOREA);

           int gap = 0;
           boolean isRefresh = false;
           Date date;
           try {
               date = parser.parse(strDate);
               Calendar cal = Calendar.getInstance();
               cal.setTime(date);

               // nMonthDiff counts months including the years. For example, going from March of
               // year Y to May of Y+1 gives nYearDiff 1 and nMonthDiff 4 - 2 + 12 = 14.
               int nYearDiff = cal.get(Calendar.YEAR) - month.get(Calendar.YEAR);
               int nMonthDiff = cal.get(Calendar.MONTH) - month.get(Calendar.MONTH) + (nYearDiff * 12);


               if(nYearDiff != 0){
                   int nCount = 1;
                   if(nYearDiff < 0)
                       nCount = -1;

                   // Each pass moves month one year and takes 12 off nMonthDiff. In the example,
                   // March Y becomes March Y+1 and nMonthDiff becomes 2. Calendar is lenient by
                   // default, so MONTH values outside 0 to 11 roll into the next or previous year.
                   for(int i = 0 ; i <Math.abs(nYearDiff); i++){

                       // From the last month, a step of 1 reaches January of the next year and
                       // uses up one month of the difference. When moving back, i -= 1 repeats
                       // this pass, so a full year is still subtracted. For example, December Y to
                       // January Y-1: nMonthDiff is -23, then -24 after the step to January Y+1,
                       // then -12 after going back to January Y, which gives gap -12.
                       if (month.get(Calendar.MONTH) == month.getActualMaximum(Calendar.MONTH)) {
                           month.set(Calendar.MONTH, month.get(Calendar.MONTH) +1);
                           nMonthDiff -=1;

                           if(nCount < 0){
                               i-=1;
                               isRefresh = true;
                           }

                       }else{
                           month.set(Calendar.MONTH, month.get(Calendar.MONTH) + (nCount * 12));

                           if(nMonthDiff < 0)
                               nMonthDiff+=12;
                           else
                               nMonthDiff-=12;
                       }

                       yearRefreshCalendar();
                   }
               }

               // Whatever difference is left after the year steps becomes the gap applied below.
               gap = nMonthDiff;
           } catch (Exception e) {
               // An unparseable date shows the current month.
               month = Calendar.getInstance();
               gap = 0;
           }

           month.set(Calendar.MONTH, month.get(Calendar.MONTH) + gap);
           refreshCalendar();

           // Adds zero months, so month is unchanged, then rebuilds the days once more after the
           // refresh when the backward December case occurred.
           if(isRefresh){
               month.set(Calendar.MONTH, month.get(Calendar.MONTH) + 0);
               yearRefreshCalendar();
           }



   }


    /**
     * Looks up the cell whose dayString equals the date. When no cell matches, gridPos stays -1
     * and getChildAt returns null, which the callers check for.
     */
    public View getViewFromDate(final String date){

        int gridPos = -1;
        for(int i = 0 ; i < CalendarAdapter.dayString.size(); i++){
            if(CalendarAdapter.dayString.get(i).equals(date)){
                gridPos = i;
                break;
            }
        }

        return gridview.getChildAt(gridPos);
    }

	/**
	 * The title serves as the key. A new title is added to pdatalist and the insert list. An
	 * existing schedule is changed in place, and it is queued once in the update list only if it
	 * was loaded from the database.
	 */
	public void addCalendarScheduleData(String strTitle, String strStartDate, String strEndDate, String strContent, int pBackColor, int pFontColor) {

        CalendarScheduleData pData = getCalendarScheduleData(strTitle);

        boolean isNew = false;
        if (pData == null) {
            isNew = true;
            pData = new CalendarScheduleData();
        }

        pData.setStartDate(strStartDate);
        pData.setEndDate(strEndDate);
        pData.setCalTitle(strTitle);
        pData.setCalContent(strContent);
        pData.setCalBackground(pBackColor);
        pData.setCalForeground(pFontColor);


        if (isNew){
            pdatalist.add(pData);
            m_CalendarScheduleInsertList.add(pData);
        }
        else {
            // A schedule not loaded from the database is only changed in place and is not queued
            // for update.
            if (pData.isM_DBLoad()){
                if(!m_CalendarScheduleUpDateList.contains(pData))
                    m_CalendarScheduleUpDateList.add(pData);
            }
        }
    }

    /**
     * Records a schedule read from the database. A known title has its fields replaced, including
     * the serial number. A new title is added to pdatalist only, with no change list involved,
     * because it is already stored.
     */
    public void addDBCalendarScheduleData(int nSerialnum, String strValueStartDate, String strValueEndDate, String strValueTitle, String strValueContent, int pBackColor, int pFontColor) {

        CalendarScheduleData pData = getCalendarScheduleData(strValueTitle);

        boolean isNew = false;

        if (pData == null){

            pData = getCalendarScheduleData(strValueTitle);

            if( pData != null)
                return;

            isNew = true;
            pData = new CalendarScheduleData();
        }

        if(null == pdatalist){
            pdatalist = new ArrayList<CalendarScheduleData>();
        }

        pData.setSerialnum(nSerialnum);
        pData.setStartDate(strValueStartDate);
        pData.setEndDate(strValueEndDate);
        pData.setCalTitle(strValueTitle);
        pData.setCalContent(strValueContent);
        // The database flag makes later edits go to the update list and deletion go to the delete
        // list instead of the insert list.
        pData.setCalDBLoad(true);
        pData.setCalBackground(pBackColor);
        pData.setCalForeground(pFontColor);

        if (isNew){
            pdatalist.add(pData);
        }
    }

    // puts an unsaved schedule of the insert list back among those shown, as it is
    public void addInsertCalendarScheduleData(CalendarScheduleData pData) {

        // A title that is already shown is not added a second time.
        if (getCalendarScheduleData(pData.getCalTitle()) == null)
            pdatalist.add(pData);
    }

    /**
     * Only database-loaded schedules are queued for deletion; an unsaved one leaves the insert
     * list. The schedule is always taken out of pdatalist, but drawn bars stay until the next redraw.
     */
    public void deleteCalendarScheduleData(String strTitle) {

        CalendarScheduleData pData =  getCalendarScheduleData(strTitle);

        if (pData != null){
            if (pData.isM_DBLoad()){
                m_CalendarScheduleDeleteList.add(pData);
            }
            else
                m_CalendarScheduleInsertList.remove(pData);

            pdatalist.remove(pData);
        }
    }

     /**
      * Draws pdatalist as overlay views on this layout. It needs a laid-out grid and a current
      * CalendarAdapter.dayString, since positions come from the cell views. With a Korean locale,
      * the month's holidays are added to pdatalist, which is then sorted with the holidays after the
      * schedules, so that they are drawn first (the upper rows). checker, prevchecker and the "+N"
      * markers restart empty on each call.
      */
     public void DrawCalendarSchedule(){


         // Holidays are merged only for a Korean locale, and the sort runs only when the holiday
         // lookup returns entries. Otherwise pdatalist keeps its order for the reverse below.
         if(LocaleManager.getInstance().isKorean()){

           HolidayManager holiday =  new HolidayManager(m_objAtom);

             ArrayList<CalendarScheduleData> holidaylist = holiday.GetData(month.get(Calendar.YEAR), month.get(Calendar.MONTH)+1);
             if(holidaylist != null && holidaylist.size() > 0){
                 // Holidays from an earlier draw are removed first, so repeated draws do not stack
                 // duplicate holiday entries.
                 pdatalist.removeIf(CalendarScheduleData::isHoliday);
                 pdatalist.addAll(holidaylist);

                 adapter.notifyDataSetChanged();
                 // i1 and i2 compare each schedule's end to its start: 0 for a one-day schedule
                 // and positive when the end is later. Ascending order puts one-day schedules
                 // before longer ones, with the later start first when they are alike, and
                 // holidays after non-holidays. After the reverse, drawing order is holidays, then
                 // multi-day schedules, then one-day ones.
                 Collections.sort( pdatalist, new Comparator<CalendarScheduleData>() {

                     @Override
                     public int compare(CalendarScheduleData p, CalendarScheduleData p1) {

                         try{
                             SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

                             String startDate1 = p.getstrStartDate();
                             String endDate1 = p.getEndDate();

                             String startDate2 = p1.getstrStartDate();
                             String endDate2 = p1.getEndDate();


                             Date firstDate  =  formatter.parse(startDate1);
                             Date lastDate  =  formatter.parse(endDate1);

                             Calendar c1 = Calendar.getInstance();
                             Calendar c2 = Calendar.getInstance();
                             c1.setTime(firstDate);
                             c2.setTime(lastDate);

                             Date firstDate1  =  formatter.parse(startDate2);
                             Date lastDate1  =  formatter.parse(endDate2);

                             Calendar c3 = Calendar.getInstance();
                             Calendar c4 = Calendar.getInstance();
                             c3.setTime(firstDate1);
                             c4.setTime(lastDate1);


                             int i1 = c2.compareTo(c1);
                             int i2 = c4.compareTo(c3);

                             if((p.isHoliday() && p1.isHoliday()) || (!p.isHoliday() && !p1.isHoliday())){

                                 if(i1 == i2){
                                     return firstDate1.compareTo(firstDate);
                                 }else{
                                     return ((Integer)i1).compareTo((Integer)i2);
                                 }

                             }
                             else if (p.isHoliday())
                                 return 1;
                             else
                                 return -1;
                         }catch(Exception e){
                             // When a date does not parse, holidays still go last, and other pairs
                             // are ordered by their start strings.
                             Log.e("CalendarofAtom", "Calendar Sort Error !!!");

                             if (p.isHoliday() && p1.isHoliday())
                                 return p.getstrStartDate().compareTo(p1.getstrStartDate());
                             else if (p.isHoliday())
                                 return 1;
                             else if (p1.isHoliday())
                                 return -1;
                             else
                                 return p.getstrStartDate().compareTo(p1.getstrStartDate());
                         }
                     }
                 });
             }
        }

         // The list is drawn in reverse order (it is turned back after drawing). Items drawn
         // earlier take the lower slot numbers, i.e. the upper rows in each cell.
         Collections.reverse(pdatalist);

         // Both arrays have one entry per grid cell. checker[i] is the next free slot row in cell
         // i, and prevchecker[i] counts the bars laid over cell i, which setaddMoreSchedule uses
         // to place "+N" markers.
         checker = new int[CalendarAdapter.dayString.size()];
         prevchecker = new int[CalendarAdapter.dayString.size()];

         m_adderData.clear();


     if(pdatalist != null && pdatalist.size() > 0){

         for(int i = 0; i < pdatalist.size(); i++) {

             CalendarScheduleData data = pdatalist.get(i);

             SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

             String startDateforDraw = "";
             String endDateforDraw = "";

             startDateforDraw = data.getstrStartDate();
             endDateforDraw = data.getEndDate();

             int diff = 0;

             try {
                 Date firstDate = formatter.parse(startDateforDraw);

                 Calendar c1 = Calendar.getInstance();
                 c1.setTime(firstDate);



                 Date firstDate1 = formatter.parse(endDateforDraw);

                 Calendar c2 = Calendar.getInstance();
                 c2.setTime(firstDate1);


                 // A schedule that touches the shown month but does not lie wholly in it is
                 // clipped to the shown month's first or last day, or both. Months are compared
                 // with their years. Otherwise a schedule whose end month differs from the shown
                 // month is skipped, and one wholly inside the shown month keeps its dates.
                 int nStart = c1.get(Calendar.YEAR) * 12 + c1.get(Calendar.MONTH), nEnd = c2.get(Calendar.YEAR) * 12 + c2.get(Calendar.MONTH);
                 // Each month becomes a single index of year × 12 + month. For example, a schedule
                 // from November Y to January Y+1 shown in December Y has nStart < nShown < nEnd,
                 // so both ends are clipped to the 1st and last day of December.
                 int nShown = month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH);
                 if ((nStart != nShown || nEnd != nShown) && nStart <= nShown && nEnd >= nShown) {

                     // clip a schedule that spans several months to the shown month
                     String nMonth = String.valueOf(month.get(Calendar.MONTH) + 1);
                     // Zero padding makes the built strings match the yyyy-MM-dd entries of
                     // dayString.
                     if(nMonth.length() == 1  ){
                         nMonth = "0" + nMonth;
                     }

                     if (nStart == nShown && nEnd != nShown)
                         endDateforDraw = month.get(Calendar.YEAR) + "-" + nMonth + "-" + month.getActualMaximum(Calendar.DAY_OF_MONTH);
                     else if (nStart != nShown && nEnd == nShown)
                         startDateforDraw = month.get(Calendar.YEAR) + "-" + nMonth + "-01";
                     else {
                         startDateforDraw = month.get(Calendar.YEAR) + "-" + nMonth + "-01";
                         endDateforDraw = month.get(Calendar.YEAR) + "-" + nMonth + "-" + month.getActualMaximum(Calendar.DAY_OF_MONTH);
                     }

                     Date d1 = formatter.parse(startDateforDraw);

                     c1 = Calendar.getInstance();
                     c1.setTime(d1);


                     d1 = formatter.parse(endDateforDraw);

                     c2 = Calendar.getInstance();
                     c2.setTime(d1);
                 } else if (nEnd != nShown) {
                     continue;
                 }



                 // Both dates now lie in the shown month, so diff is the span minus one. For
                 // example, the 3rd to the 5th gives 2, a bar over three cells.
                 diff = c2.get(Calendar.DAY_OF_MONTH) - c1.get(Calendar.DAY_OF_MONTH);


             } catch (ParseException e) {
             }


             if (diff == 0) {

                 // The one-day bar takes the cell's current slot; both counters then rise by one.
                 int m_nScheduleStartDatePos = 0;
                 for (int l = 0; l < CalendarAdapter.dayString.size(); l++) {
                     if (CalendarAdapter.dayString.get(l).equals(startDateforDraw)) {
                         m_nScheduleStartDatePos = checker[l];
                         checker[l] += 1;
                         prevchecker[l] += 1;
                         break;
                     }
                 }

                 View v = getViewFromDate(endDateforDraw);

                 RelativeLayout tv = null;
                 if(v != null)
                     tv = (RelativeLayout) v;
                 // A date with no grid cell skips drawing, but the slot counters changed above
                 // keep their new values.
                 if (null == tv)
                     continue;


                 CalendarTextView tv2 = new CalendarTextView(m_objAtom.getDocument().getActivityCtx(), data);
                 setEventforSchedule(tv2, data, startDateforDraw, endDateforDraw);


                 // The bar has one cell's width. Its top is the cell top, plus the bottom of the
                 // cell's first child, plus the grid top, plus slot × that child's height. For
                 // example, 200 + 40 + 100 + 2 × 40 = 420.
                 FrameLayout.LayoutParams l1
                         = new FrameLayout.LayoutParams(tv.getWidth(), LayoutParams.WRAP_CONTENT);

                 l1.leftMargin = tv.getLeft();
                 l1.topMargin = tv.getTop() + tv.getChildAt(0).getBottom() + gridview.getTop() + (tv.getChildAt(0).getHeight() * m_nScheduleStartDatePos);

                 // The bar is added only if the cell bottom is more than two child heights below
                 // the bar top. For example, a cell of height 160 ends at 460: slot 0 gives 340 +
                 // 80 < 460 and the bar is added, while slot 2 gives 420 + 80, which is handed to
                 // the "+N" marker instead.
                 if(tv.getTop() + tv.getHeight() + gridview.getTop()  > l1.topMargin + (tv.getChildAt(0).getHeight() * 2))
                     addView(tv2, l1);
                 else
                     setaddMoreSchedule(diff, startDateforDraw, data, tv2, l1, tv.getChildAt(0), 0);

                 // The view goes into the draw list on both paths, so the next remove_ScheduleView
                 // clears it.
                 m_CalendarDrawList.add(tv2);
             } else {


                 View v = getViewFromDate(startDateforDraw);

                 RelativeLayout tv = null;
                 if (v != null)
                     tv = (RelativeLayout) v;

                 if (null == tv)
                     continue;


                 // The slot for a multi-day bar is the highest checker value over the cells it
                 // covers, so it sits below every bar already on any of those days. The covered
                 // cells' checker values become the next slot, and prevchecker rises once per
                 // covered cell.
                 // Indexes past the end of checker are skipped, which clips a bar at the last grid
                 // cell.
                 int m_nScheduleStartDatePos = 0;
                 for (int l = 0; l < CalendarAdapter.dayString.size(); l++) {
                     if (CalendarAdapter.dayString.get(l).equals(startDateforDraw)) {

						int secondDatePos = 0;
                         // For example, checker values of 0, 2 and 1 over a three-day bar give
                         // slot 2, and all three cells become 3.
                         for (int j = 0; j <= diff && l + j < checker.length; j++)
                             m_nScheduleStartDatePos = Math.max(m_nScheduleStartDatePos, checker[l + j]);

                         for (int j = 0; j <= diff; j++) {

                             try {
								if (l + j < checker.length){
									checker[l + j] = m_nScheduleStartDatePos + 1;
									
									 if(secondDatePos == j){
										prevchecker[l + secondDatePos] += 1;
										secondDatePos +=1;
									 }
								}
                                 
                             } catch (Exception e) {
                                 Log.e("CalendarofAtom", "Checker Access Error on dayString : " + l);
                                 break;
                             }
                         }
                         break;
                     }
                 }



                 CalendarTextView tv2 = new CalendarTextView(m_objAtom.getDocument().getActivityCtx(), data);
                 setEventforSchedule(tv2, data, startDateforDraw, endDateforDraw);

                 // The bar fits in the start row when the start cell's left plus (diff + 1) cell
                 // widths stays left of the grid's right edge. For example, 300 + 3 × 100 = 600 <
                 // 700. Its width runs from the start cell's left to the end cell's right.
                 if (tv.getWidth() * (diff + 1) + tv.getLeft() < gridview.getRight() ) {

                     FrameLayout.LayoutParams l1
                             = new FrameLayout.LayoutParams((getViewFromDate(endDateforDraw).getRight() - tv.getLeft()), LayoutParams.WRAP_CONTENT);

                     l1.leftMargin = tv.getLeft();
                     l1.topMargin = tv.getTop() + tv.getChildAt(0).getBottom() + gridview.getTop() + (tv.getChildAt(0).getHeight() * (m_nScheduleStartDatePos));


                     // The bar is listed before the fit check, so it is removed on refresh even
                     // when only a marker is shown.
                     m_CalendarDrawList.add(tv2);

                     if(tv.getTop() + tv.getHeight() + gridview.getTop()  > l1.topMargin + (tv.getChildAt(0).getHeight() * 2))
                         addView(tv2, l1);
                     else
                     setaddMoreSchedule(diff + 1, startDateforDraw, data, tv2, l1, tv.getChildAt(0), 0);
                 } else {

                     // the schedule wraps over several week rows
                     int width = tv.getWidth() * (diff + 1);
                     // left counts the rows drawn below the start row. Each segment's top moves
                     // down by that many cell heights, which assumes rows of equal height.
                     int left = 0;
                     while (width > 0) {

                         // More remains than one full row. The first row runs from the start cell
                         // to the grid's right edge, and later rows span the full grid width.
                         if (width > gridview.getWidth()) {
                             int widthVal = 0;
                             if (left == 0) {
                                 int leftVal = tv.getLeft();
                                 widthVal = gridview.getRight() - leftVal;
                             } else {

                                 widthVal = gridview.getWidth();
                             }


                             CalendarTextView tv2_new = new CalendarTextView(m_objAtom.getDocument().getActivityCtx(), data);
                             setEventforSchedule(tv2_new, data, startDateforDraw, endDateforDraw);

                             FrameLayout.LayoutParams l2
                                     = new FrameLayout.LayoutParams(widthVal, LayoutParams.WRAP_CONTENT);

                             if(left == 0)
                                 l2.leftMargin = tv.getLeft();
                             else
                                 l2.leftMargin = gridview.getLeft();

                             l2.topMargin = tv.getTop() + tv.getHeight() * left + tv.getChildAt(0).getBottom() + gridview.getTop() + (tv.getChildAt(0).getHeight() * (m_nScheduleStartDatePos));

                             m_CalendarDrawList.add(tv2_new);

                             if(tv.getTop() + (tv.getHeight() * (left+1)) + gridview.getTop()  > l2.topMargin + (tv.getChildAt(0).getHeight() * 2)) {
                                 addView(tv2_new, l2);
                             }
                             else {

                                 if(left == 0)
                                 setaddMoreSchedule(diff + 1, startDateforDraw, data, tv2_new, l2, tv.getChildAt(0), left);
                                 else{
                                     // A marker for a later row starts at that row's first cell:
                                     // (start row + left) × 7. For example, a start at position 12
                                     // lies in row 1, so with left 2 the marker starts at position
                                     // 21. Past the end of the grid, position 28 is used.
                                     int count  = CalendarAdapter.dayString.indexOf(startDateforDraw);
                                     int week = count / 7;
                                     int realPos = (week+left) * 7;

                                     if(realPos < CalendarAdapter.dayString.size()){
                                         setaddMoreSchedule(diff + 1, CalendarAdapter.dayString.get(realPos), data, tv2_new, l2, tv.getChildAt(0), left);
                                     }else{
                                         setaddMoreSchedule(diff + 1, CalendarAdapter.dayString.get(28), data, tv2_new, l2, tv.getChildAt(0), left);
                                     }
                                 }

                             }
                             // The remaining width shrinks by what this row drew, which keeps the
                             // loop going toward the last row.
                             if(left == 0)
                                 width -= (gridview.getRight() - tv.getLeft());
                             else
                                 width -= (gridview.getWidth());

                         } else {

                             // The rest fits in one row. This last segment reaches from the grid's
                             // left edge to the end cell's right edge, and break ends the loop
                             // after it.
                             if(left != 0 || tv.getLeft() + width <= gridview.getRight()){

                                 CalendarTextView tv2_new = new CalendarTextView(m_objAtom.getDocument().getActivityCtx(), data);
                                 setEventforSchedule(tv2_new, data, startDateforDraw, endDateforDraw);


                                 FrameLayout.LayoutParams lastSchedule
                                         = new FrameLayout.LayoutParams(getViewFromDate(endDateforDraw).getRight() - gridview.getLeft(), LayoutParams.WRAP_CONTENT);

                                 if(left == 0) {
                                     lastSchedule.leftMargin = tv.getLeft();
                                 }
                                 else {
                                     lastSchedule.leftMargin = gridview.getLeft();
                                 }

                                 lastSchedule.topMargin = tv.getTop() + tv.getHeight() * left + tv.getChildAt(0).getBottom() + gridview.getTop() + (tv.getChildAt(0).getHeight() * (m_nScheduleStartDatePos));

                                 m_CalendarDrawList.add(tv2_new);

                                 if(tv.getTop() + (tv.getHeight() * (left+1)) + gridview.getTop()  > lastSchedule.topMargin + (tv.getChildAt(0).getHeight() * 2)){
                                     addView(tv2_new, lastSchedule);
                                 }
                                 else{

                                     if(left == 0)
                                         setaddMoreSchedule(diff + 1, startDateforDraw, data, tv2_new, lastSchedule, tv.getChildAt(0), left);
                                     else{

                                         int count  = CalendarAdapter.dayString.indexOf(startDateforDraw);
                                         int week = count / 7;
                                         int realPos = (week+left) * 7;

                                         if(realPos < CalendarAdapter.dayString.size()){
                                             setaddMoreSchedule(diff + 1, CalendarAdapter.dayString.get(realPos), data, tv2_new, lastSchedule, tv.getChildAt(0), left);
                                         }else{
                                             setaddMoreSchedule(diff + 1, CalendarAdapter.dayString.get(28), data, tv2_new, lastSchedule, tv.getChildAt(0), left);
                                         }
                                     }
                                 }

                                 break;
                             }else{
                                 // In this first-row case, the rest fits within a row's width but
                                 // starts too far right. The segment is drawn to the row end, and
                                 // the loop continues with the remainder on the next row.
                                 int leftVal = 0;
                                 int widthVal = 0;
                                 if (left == 0) {
                                     leftVal = tv.getLeft();
                                     widthVal = gridview.getRight() - leftVal;
                                 } else {

                                     widthVal = gridview.getRight() - gridview.getLeft();
                                 }

                                 CalendarTextView tv2_new2 = new CalendarTextView(m_objAtom.getDocument().getActivityCtx(), data);
                                 setEventforSchedule(tv2_new2, data, startDateforDraw, endDateforDraw);


                                 FrameLayout.LayoutParams l5
                                         = new FrameLayout.LayoutParams(widthVal, LayoutParams.WRAP_CONTENT);

                                 l5.leftMargin = tv.getLeft();
                                 l5.topMargin = tv.getTop() + tv.getHeight() * left + tv.getChildAt(0).getBottom() + gridview.getTop() + (tv.getChildAt(0).getHeight() * (m_nScheduleStartDatePos));

                                 m_CalendarDrawList.add(tv2_new2);

                                 if(tv.getTop() + (tv.getHeight() * (left+1)) + gridview.getTop() > l5.topMargin + (tv.getChildAt(0).getHeight() * 2))
                                     addView(tv2_new2, l5);
                                 else
                                     setaddMoreSchedule(diff + 1, startDateforDraw, data, tv2_new2, l5, tv.getChildAt(0), left);

                                 width -= widthVal;
                             }

                         }

                         ++left;
                     }
                 }

             }




         }
     }
         // Reversing again restores pdatalist to its order from before the draw.
         Collections.reverse(pdatalist);
    }


    public Map<String, ArrayList<Integer>> getRunModeFlagMap() {
        return RunModeFlagMap;
    }

    /**
     * Each getter creates its list when it is null and returns the field itself, so changes a
     * caller makes affect this control's pending lists.
     */
    public ArrayList<CalendarScheduleData> getCalendarScheduleInsertList() { 
        if(m_CalendarScheduleInsertList == null)
            m_CalendarScheduleInsertList = new ArrayList<CalendarScheduleData>();

        return m_CalendarScheduleInsertList;
    }

    public ArrayList<CalendarScheduleData> getCalendarScheduleUpDateList() {
        if(m_CalendarScheduleUpDateList == null)
        m_CalendarScheduleUpDateList = new ArrayList<CalendarScheduleData>();
            return m_CalendarScheduleUpDateList;
    }

    public ArrayList<CalendarScheduleData> getCalendarScheduleDeleteList() {
        if(m_CalendarScheduleDeleteList == null)
            m_CalendarScheduleDeleteList =  new ArrayList<CalendarScheduleData>();

            return m_CalendarScheduleDeleteList;
    }
	
	// finds a schedule by its title
    public CalendarScheduleData getCalendarScheduleData(String m_strTitle){

        if(pdatalist.size()  == 0)
            return null;

        // Returns the first schedule whose title equals the argument, or null, so titles act as
        // unique keys for every add, delete and colour change.
        for(int i =0; i < pdatalist.size(); i++){
            if(pdatalist.get(i).getCalTitle().equals(m_strTitle)){
                return pdatalist.get(i);
            }
        }
        return null;
    }

     // changes the text colour of a schedule and redraws the schedules
     public void setCalendarScheduleData_Foreground(String strTitle, int pBrush){

        // The overlays are removed before the lookup. When no schedule has the title, the method
        // returns with them removed until the next draw.
        remove_ScheduleView();
        CalendarScheduleData pData =  getCalendarScheduleData(strTitle);

        if(pData == null)
            return;

         // Only a schedule loaded from the database whose colour actually changes is queued for
         // update. The colour itself is set in every case.
         if (pData.isM_DBLoad() && pData.getCalForeground() != pBrush) {

             if(!pdatalist.contains(pData))
                 pdatalist.add(pData);

             if(!m_CalendarScheduleUpDateList.contains(pData))
                 m_CalendarScheduleUpDateList.add(pData);

         }

        pData.setCalForeground(pBrush);
        DrawCalendarSchedule();
     }

	// changes the background colour of a schedule and redraws the schedules
     public void setCalendarScheduleData_Background(String strTitle, int pBrush){

        remove_ScheduleView();
        CalendarScheduleData pData =  getCalendarScheduleData(strTitle);

        if(pData == null)
            return ;

         // Same rule as for the foreground: a database schedule with a changed background is
         // queued once in the update list, and then it is redrawn.
         if (pData.isM_DBLoad() && pData.getCalBackground() != pBrush) {

             if(!pdatalist.contains(pData))
                 pdatalist.add(pData);

             if(!m_CalendarScheduleUpDateList.contains(pData))
                 m_CalendarScheduleUpDateList.add(pData);

         }

        pData.setCalBackground(pBrush);
        DrawCalendarSchedule();

     }


	// shows "+N" markers for schedules that do not fit into a day cell
    private void setaddMoreSchedule(int ndiff, String stardate, CalendarScheduleData data, CalendarTextView view, FrameLayout.LayoutParams deflineParam, View defChild, int checkCount){

        // With ndiff 0 there is a single cell. An existing marker for that date takes the schedule
        // and shows the new count; otherwise the passed view becomes the marker with "+1".
        if(ndiff == 0){
            if(null != m_adderData.get(stardate)){
                CalendarTextView sdk = m_adderData.get(stardate);
                if(null != sdk) {
                    sdk.getPdatas().add(data);
                    sdk.setText("+" + sdk.getPdatas().size());
                }
            }
            else {

                // The params are copied so that the bar's own params are not moved. The marker
                // moves up by checkCount child heights (at least 1) and down by prevcount - 1. For
                // example, prevcount 3, height 40 and checkCount 0 give -40 + 80 = +40.
                FrameLayout.LayoutParams lp =new FrameLayout.LayoutParams(deflineParam);
                int prevcount = prevchecker[CalendarAdapter.dayString.indexOf(stardate)];
                int nCount = checkCount;
                if(checkCount == 0)
                    nCount = 1;
                lp.topMargin -= (defChild.getHeight() * nCount);

                    if (prevcount > 1 ) {
                         lp.topMargin += (defChild.getHeight() * (prevcount-1));
                    }

                view.initStyletoList();

                addView(view, lp);
                m_adderData.put(stardate, view);

                view.setText("+1");
            }
        }else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

            Calendar c1 ;
            try {
                Date useDate = formatter.parse(stardate);

                c1 = Calendar.getInstance();
                c1.setTime(useDate);
            } catch (Exception e) {
                // An unparseable start date places the markers from today's date.
                c1 = Calendar.getInstance();
            }

            // Markers are capped at the number of whole cells the segment covers. For example, a
            // width of 250 with cells of 100 gives 2.
            int maxCount = deflineParam.width / defChild.getWidth();
            if(maxCount < ndiff)
                ndiff = maxCount;


            for (int i = 0; i < ndiff; i++){
                String startDateforDraw;
                try {
                    startDateforDraw = formatter.format(c1.getTime());
                }catch (Exception e){
                    startDateforDraw = formatter.format(Calendar.getInstance().getTime());
                }
                if(null != m_adderData.get(startDateforDraw)){
                    CalendarTextView sdk = m_adderData.get(startDateforDraw);
                    if(null != sdk) {
                        sdk.getPdatas().add(data);
                        sdk.setText("+" + sdk.getPdatas().size());
                    }
                }
                else {

                    CalendarTextView sdk = new CalendarTextView(m_objAtom.getDocument().getActivityCtx(), data);
                    // A new marker reports the schedule's stored dates when touched, not the drawn
                    // range.
                    setEventforSchedule(sdk, data, data.getstrStartDate(), data.getEndDate());

                        FrameLayout.LayoutParams lp =new FrameLayout.LayoutParams(deflineParam);
                        lp.width = defChild.getWidth();
                        // Each marker is one cell wide and sits i cells to the right of the
                        // segment start.
                        lp.leftMargin += (defChild.getWidth() * i);

                        int prevcount = prevchecker[CalendarAdapter.dayString.indexOf(startDateforDraw)];
                        // checkCount is the row index of the segment. Rows 0 and 1 move up one
                        // child height, and row 1 with a prevcount of 1 moves up one more. Later
                        // rows move up two. In every case, a prevcount above 1 then moves the
                        // marker down by prevcount - 1 heights.
                        if(checkCount <= 1) {
                            lp.topMargin -= (defChild.getHeight() * 1);

                            if (prevcount > 1) {
                                lp.topMargin += (defChild.getHeight() * (prevcount - 1));
                            }
                            else if (prevcount == 1 && checkCount == 1)
                                lp.topMargin -= (defChild.getHeight() * 1);

                        }else {
                            lp.topMargin -= (defChild.getHeight() * 2);
                            if (prevcount > 1) {
                                lp.topMargin += (defChild.getHeight() * (prevcount-1));
                            }
                        }

                    sdk.initStyletoList();
                    addView(sdk, lp);
                    // Storing the marker by date lets later schedules on the same day add to its
                    // count.
                    m_adderData.put(startDateforDraw, sdk);

                    m_CalendarDrawList.add(sdk);
                    sdk.setText("+1");
                }
                // Moves to the next covered day for the next marker.
                c1.add(Calendar.DATE, 1);
            }
        }

    }

	// remembers the touched schedule so that the following item click reports it
    public void setEventforSchedule(final CalendarTextView view, final CalendarScheduleData data, final String start, final String end){

        // Only ACTION_DOWN records the schedule. Returning false leaves the touch unconsumed here,
        // so the grid click that follows can report it through showToast.
        view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    selectedData = data;
                    startDate = start;
                    endDate = end;
                    hasTouchedSchedule = true;
                    selectedTextView = view;
                }

                return false;
            }
        });
    }


    // converts a yyyy-MM-dd solar date to its lunar date in M/d form
    private String converSolarToLunar(String solarDate) {

        // Removing the dashes leaves yyyyMMdd, which is cut into the year (0 to 4), month (4 to 6)
        // and day (6 onward). The time of day stays at the current time.
        String date = solarDate.replace("-", "");

        // From API 24 the ICU ChineseCalendar is used. The java.util.Calendar field constants
        // passed to it have the same numbers as ICU's MONTH and DAY_OF_MONTH, and MONTH is
        // zero-based, hence +1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            ChineseCalendar chineseCalendar = new ChineseCalendar();
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, Integer.parseInt(date.substring(0,4)));
            calendar.set(Calendar.MONTH, Integer.parseInt(date.substring(4,6)) -1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date.substring(6)));

            chineseCalendar.setTimeInMillis(calendar.getTimeInMillis());

            // The lunar month and day as they are (2/30 stays 2/30).
            return (chineseCalendar.get(Calendar.MONTH) + 1) + "/" + chineseCalendar.get(Calendar.DAY_OF_MONTH);
        }else{

            // Below API 24 there is no lunar conversion: the solar date itself is returned in M/d
            // form.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, Integer.parseInt(date.substring(0,4)));
            calendar.set(Calendar.MONTH, Integer.parseInt(date.substring(4,6)) -1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date.substring(6)));

            return getDateByString(calendar.getTime());
        }

    }

    /**
     * For example, the 5th of March is formatted as "3/5", without leading zeros.
     */
    public static String getDateByString(Date date) {
        return new SimpleDateFormat("M/d",
                Locale.getDefault()).format(date);
    }






    /**
     * The scroll positions are fixed at 0 and getValue returns null. The remaining interface
     * methods that follow do nothing for this control.
     */
    @Override
    public int getScrollColPos() {
        return 0;
    }

    @Override
    public int getScrollRowPos() {
        return 0;
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public void onDrawReport(Paint paint, Canvas canvas, Rect rect) {

    }

    @Override
    public void resetBackgroundResource(Rect rcView) {

    }

    @Override
    public void setScrollPosition(int nRow, int nCol) {

    }

    @Override
    public void setScrollRect(Rect rect) {

    }

    @Override
    public void setValue(String strValue) {

    }

    @Override
    public void hideSoftInputWindow() {

    }
}
