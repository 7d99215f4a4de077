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

import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.CalendarAdapter;
import com.bralador.pqbos.topatom.CalendarAtom;
import com.bralador.pqbos.topatom.CalendarAttrib;
import com.bralador.pqbos.topatom.extra.CalendarScheduleData;
import com.bralador.pqbos.topatom.extra.HolidayManager;
import com.bralador.pqcore.define.EVS_TYPE;
import com.sothree.slidinguppanel.library.R;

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
 * Month calendar view for a calendar atom. The grid comes from an inflated layout. Schedule bars
 * are separate TextViews layered on top of it in this FrameLayout and tracked in
 * m_CalendarDrawList. Schedule edits are collected in the insert, update and delete lists for the
 * caller to save.
 */
public class CalendarofAtom extends FrameLayout implements TouchControl, ShapeControl {
    View view = null;
    public  Calendar month;
    public Calendar itemmonth;
    public CalendarAdapter adapter;
    public Handler handler;
    public ArrayList<String> items;
    CalendarAttrib m_objAttr;
    CalendarAtom m_objAtom = null;
    Context mContext;
    GridView gridview;
    private TextView lunarDate;
    /**
     * -1 means no cell is selected, so there is no lunar label or highlight to undo.
     */
    private int previousSelectedPosition = -1;
    /**
     * Keyed by the adapter's item string. Index 1 of each list is used as the base background
     * colour when a selected cell is cleared.
     */
    public Map<String, ArrayList<Integer>> RunModeFlagMap = new HashMap<>();
    private ArrayList<CalendarScheduleData> pdatalist = new ArrayList<CalendarScheduleData>();
    private ArrayList<CalendarScheduleData> m_CalendarScheduleInsertList = new ArrayList<CalendarScheduleData>();
    private ArrayList<CalendarScheduleData> m_CalendarScheduleUpDateList = new ArrayList<CalendarScheduleData>();
    private ArrayList<CalendarScheduleData> m_CalendarScheduleDeleteList = new ArrayList<CalendarScheduleData>();

    private ArrayList<TextView> m_CalendarDrawList = new ArrayList<>();
    /**
     * Per-cell count of schedule bars already stacked, rebuilt on each draw.
     */
    private int[] checker;
    /**
     * Set by a bar's touch-down and consumed by the next showToast, which also resets
     * selectedData, startDate and endDate.
     */
    private boolean hasTouchedSchedule = false;
    CalendarScheduleData selectedData = null;
    private String startDate = "";
    private String endDate = "";

    public CalendarofAtom(Context context, CalendarAtom pAtom) {
        super(context);

        mContext = context;
        m_objAtom = pAtom;
    }

    /**
     * The TouchControl/ShapeControl methods below are not used by this view; they do nothing or
     * return defaults.
     */
    @Override
    public void onDrawReport(Paint pPaint, Canvas pCanvas, Rect pRect) {
        // Do nothing.
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public void setValue(String strValue) {
    }

    @Override
    public void setScrollRect(Rect rcView) {
    }

    @Override
    public int getScrollColPos() {
        return 0;
    }

    @Override
    public int getScrollRowPos() {
        return 0;
    }

    @Override
    public void setScrollPosition(int nRow, int nCol) {
        // Do nothing.
    }

    @Override
    public void hideSoftInputWindow() {
        // Nothing
    }

    @Override
    public void resetBackgroundResource(Rect rcView) {
        // nothing
    }

    /**
     * Must run before setEventListener, which looks up views in the inflated layout and needs
     * gridview and adapter.
     */
    public void initLayout() {
        m_objAttr = (CalendarAttrib) m_objAtom.getAttrib();

        LayoutInflater inflater = (LayoutInflater) m_objAtom.getDocument().getActivityCtx().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.activity_calendar, null);

        mContext = m_objAtom.getDocument().getContext();

        // Type 0 starts at the current date. Any other type parses getstrStartDate as "yyyyMM",
        // which gives day 1 at midnight of that month. A value that does not parse falls back to
        // the current date.
        if (m_objAttr.getnDisplayStartDateType() == 0)
        {
            month = Calendar.getInstance();
        }
        else
        {
            String strdate=m_objAttr.getstrStartDate();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM", Locale.KOREA);
            try {
                Date date = simpleDateFormat.parse(strdate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                month=calendar;

            } catch (ParseException e) {
                month=Calendar.getInstance();
            }

        }

        // A separate copy, so later month navigation does not move itemmonth.
        itemmonth = (Calendar) month.clone();

        gridview = view.findViewById(R.id.gridview);

        items = new ArrayList<>();
        // Gridview의 Adapter
        adapter = new CalendarAdapter(mContext, (GregorianCalendar) month, gridview, m_objAttr, this);
        if (m_objAttr.isDisplayDayBorderThickness()) {
            gridview.setPadding((int) (1 * GraphicLib.s_fScale), 0, 0, (int) (1 * GraphicLib.s_fScale));
            gridview.setBackgroundColor(Color.TRANSPARENT);
        } else {
            gridview.setBackgroundColor(Color.TRANSPARENT);
            gridview.setPadding((int) (1 * GraphicLib.s_fScale), 0, 0, (int) (1 * GraphicLib.s_fScale));
        }

        lunarDate = new TextView(mContext);
        gridview.setVerticalScrollBarEnabled(false);
        gridview.setAdapter(adapter);

        final TextView today = view.findViewById(R.id.cb_detailReportCalendarToday);
        final RelativeLayout goTodayBtn = view.findViewById(R.id.btn_detailReportCalendarGoTodayBtn);
        TextView txtDate = view.findViewById(R.id.title);
        // 다음 달로 넘어가는 버튼
        final RelativeLayout nextmonth = view.findViewById(R.id.btn_detailReportCalendarNextBtn);
        // 이전 달로 넘어가는 버튼
        final RelativeLayout premonth = view.findViewById(R.id.btn_detailReportCalendarPrevBtn);

        if (LocaleManager.getInstance(mContext).isKorean())
        {
            txtDate.setText(DateFormat.format("yyyy년 MMMM", month));
        }
        else if (LocaleManager.getInstance(mContext).isJapaness())
        {
            txtDate.setText(DateFormat.format("yyyy年 MMMM", month));
        }
        else {
            txtDate.setText(DateFormat.format("yyyy MMMM", month));
        }

        today.setText(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));

        // measure(0, 0) asks for the natural size with no constraints. The result is divided by 20
        // before scaling, in integer math. Example: height 39 gives 39 / 20 = 1, then times
        // s_fScale.
        nextmonth.measure(0, 0);
        int padding = (int) ((nextmonth.getMeasuredHeight() / 20) * GraphicLib.s_fScale);
        goTodayBtn.setPadding(padding, padding, padding, padding);
        nextmonth.setPadding(padding, padding, padding, padding);
        premonth.setPadding(padding, padding, padding, padding);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txtDate.getLayoutParams();

        // 64 puts the title before the next-month button with that button pinned to the end and
        // the today button to the start. 16 puts it after the previous-month button with that
        // button pinned to the start. Any other value centers it vertically only.
        switch (m_objAttr.getDateTimeGridContentAlign()) {
            default:
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                txtDate.setLayoutParams(params);
                break;
            case 64:

                params.addRule(RelativeLayout.START_OF, R.id.btn_detailReportCalendarNextBtn);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                txtDate.setLayoutParams(params);
                RelativeLayout.LayoutParams nextParams = (RelativeLayout.LayoutParams) nextmonth.getLayoutParams();
                nextParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                nextParams.removeRule(RelativeLayout.END_OF);
                nextParams.width = nextmonth.getLayoutParams().width;
                nextmonth.setLayoutParams(nextParams);

                RelativeLayout.LayoutParams todayParams = (RelativeLayout.LayoutParams) goTodayBtn.getLayoutParams();
                todayParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                todayParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                goTodayBtn.setLayoutParams(todayParams);
                break;
            case 16:
                params.addRule(RelativeLayout.END_OF, R.id.btn_detailReportCalendarPrevBtn);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                txtDate.setLayoutParams(params);
                RelativeLayout.LayoutParams prevParams = (RelativeLayout.LayoutParams) premonth.getLayoutParams();
                prevParams.removeRule(RelativeLayout.START_OF);
                prevParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                prevParams.width = premonth.getLayoutParams().width;
                premonth.setLayoutParams(prevParams);

                break;
        }

        // 가운데 년월 표시 텍스트뷰 클릭 시 날짜 선택 다이얼로그 표시
        txtDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
                    // The picker's month is 0-based, so 1 is added. Month and day are zero-padded
                    // into the "yyyy-MM-dd" form that move_Month parses. Example: month 2, day 5
                    // gives "-03-05".
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        String mMonth = String.valueOf(month + 1);
                        String mDate = String.valueOf(dayOfMonth);
                        if (mMonth.length() == 1) mMonth = "0" + mMonth;
                        if (mDate.length() == 1) mDate = "0" + mDate;

                        String strDate = year + "-" + mMonth + "-" + mDate;

                        CalendarofAtom.this.move_Month(strDate);

                    }
                };
                DatePickerDialog dialog;

                // On API 28 and above the dialog uses the holo-light theme; below that it uses the
                // default theme. The picker opens on the displayed month.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    dialog = new DatePickerDialog(m_objAtom.getActivityContext(),
                            DatePickerDialog.THEME_HOLO_LIGHT, pickerListener,
                            month.get(Calendar.YEAR), month.get(Calendar.MONTH),
                            month.get(Calendar.DAY_OF_MONTH));
                } else {
                    dialog = new DatePickerDialog(m_objAtom.getActivityContext(), pickerListener,
                            month.get(Calendar.YEAR), month.get(Calendar.MONTH),
                            month.get(Calendar.DAY_OF_MONTH));
                }
                dialog.show();
            }
        });

        TextView txtweek = null;
        // i walks the header cells from the Sunday id to the Saturday id. The locale switch sets
        // each cell's default label. For the Korean locale the layout's own text is kept.
        for (int i = 0; i < 7; i++) {
            if (LocaleManager.getInstance(mContext).isKorean()) {
                switch (i) {
                    case 0:
                        txtweek = view.findViewById(R.id.txt_detailReportCalendarSun);
                        break;
                    case 1:
                        txtweek = view.findViewById(R.id.txt_detailReportCalendarMon);
                        break;
                    case 2:
                        txtweek = view.findViewById(R.id.txt_detailReportCalendarTue);
                        break;
                    case 3:
                        txtweek = view.findViewById(R.id.txt_detailReportCalendarWed);
                        break;
                    case 4:
                        txtweek = view.findViewById(R.id.txt_detailReportCalendarThu);
                        break;
                    case 5:
                        txtweek = view.findViewById(R.id.txt_detailReportCalendarFri);
                        break;
                    case 6:
                        txtweek = view.findViewById(R.id.txt_detailReportCalendarSat);
                        break;
                }
            } else if (LocaleManager.getInstance(mContext).isJapaness()) {
                switch (i) {
                    case 0:
                        txtweek = view.findViewById(R.id.txt_detailReportCalendarSun);
                        txtweek.setText("日");
                        break;
                    case 1:
                        txtweek = view.findViewById(R.id.txt_detailReportCalendarMon);
                        txtweek.setText("月");
                        break;
                    case 2:
                        txtweek = view.findViewById(R.id.txt_detailReportCalendarTue);
                        txtweek.setText("火");
                        break;
                    case 3:
                        txtweek = view.findViewById(R.id.txt_detailReportCalendarWed);
                        txtweek.setText("水");
                        break;
                    case 4:
                        txtweek = view.findViewById(R.id.txt_detailReportCalendarThu);
                        txtweek.setText("木");
                        break;
                    case 5:
                        txtweek = view.findViewById(R.id.txt_detailReportCalendarFri);
                        txtweek.setText("金");
                        break;
                    case 6:
                        txtweek = view.findViewById(R.id.txt_detailReportCalendarSat);
                        txtweek.setText("土");
                        break;
                }
            } else {
                switch (i) {
                    case 0:
                        txtweek = view.findViewById(R.id.txt_detailReportCalendarSun);
                        txtweek.setText("SUN");
                        break;
                    case 1:
                        txtweek = view.findViewById(R.id.txt_detailReportCalendarMon);
                        txtweek.setText("MON");
                        break;
                    case 2:
                        txtweek = view.findViewById(R.id.txt_detailReportCalendarTue);
                        txtweek.setText("TUE");
                        break;
                    case 3:
                        txtweek = view.findViewById(R.id.txt_detailReportCalendarWed);
                        txtweek.setText("WED");
                        break;
                    case 4:
                        txtweek = view.findViewById(R.id.txt_detailReportCalendarThu);
                        txtweek.setText("THU");
                        break;
                    case 5:
                        txtweek = view.findViewById(R.id.txt_detailReportCalendarFri);
                        txtweek.setText("FRI");
                        break;
                    case 6:
                        txtweek = view.findViewById(R.id.txt_detailReportCalendarSat);
                        txtweek.setText("SAT");
                        break;
                }
            }
            // Week type 1 relabels the same seven header cells to start on Monday. Cell 0 reads
            // Monday and cell 6 Sunday. Saturday is blue, Sunday is red and the rest use the
            // day-week font colour.
            if (m_objAttr.getDisplayDayWeekType() == 1) {
                if (LocaleManager.getInstance(mContext).isKorean()) {
                    switch (i) {
                        case 0:
                            txtweek.setText("월");
                            txtweek.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 1:
                            txtweek.setText("화");
                            txtweek.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 2:
                            txtweek.setText("수");
                            txtweek.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 3:
                            txtweek.setText("목");
                            txtweek.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 4:
                            txtweek.setText("금");
                            txtweek.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 5:
                            txtweek.setText("토");
                            txtweek.setTextColor(Color.BLUE);
                            break;
                        case 6:
                            txtweek.setText("일");
                            txtweek.setTextColor(Color.RED);
                            break;
                    }
                }else if (LocaleManager.getInstance(mContext).isJapaness()){
                    switch (i) {
                        case 0:
                            txtweek.setText("月");
                            txtweek.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 1:
                            txtweek.setText("火");
                            txtweek.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 2:
                            txtweek.setText("水");
                            txtweek.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 3:
                            txtweek.setText("木");
                            txtweek.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 4:
                            txtweek.setText("金");
                            txtweek.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 5:
                            txtweek.setText("土");
                            txtweek.setTextColor(Color.BLUE);
                            break;
                        case 6:
                            txtweek.setText("日");
                            txtweek.setTextColor(Color.RED);
                            break;
                    }
                } else  {
                    switch (i) {
                        case 0:
                            txtweek.setText("MON");
                            txtweek.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 1:
                            txtweek.setText("TUE");
                            txtweek.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 2:
                            txtweek.setText("WED");
                            txtweek.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 3:
                            txtweek.setText("THU");
                            txtweek.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 4:
                            txtweek.setText("FRI");
                            txtweek.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 5:
                            txtweek.setText("SAT");
                            txtweek.setTextColor(Color.BLUE);
                            break;
                        case 6:
                            txtweek.setText("SUN");
                            txtweek.setTextColor(Color.RED);
                            break;
                    }
                }
            }
            // 64 aligns header text to the end, 16 to the start, and anything else centers it.
            // txtweek is never null here because every i from 0 to 6 has a case.
            switch (m_objAttr.getDayWeekGridContentAlign())
            {

                default:
                    txtweek.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    break;
                case 64:
                    txtweek.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                    break;
                case 16:
                    txtweek.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    break;
            }
        }



        GradientDrawable layout = new GradientDrawable();
        if (m_objAttr.isBrushFill()){
            layout.setColor(m_objAttr.getBrush(m_objAttr.getBrushKey()).getColor().getRGB());
        }

        if (m_objAttr.isPenFill()){
            // The border is 2 pixels wide. The background is replaced only when a fill or a pen is
            // configured; otherwise the default background is kept.
            layout.setStroke(2, m_objAttr.getPen(m_objAttr.getPenKey()).getColor().getRGB());
        }
        if (m_objAttr.isBrushFill() || m_objAttr.isPenFill())
            setBackground(layout);

        // 스크롤 막기
        gridview.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Swallowing ACTION_MOVE stops the grid from scrolling. Down and up still pass
                // through, so taps still produce item clicks.
                if(event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }else
                    return false;
            }
        });


        // Added last, after the inflated tree is fully configured.
        addView(view);
    }

    public void setEventListener() {
        // ------------------------------ 하단의 화살표 클릭시 월이 이동하도록 설정-------------------------------
        // -------------------------------------------------------------------------------------------------
        final RelativeLayout todayBtn = view.findViewById(R.id.btn_detailReportCalendarGoTodayBtn);
        final RelativeLayout prevBtn = view.findViewById(R.id.btn_detailReportCalendarPrevBtn);
        final RelativeLayout nextBtn = view.findViewById(R.id.btn_detailReportCalendarNextBtn);

        todayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // 오늘 날짜 구하기
                Calendar cal = Calendar.getInstance();
                // Today's date is formatted as "yyyy-MM-dd" so it goes through the same path as a
                // date picked in the dialog.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                String strDate = sdf.format(cal.getTime());
                move_Month(strDate);
            }
        });

        prevBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPreviousMonth();
                // 텍스위에 이전 월 배치
                // 캘린더 데이터 리스트 받아서 그리기
                refreshCalendar();
            }
        });

        nextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextMonth();
                // 텍스위에 다음 월 배치
                // 캘린더 데이터 리스트 받아서 그리기
                refreshCalendar();
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    ((CalendarAdapter) parent.getAdapter()).setSelected(v);
                    // ---------------------------해당 위치의 날짜 정보 가져오기-----------------------
                    // --------------------------------------------------------------------------------------------------
                    String selectedGridDate = (String) CalendarAdapter.dayString.get(position);
                    // dayString entries are "yyyy-MM-dd". Leading zeros of the day are stripped
                    // before parsing, so "05" becomes 5.
                    String[] separatedTime = selectedGridDate.split("-");
                    String gridvalueString = separatedTime[2].replaceFirst("^0*", "");
                    int gridvalue = Integer.parseInt(gridvalueString);

                    String lunarDateString = converSolarToLunar(selectedGridDate);

                    // ------------------그리드뷰를 이전 달의 날짜를 가져오는 부분을 선택시 날짜 변경해주기-------------
                    // 첫번째 라인의 이전 달의 날짜를 클릭할 경우
                    if (gridvalue > 10 && (position < 8)) {
                        setPreviousMonth();
                        refreshCalendar();
                    }
                    // 마지막 라인의 다음 달의 날짜를 클릭할 경우
                    else if (gridvalue < 7 && (position > 28)) {
                        setNextMonth();
                        refreshCalendar();
                    }
                    GradientDrawable layout = new GradientDrawable();
                    // Border

                    if (m_objAttr.isDisplayDayBorderThickness()) {
                        layout.setStroke(1, m_objAttr.getDayBorderBrushColor()); // 테두리 굵기, 테두리 색상
                    } else  { // NONE

                        layout.setStroke(1, Color.TRANSPARENT); // 테두리 굵기, 테두리 색상
                    }

                    // Restores the previously selected cell. It gets the base colour at index 1 of
                    // its RunModeFlagMap entry if one exists. Otherwise it becomes white when
                    // filled, or fully transparent white when not. Any failure is logged so the
                    // new selection still proceeds.
                    if (previousSelectedPosition != -1) {
                        View previousView = gridview.getChildAt(previousSelectedPosition);
                        String previousDay = String.valueOf(adapter.getItem(previousSelectedPosition));
                        if (((ViewGroup) previousView).indexOfChild(lunarDate) != -1)
                            ((ViewGroup) previousView).removeView(lunarDate);

                        if (m_objAttr.isBrushFill()) { // Fill
                            try {
                                if (RunModeFlagMap.size() > 0 && !previousDay.isEmpty() && RunModeFlagMap.get(previousDay) != null) {
                                    // Base Color
                                    layout.setColor(RunModeFlagMap.get(previousDay).get(1));
                                    previousView.setBackground(layout);
                                } else {
                                    layout.setColor(Color.WHITE);
                                    previousView.setBackground(layout);
                                }
                            } catch (Exception e) {
                                Log.e("Calendar", "NullPointerException on first View previousPos");
                            }

                        } else { // None

                            try {
                                if (RunModeFlagMap.size() > 0 && !previousDay.isEmpty() && RunModeFlagMap.get(previousDay) != null) {
                                    // Base Color
                                    layout.setColor(RunModeFlagMap.get(previousDay).get(1));
                                    previousView.setBackground(layout);
                                } else {
                                    layout.setColor(Color.argb(0, Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE)));
                                    previousView.setBackground(layout);
                                }
                            } catch (Exception e) {
                                Log.e("Calendar", "NullPointerException on first View previousPos");
                            }
                        }
                    }
                    // GradientDrawable 재 생성, 기존 계속 사용하면 그 전 배경색이 남아있어서
                    layout = new GradientDrawable();
                    // 현재 클릭한 아이템에 음력값 표시
                    lunarDate.setText(lunarDateString);
                    lunarDate.setTextSize(3 * GraphicLib.s_fScale);
                    lunarDate.setTextColor(Color.DKGRAY);
                    int paddingFixed = (int) (3 * GraphicLib.s_fScale);
                    RelativeLayout.LayoutParams lunarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Unless the day grid alignment is 64, the lunar label sits at the top end of
                    // the cell. With 64 it sits at the top start.
                    if (m_objAttr.getDayGridContentAlign() != 64) {

                        lunarParams.setMargins(0, paddingFixed, paddingFixed, 0);

                        lunarParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                        lunarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    } else {

                        lunarParams.setMargins(paddingFixed, 0, paddingFixed, 0);
                        lunarParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                        lunarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    }


                    ((ViewGroup) v).addView(lunarDate, lunarParams);
                    // 클릭한 아이템에 선택됨을 배경색으로 표시
                    // Border

                    if (m_objAttr.isDisplayDayBorderThickness()) {
                        layout.setStroke(1, m_objAttr.getDayBorderBrushColor()); // 테두리 굵기, 테두리 색상
                    } else  { // NONE

                        layout.setStroke(1, Color.TRANSPARENT); // 테두리 굵기, 테두리 색상
                    }

                    if (m_objAttr.isBrushFill()) { // Fill

                        layout.setColor(Color.LTGRAY);


                    } else { // None

                        // Alpha 125 of 255 keeps the unfilled selection roughly half transparent,
                        // so anything behind the cell stays visible.
                        layout.setColor(Color.argb(125, Color.red(Color.LTGRAY), Color.green(Color.LTGRAY), Color.blue(Color.LTGRAY)));

                    }
                    v.setBackground(layout);

                    // Remembered so the next click can restore this cell and remove its lunar
                    // label.
                    previousSelectedPosition = position;
                    ((CalendarAdapter) parent.getAdapter()).setSelected(v);
                    // --------------------------------------------------------------------------------------------------
                    showToast(selectedGridDate);
                } catch (Exception e) {
                    Log.e("CalendarItemSelect", "Error in Click item position");
                }
            }
        });
    }

    // --------------------------------------------------------------------------------------------------
    // -----------------------------월을 이동시켜주는 메소드-------------------------------------
    public void setNextMonth() {
        // At the last month of the year, it rolls to the first month of the next year on day 1.
        // Otherwise only MONTH is advanced and the day of month is kept.
        if (month.get(GregorianCalendar.MONTH) == month.getActualMaximum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) + 1), month.getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            month.set(GregorianCalendar.MONTH, month.get(GregorianCalendar.MONTH) + 1);
        }
    }

    public void setPreviousMonth() {
        // At the first month of the year, it rolls to the last month of the previous year on day
        // 1. Otherwise only MONTH is moved back.
        if (month.get(GregorianCalendar.MONTH) == month.getActualMinimum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) - 1), month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            month.set(GregorianCalendar.MONTH, month.get(GregorianCalendar.MONTH) - 1);
        }
    }

    /**
     * Despite the name, this runs the atom's script event. After a schedule bar was touched, it
     * sends "5" with the title, start date, end date, content and clicked date, dashes removed
     * ("yyyy-MM-dd" becomes "yyyyMMdd"). It then clears the schedule state so the next plain click
     * is reported as a date. Otherwise it sends "1" with the clicked date.
     */
    protected void showToast(String string) {
        if (hasTouchedSchedule) {
            String[] args = {"5", selectedData.getCalTitle(), startDate.replace("-", ""), endDate.replace("-", ""), selectedData.getCalContent(), string.replace("-", "")};

            // The after-action runs only when the action itself does not return -1.
            if (-1 != m_objAtom.getDocument().executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_SCHEDULE_CLICK, args, true)) {
                m_objAtom.getDocument().executeScriptAfterAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_SCHEDULE_CLICK, args);
            }

            selectedData = null;
            endDate = "";
            startDate = "";
            hasTouchedSchedule = false;
        } else {
            String[] args = {"1", string.replace("-","")};

            if (-1 != m_objAtom.getDocument().executeScriptAction(m_objAtom.getScriptIndex(), 53, args, true)) {
                m_objAtom.getDocument().executeScriptAfterAction(m_objAtom.getScriptIndex(), 53, args);
            }
        }
    }

    /**
     * Same cell cleanup and adapter rebuild as refreshCalendar, but without reloading schedules,
     * updating the title or redrawing bars. move_Month calls it per year step.
     */
    public void yearRefreshCalendar(){
        if (previousSelectedPosition != -1) {
            if (gridview.getChildAt(previousSelectedPosition) != null && lunarDate != null && ((ViewGroup) gridview.getChildAt(previousSelectedPosition)).indexOfChild(lunarDate) != -1)
                ((ViewGroup) gridview.getChildAt(previousSelectedPosition)).removeView(lunarDate);
        }
        adapter.refreshDays();
        adapter.notifyDataSetChanged();
    }

    public void refreshCalendar() {
        // 이전에 선택된 칸의 음력 표시 제거
        if (previousSelectedPosition != -1) {
            if (gridview.getChildAt(previousSelectedPosition) != null && lunarDate != null && ((ViewGroup) gridview.getChildAt(previousSelectedPosition)).indexOfChild(lunarDate) != -1) {
                ((ViewGroup) gridview.getChildAt(previousSelectedPosition)).removeView(lunarDate);

            }
        }

        // 날짜 바뀔때마다 pdatalist 초기화(현재 월의 데이터들은 load때 어차피 다시 추가됨)
        remove_ScheduleView();
        // A fresh list replaces the cleared one. The current month's schedules are added again by
        // loadSchedule.
        pdatalist.clear();
        pdatalist = new ArrayList<CalendarScheduleData>();
        TextView title = view.findViewById(R.id.title);
        adapter.refreshDays();
        adapter.notifyDataSetChanged();
        Handler handler = new Handler();
        // Posted so the schedule load and title change run after the adapter refresh above has
        // been handled by the current pass.
        handler.post(()-> {
            m_objAtom.loadSchedule(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
            if (LocaleManager.getInstance(mContext).isKorean()) {
                title.setText(DateFormat.format("yyyy년 MMMM", month));
            } else if (LocaleManager.getInstance(mContext).isJapaness()) {
                title.setText(DateFormat.format("yyyy年 MMMM", month));
            } else
                title.setText(DateFormat.format("yyyy MMMM", month));

            gridview.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    DrawCalendarSchedule();
                    // The pre-draw hook waits until the grid has laid out the new month's cells.
                    // Before that, the getLeft/getTop values used for bar placement would be those
                    // of the old cells. The hook removes itself so the bars are drawn once per
                    // refresh. Returning true lets that frame draw.
                    gridview.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });

        });

    }

    /**
     * Schedule bars are children of this FrameLayout, not of the grid. They have to be removed
     * here before a redraw or they pile up.
     */
    public void remove_ScheduleView() {
        if (m_CalendarDrawList == null || m_CalendarDrawList.size() == 0)
            return;

        for (TextView textView : m_CalendarDrawList) {
            removeView(textView);
        }

        m_CalendarDrawList.clear();
        m_CalendarDrawList = new ArrayList<TextView>();
    }

    public void move_Month(String strDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        int nMonthSize = 0;
        boolean bChage = false;
        try {
            Date date = simpleDateFormat.parse(strDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            int nYearInterval = (calendar.get(Calendar.YEAR) - month.get(Calendar.YEAR));
            // Whole-month distance including years. Example: from month index 10 to month index 1
            // of the next year gives 1 - 10 + 12 = 3.
            nMonthSize = (calendar.get(Calendar.MONTH) - month.get(Calendar.MONTH)) + nYearInterval * 12;
            if (nYearInterval != 0) {
                int nDirection = nYearInterval < 0 ? -1 : 1;
                for (int i = 0; i < Math.abs(nYearInterval); i++) {
                    if (month.get(Calendar.MONTH) == month.getActualMaximum(GregorianCalendar.MONTH)) {
                        month.set(GregorianCalendar.MONTH, month.get(GregorianCalendar.MONTH) + 1);
                        nMonthSize -= 1;
                        if (nDirection < 0) {
                            i -= 1;
                            bChage = true;
                        }
                    } else {
                        month.set(GregorianCalendar.MONTH, month.get(GregorianCalendar.MONTH) + (nDirection * 12));
                        if(nMonthSize < 0) {
                            nMonthSize += 12;
                        } else {
                            nMonthSize -= 12;
                        }
                    }
                    yearRefreshCalendar();
                }
            }
        } catch (Exception e) {
            month = Calendar.getInstance();
            nMonthSize = 0;
        }
        // Applies whatever month distance is left after the year steps. The refresh then reloads
        // schedules for the resulting month.
        month.set(GregorianCalendar.MONTH, month.get(GregorianCalendar.MONTH) + nMonthSize);
        refreshCalendar();
        if(bChage) {
            month.set(GregorianCalendar.MONTH, month.get(GregorianCalendar.MONTH) + 0);
            yearRefreshCalendar();
        }
    }

    public void DrawCalendarSchedule()
    {
        // Holidays are merged into pdatalist only for the Korean locale and only for the displayed
        // month.
        if (LocaleManager.getInstance().isKorean())
        {
            HolidayManager m_objHolidayManager = new HolidayManager(m_objAtom);

            ArrayList<CalendarScheduleData> arrayList = m_objHolidayManager.GetData(month.get(Calendar.YEAR), (month.get(Calendar.MONTH) + 1));

            if (arrayList != null && arrayList.size()>0){
                pdatalist.addAll(arrayList);
                adapter.notifyDataSetChanged();

                // The start dates are zero-padded "yyyy-MM-dd" strings, so string order is
                // chronological order.
                Collections.sort(pdatalist, new Comparator<CalendarScheduleData>() {
                    @Override
                    public int compare(CalendarScheduleData o1, CalendarScheduleData o2) {

                        if (o1.isHoliday() && o2.isHoliday())
                            return o1.getstrStartDate().compareTo(o2.getstrStartDate());

                        if (o1.isHoliday())
                            return 0;

                        if (o2.isHoliday())
                            return 1;

                        return o1.getstrStartDate().compareTo(o2.getstrStartDate());
                    }
                });
            }
        }

        // One stacking counter per grid cell, rebuilt on every draw, that holds how many bars
        // already occupy that cell.
        checker = new int[CalendarAdapter.dayString.size()];

        if (pdatalist != null && pdatalist.size() > 0) {
            for (int i = 0; i < pdatalist.size(); i++) {
                CalendarScheduleData tmpdata = pdatalist.get(i);

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                String strStartDate = tmpdata.getstrStartDate();
                String strEndDate = tmpdata.getEndDate();
                int nGap = 0;
                try {
                    Date date = simpleDateFormat.parse(strStartDate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);

                    Date date2 = simpleDateFormat.parse(strEndDate);
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.setTime(date2);

                    // Schedules that both start and end in the displayed month are kept as they
                    // are. Schedules that only overlap it are clipped to its first and/or last
                    // day. For example, one that ends here but starts in an earlier month gets
                    // start day "-01". Anything else is skipped.
                    if ((calendar.get(Calendar.MONTH) == month.get(Calendar.MONTH) && calendar2.get(Calendar.MONTH) == month.get(Calendar.MONTH)) || calendar.get(Calendar.MONTH) > month.get(Calendar.MONTH) || calendar2.get(Calendar.MONTH) < month.get(Calendar.MONTH)) {
                        if (calendar2.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {

                        } else {
                            continue;
                        }
                    } else {
                        String strtemp = String.valueOf(month.get(Calendar.MONTH) + 1);
                        if (strtemp.length() == 1) strtemp = "0" + strtemp;

                        if (calendar.get(Calendar.MONTH) == month.get(Calendar.MONTH) && calendar2.get(Calendar.MONTH) != month.get(Calendar.MONTH)) {
                            strEndDate = month.get(Calendar.YEAR) + "-" + strtemp + "-" + month.getActualMaximum(Calendar.DAY_OF_MONTH);
                        } else if (calendar.get(Calendar.MONTH) != month.get(Calendar.MONTH) && calendar2.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
                            strStartDate = month.get(Calendar.YEAR) + "-" + strtemp + "-01";
                        } else {
                            strStartDate = month.get(Calendar.YEAR) + "-" + strtemp + "-01";
                            strEndDate = month.get(Calendar.YEAR) + "-" + strtemp + "-" + month.getActualMaximum(Calendar.DAY_OF_MONTH);
                        }

                        date = simpleDateFormat.parse(strStartDate);
                        calendar = Calendar.getInstance();
                        calendar.setTime(date);

                        date2 = simpleDateFormat.parse(strEndDate);
                        calendar2 = Calendar.getInstance();
                        calendar2.setTime(date2);
                    }

                    // A gap of 0 means a single-day bar. If either date fails to parse, nGap stays
                    // 0 and the schedule is drawn as one day.
                    nGap = calendar2.get(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH);

                } catch (ParseException e) {
                }

                if (nGap == 0) {
                    int count = 0;
                    for (int startDate = 0; startDate < CalendarAdapter.dayString.size(); startDate++) {
                        if (CalendarAdapter.dayString.get(startDate).equals(strStartDate)) {
                            count = checker[startDate];
                            checker[startDate]++;
                            break;
                        }
                    }
                    RelativeLayout startDay = (RelativeLayout) getViewFromDate(strEndDate);
                    if (startDay == null) continue;
                    TextView textView = new TextView(m_objAtom.getDocument().getActivityCtx());
                    textView.setText(tmpdata.getCalContent());
                    textView.setTextColor(tmpdata.getCalForeground());
                    textView.setBackgroundColor(tmpdata.getCalBackground());
                    setEventforSchedule(textView, tmpdata, strStartDate, strEndDate);

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) startDay.getWidth(), LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = startDay.getLeft();
                    // The bar sits under the day label: the cell's top, plus the bottom of its
                    // first child, plus the grid's offset in this FrameLayout, plus one label
                    // height per bar already in the cell. Example: cell top 200, label bottom 30,
                    // grid top 100, label height 30, count 2 gives 200 + 30 + 100 + 60 = 390.
                    layoutParams.topMargin = (int) (startDay.getTop() + startDay.getChildAt(0).getBottom() + gridview.getTop() + startDay.getChildAt(0).getHeight() * count);
                    textView.setTextSize(10);
                    textView.setSingleLine();
                    textView.bringToFront();
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                    // The bar is attached only if it still ends above the cell's bottom edge, so
                    // overflowing bars are not shown. It is still added to m_CalendarDrawList
                    // either way.
                    if ((startDay.getTop() + startDay.getHeight() + gridview.getTop()) > (layoutParams.topMargin + startDay.getChildAt(0).getHeight()))
                        addView(textView, layoutParams);

                    m_CalendarDrawList.add(textView);
                } else {
                    RelativeLayout startDay = (RelativeLayout) getViewFromDate(strStartDate);
                    int nScheduleWidth = 0;
                    if (startDay != null) {
                        int count = 0;
                        for (int startDate = 0; startDate < CalendarAdapter.dayString.size(); startDate++) {
                            if (CalendarAdapter.dayString.get(startDate).equals(strStartDate)) {
                                try {
                                    // The row for a multi-day bar is the highest occupancy among
                                    // the cells it covers, so it lies below every bar already
                                    // drawn in those cells. Each covered cell's counter is raised.
                                    // Indexes past the end of checker are skipped so a span near
                                    // the grid's end stays in bounds.
                                    for (int j = 0; j <= nGap; j++) {
                                        if ((startDate + j) < checker.length) {
                                            if (count < checker[startDate + j]) {
                                                count = checker[startDate + j];
                                                j = 0;
                                            }
                                        }
                                        if ((startDate + j) < checker.length) {
                                            checker[startDate + j]++;
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e("CalendarofAtom", "Checker Access Error on dayString : " + startDate);
                                }
                                break;
                            }
                        }

                        TextView textView = new TextView(m_objAtom.getDocument().getActivityCtx());
                        textView.setText(tmpdata.getCalContent());
                        textView.setTextColor(tmpdata.getCalForeground());
                        textView.setBackgroundColor(tmpdata.getCalBackground());
                        setEventforSchedule(textView, tmpdata, strStartDate, strEndDate);
                        // nGap is converted from a day difference to a day count. A bar from the
                        // 3rd to the 5th covers 3 cells.
                        nGap += 1;

                        textView.setTextSize(10);
                        textView.setSingleLine();
                        textView.bringToFront();
                        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        // If the whole span fits in the start cell's row, one bar runs from the
                        // start cell's left edge to the end cell's right edge.
                        if ((startDay.getWidth() * nGap + startDay.getLeft()) < gridview.getRight()) {
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (getViewFromDate(strEndDate).getRight() - startDay.getLeft()), LayoutParams.WRAP_CONTENT);
                            layoutParams.leftMargin = startDay.getLeft();
                            layoutParams.topMargin = (int) (startDay.getTop() + startDay.getChildAt(0).getBottom() + gridview.getTop() + startDay.getChildAt(0).getHeight() * count);

                            m_CalendarDrawList.add(textView);
                            if ((startDay.getTop() + startDay.getHeight() + gridview.getTop()) > (layoutParams.topMargin + startDay.getChildAt(0).getHeight()))
                                addView(textView, layoutParams);
                        } else {
                            nScheduleWidth = startDay.getWidth() * nGap;
                            int nMultiLapCount = 0;
                            // Splits a multi-day bar that runs past the grid's right edge into one
                            // segment per week row. The first segment runs from the start cell to
                            // the grid's right edge. Middle segments span the full grid width. The
                            // last segment runs from the grid's left edge to the end cell's right
                            // side. Each segment drops one cell height per lap. Example: cell
                            // width 100, grid 0..700, start cell left 500, four days. The total
                            // width is 400, and 500 + 400 > 700, so the first segment is 200 wide.
                            // 200 remain, so the last segment ends at the end cell.
                            while (nScheduleWidth > 0) {
                                if(nScheduleWidth > gridview.getWidth()){
                                    int nSize;
                                    if(nMultiLapCount == 0){
                                        nSize = (int) (gridview.getRight() - startDay.getLeft());
                                    }
                                    else
                                        nSize = (int) (gridview.getWidth());

                                    TextView textViews = new TextView(m_objAtom.getDocument().getActivityCtx());
                                    textViews.setText(tmpdata.getCalContent());
                                    textViews.setTextColor(tmpdata.getCalForeground());
                                    textViews.setBackgroundColor(tmpdata.getCalBackground());
                                    setEventforSchedule(textViews, tmpdata, strStartDate, strEndDate);

                                    textViews.setTextSize(10);
                                    textViews.setSingleLine();
                                    textViews.bringToFront();
                                    textViews.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                    LayoutParams layoutParamsMulti = new FrameLayout.LayoutParams(nSize, LayoutParams.WRAP_CONTENT);

                                    if (nMultiLapCount == 0) {
                                        layoutParamsMulti.leftMargin = startDay.getLeft();
                                    } else {
                                        layoutParamsMulti.leftMargin = gridview.getLeft();
                                    }
                                    layoutParamsMulti.topMargin = (int) (startDay.getTop() + (startDay.getHeight() * nMultiLapCount) + startDay.getChildAt(0).getBottom() + gridview.getTop() + startDay.getChildAt(0).getHeight() * count);
                                    m_CalendarDrawList.add(textViews);
                                    if ((startDay.getTop() + (startDay.getHeight() * (++nMultiLapCount)) + gridview.getTop()) > (layoutParamsMulti.topMargin + startDay.getChildAt(0).getHeight()))
                                        addView(textViews, layoutParamsMulti);
                                    nScheduleWidth -= (nMultiLapCount == 1) ? (int) (gridview.getRight() - startDay.getLeft()) : (int) gridview.getWidth();
                                } else {
                                    if(nMultiLapCount == 0 && (startDay.getLeft()+nScheduleWidth) > gridview.getRight()){
                                        int nSize = (int) (gridview.getRight() - startDay.getLeft());
                                        TextView textViews = new TextView(m_objAtom.getDocument().getActivityCtx());
                                        textViews.setText(tmpdata.getCalContent());
                                        textViews.setTextColor(tmpdata.getCalForeground());
                                        textViews.setBackgroundColor(tmpdata.getCalBackground());
                                        setEventforSchedule(textViews, tmpdata, strStartDate, strEndDate);

                                        textViews.setTextSize(10);
                                        textViews.setSingleLine();
                                        textViews.bringToFront();
                                        textViews.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                        LayoutParams layoutParamsMulti = new FrameLayout.LayoutParams(nSize, LayoutParams.WRAP_CONTENT);

                                        layoutParamsMulti.leftMargin = startDay.getLeft();
                                        layoutParamsMulti.topMargin = (int) (startDay.getTop() + (startDay.getHeight() * nMultiLapCount) + startDay.getChildAt(0).getBottom() + gridview.getTop() + startDay.getChildAt(0).getHeight() * count);
                                        m_CalendarDrawList.add(textViews);
                                        if ((startDay.getTop() + (startDay.getHeight() * (++nMultiLapCount)) + gridview.getTop()) > (layoutParamsMulti.topMargin + startDay.getChildAt(0).getHeight()))
                                            addView(textViews, layoutParamsMulti);
                                        nScheduleWidth -= (int) (gridview.getRight() - startDay.getLeft());
                                    } else {
                                        nScheduleWidth = getViewFromDate(strEndDate).getRight() - gridview.getLeft();
                                        TextView textViews = new TextView(m_objAtom.getDocument().getActivityCtx());
                                        textViews.setText(tmpdata.getCalContent());
                                        textViews.setTextColor(tmpdata.getCalForeground());
                                        textViews.setBackgroundColor(tmpdata.getCalBackground());
                                        setEventforSchedule(textViews, tmpdata, strStartDate, strEndDate);

                                        textViews.setTextSize(10);
                                        textViews.setSingleLine();
                                        textViews.bringToFront();
                                        textViews.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                        LayoutParams layoutParamsMulti = new FrameLayout.LayoutParams(nScheduleWidth, LayoutParams.WRAP_CONTENT);

                                        if (nMultiLapCount == 0) {
                                            layoutParamsMulti.leftMargin = startDay.getLeft();
                                        } else {
                                            layoutParamsMulti.leftMargin = gridview.getLeft();
                                        }
                                        layoutParamsMulti.topMargin = (int) (startDay.getTop() + (startDay.getHeight() * nMultiLapCount) + startDay.getChildAt(0).getBottom() + gridview.getTop() + startDay.getChildAt(0).getHeight() * count);
                                        m_CalendarDrawList.add(textViews);
                                        if ((startDay.getTop() + (startDay.getHeight() * (++nMultiLapCount)) + gridview.getTop()) > (layoutParamsMulti.topMargin + startDay.getChildAt(0).getHeight()))
                                            addView(textViews, layoutParamsMulti);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public View getViewFromDate(final String dateString) {
        int index = -1;
        for (int i = 0; i < CalendarAdapter.dayString.size(); i++) {
            if (((String) CalendarAdapter.dayString.get(i)).equals(dateString)) {

                index = i;
                break;
            }
        }
        // The index is used as a GridView child index. That only matches the adapter position
        // while the grid shows from position 0, which is why scrolling is blocked in initLayout.
        // When no cell has the date, index stays -1 and getChildAt returns null. Callers must
        // handle that null.
        return gridview.getChildAt(index);
    }

    public Map<String, ArrayList<Integer>> getRunModeFlagMap() {
        return RunModeFlagMap;
    }

    /**
     * Created on demand if null, so callers always get a list.
     */
    public ArrayList<CalendarScheduleData> getCalendarScheduleInsertList() {
        if (m_CalendarScheduleInsertList == null)
            m_CalendarScheduleInsertList = new ArrayList<CalendarScheduleData>();

        return m_CalendarScheduleInsertList;
    }

    public ArrayList<CalendarScheduleData> getCalendarScheduleUpDateList() {
        if (m_CalendarScheduleUpDateList == null)
            m_CalendarScheduleUpDateList = new ArrayList<CalendarScheduleData>();

        return m_CalendarScheduleUpDateList;
    }

    public ArrayList<CalendarScheduleData> getCalendarScheduleDeleteList() {
        if (m_CalendarScheduleDeleteList == null)
            m_CalendarScheduleDeleteList = new ArrayList<CalendarScheduleData>();

        return m_CalendarScheduleDeleteList;
    }

    /**
     * The title is the lookup key. An existing entry with the same title is overwritten in place.
     * A new entry goes into pdatalist and the insert list. An existing DB-loaded entry goes into
     * the update list at most once. An existing entry that was never loaded from the DB is only
     * edited.
     */
    public void addCalendarScheduleData(String strTitle, String strStartDate, String strEndDate, String strContent, int pBackColor, int pFontColor)
    {
        CalendarScheduleData m_Data = getCalendarScheduleData(strTitle);
        boolean bNew = false;
        if(m_Data == null)
        {
            bNew = true;
            m_Data = new CalendarScheduleData();
        }

        m_Data.setStartDate(strStartDate);
        m_Data.setEndDate(strEndDate);
        m_Data.setCalTitle(strTitle);
        m_Data.setCalContent(strContent);
        m_Data.setCalBackground(pBackColor);
        m_Data.setCalForeground(pFontColor);

        if(bNew)
        {
            pdatalist.add(m_Data);
            m_CalendarScheduleInsertList.add(m_Data);
        }
        else
        {
            if(m_Data.isM_DBLoad() && !m_CalendarScheduleUpDateList.contains(m_Data))
                m_CalendarScheduleUpDateList.add(m_Data);
        }
    }

    /**
     * Entries created here are marked as DB-loaded. That mark routes later edits to the update
     * list and deletions to the delete list, instead of the insert list.
     */
    public void addDBCalendarScheduleData(int nSerialnum, String strValueStartDate, String strValueEndDate, String strValueTitle, String strValueContent, int pBackColor, int pFontColor)
    {
        CalendarScheduleData m_Data = getCalendarScheduleData(strValueTitle);
        boolean bNew = false;
        if (m_Data == null)
        {
            m_Data = getCalendarScheduleData(strValueTitle);
            if (m_Data != null)
                return;
            bNew = true;
            m_Data = new CalendarScheduleData();
        }

        if (pdatalist == null)
            pdatalist = new ArrayList<CalendarScheduleData>();

        m_Data.setSerialnum(nSerialnum);
        m_Data.setStartDate(strValueStartDate);
        m_Data.setEndDate(strValueEndDate);
        m_Data.setCalTitle(strValueTitle);
        m_Data.setCalContent(strValueContent);
        m_Data.setCalDBLoad(true);
        m_Data.setCalBackground(pBackColor);
        m_Data.setCalForeground(pFontColor);

        if (bNew)
        {
            pdatalist.add(m_Data);
        }
    }

    /**
     * Only DB-loaded entries are queued for deletion. An entry that was never loaded from the DB
     * is just dropped from pdatalist. Unknown titles are ignored.
     */
    public void deleteCalendarScheduleData(String m_strTitle)
    {
        CalendarScheduleData m_Data = getCalendarScheduleData(m_strTitle);
        if(m_Data != null)
        {
            if(m_Data.isM_DBLoad())
                m_CalendarScheduleDeleteList.add(m_Data);

            pdatalist.remove(m_Data);
        }
    }

    /**
     * Linear search that returns the first entry with an equal title, or null for an empty list or
     * no match. Every entry must have a non-null title.
     */
    public CalendarScheduleData getCalendarScheduleData(String m_strTitle)
    {
        if(pdatalist.size() == 0)
            return null;

        for (int j = 0; j < pdatalist.size(); j++)
        {

            CalendarScheduleData tmpData = pdatalist.get(j);
            if(tmpData.getCalTitle().equals(m_strTitle))
            {
                return tmpData;
            }
        }

        return null;
    }

    /**
     * Existing bars are removed first because DrawCalendarSchedule adds new ones. A DB-loaded
     * entry is queued for update only when the colour actually changes. Unknown titles change
     * nothing and leave the bars removed.
     */
    public void setCalendarScheduleData_Foreground(String m_strTitle, int pRValue)
    {
        remove_ScheduleView();
        CalendarScheduleData m_Data = getCalendarScheduleData(m_strTitle);
        if(m_Data != null)
        {
            if(m_Data.isM_DBLoad() && m_Data.getCalForeground() != pRValue)
            {
                if (!pdatalist.contains(m_Data))
                    pdatalist.add(m_Data);
                m_CalendarScheduleUpDateList.add(m_Data);
            }

            m_Data.setCalForeground(pRValue);
            DrawCalendarSchedule();
        }
    }

    /**
     * Same rules as the foreground setter, applied to the background colour.
     */
    public void setCalendarScheduleData_Background(String m_strTitle, int pRValue)
    {
        remove_ScheduleView();
        CalendarScheduleData m_Data = getCalendarScheduleData(m_strTitle);
        if(m_Data != null)
        {
            if(m_Data.isM_DBLoad() && m_Data.getCalBackground() != pRValue)
            {
                if (!pdatalist.contains(m_Data))
                    pdatalist.add(m_Data);
                m_CalendarScheduleUpDateList.add(m_Data);
            }

            m_Data.setCalBackground(pRValue);
            DrawCalendarSchedule();
        }
    }

    public void setEventforSchedule(final TextView textView, final CalendarScheduleData pData, final String strStartDate, final String strEndDate) {
        textView.setOnTouchListener(new OnTouchListener() {
            // The listener returns false so the touch is not consumed. It reaches the grid cell
            // underneath, whose item click then calls showToast. showToast sees hasTouchedSchedule
            // and reports this schedule instead of a plain date. The bar only records which
            // schedule was hit; it never fires an event itself.
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if(action == MotionEvent.ACTION_DOWN) {
                    selectedData = pData;
                    startDate = strStartDate;
                    endDate = strEndDate;
                    hasTouchedSchedule = true;
                }
                return false;
            }
        });
    }

    /**
     * Input is "yyyy-MM-dd". On API 24 and above, the ICU ChineseCalendar month and day are copied
     * into a Gregorian Calendar only so getDateByString can format them. The leap-month flag is
     * not read. Below API 24 the solar date itself is returned in the same format.
     */
    private String converSolarToLunar(String dateString) {
        dateString = dateString.replace("-", "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ChineseCalendar lunarCalendar = new ChineseCalendar();
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, Integer.parseInt(dateString.substring(0, 4)));
            calendar.set(Calendar.MONTH, Integer.parseInt(dateString.substring(4, 6)) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateString.substring(6)));
            lunarCalendar.setTimeInMillis(calendar.getTimeInMillis());
            int lunarYear = lunarCalendar.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
            int lunarMonth = lunarCalendar.get(ChineseCalendar.MONTH) + 1;
            int lunarDay = lunarCalendar.get(ChineseCalendar.DAY_OF_MONTH);
            String lunarDate = String.format("%04d", lunarYear) + String.format("%02d", lunarMonth) + String.format("%02d", lunarDay);
            calendar.set(Calendar.YEAR, Integer.parseInt(lunarDate.substring(0, 4)));
            calendar.set(Calendar.MONTH, Integer.parseInt(lunarDate.substring(4, 6)) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(lunarDate.substring(6)));

            // Only month and day reach the result, because the format is "M/d".
            return getDateByString(calendar.getTime());
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, Integer.parseInt(dateString.substring(0, 4)));
            calendar.set(Calendar.MONTH, Integer.parseInt(dateString.substring(4, 6)) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateString.substring(6)));
            return getDateByString(calendar.getTime());
        }
    }

    /**
     * The result is not zero-padded. Example: month 3, day 5 gives "3/5".
     */
    public static String getDateByString(Date date) {
        return new SimpleDateFormat("M/d", Locale.getDefault()).format(date);
    }
}
