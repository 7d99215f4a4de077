package com.bralador.pqbos.topatom.extra;

import android.graphics.Color;
import android.icu.util.ChineseCalendar;

import com.bralador.pqbos.topatom.CalendarAtom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The Korean public holidays: the fixed solar ones, and Seollal (lunar 12/30 to 1/2), Buddha's
 * Birthday (lunar 4/8) and Chuseok (lunar 8/14 to 8/16) found with the Chinese calendar.
 */
public class HolidayManager
{
	private static final String[][] s_arSolar = {{"1-1", "신정"}, {"3-1", "삼일절"}, {"5-5", "어린이날"}, {"6-6", "현충일"},
			{"8-15", "광복절"}, {"10-3", "개천절"}, {"10-9", "한글날"}, {"12-25", "성탄절"}};

	public HolidayManager(CalendarAtom objAtom)
	{
	}

	/**
	 * The holidays that touch the month (1 to 12) of the year, as schedules marked holiday.
	 */
	public ArrayList<CalendarScheduleData> GetData(int nYear, int nMonth)
	{
		ArrayList<Calendar[]> alDays = new ArrayList<>();
		ArrayList<String> alNames = new ArrayList<>();
		for (String[] arHoliday : s_arSolar) {
			String[] arDate = arHoliday[0].split("-");
			Calendar objDay = new java.util.GregorianCalendar(nYear, Integer.parseInt(arDate[0]) - 1, Integer.parseInt(arDate[1]));
			alDays.add(new Calendar[] {objDay, objDay});
			alNames.add(arHoliday[1]);
		}
		// A lunar holiday near the year's end (Seollal of the next lunar year) can fall in January.
		for (int nLunarYear = nYear - 1; nLunarYear <= nYear; nLunarYear++) {
			alDays.add(new Calendar[] {fromLunar(nLunarYear + 1, 1, 1, -1), fromLunar(nLunarYear + 1, 1, 1, 1)});
			alNames.add("설날");
			alDays.add(new Calendar[] {fromLunar(nLunarYear, 4, 8, 0), fromLunar(nLunarYear, 4, 8, 0)});
			alNames.add("부처님오신날");
			alDays.add(new Calendar[] {fromLunar(nLunarYear, 8, 15, -1), fromLunar(nLunarYear, 8, 15, 1)});
			alNames.add("추석");
		}

		SimpleDateFormat objFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
		int nMonthKey = nYear * 12 + nMonth - 1;
		ArrayList<CalendarScheduleData> alHolidays = new ArrayList<>();
		for (int i = 0; i < alDays.size(); i++) {
			Calendar objStart = alDays.get(i)[0];
			Calendar objEnd = alDays.get(i)[1];
			if (objStart.get(Calendar.YEAR) * 12 + objStart.get(Calendar.MONTH) > nMonthKey
					|| objEnd.get(Calendar.YEAR) * 12 + objEnd.get(Calendar.MONTH) < nMonthKey)
				continue;
			CalendarScheduleData objData = new CalendarScheduleData();
			objData.setCalTitle(alNames.get(i));
			objData.setCalContent(alNames.get(i));
			objData.setStartDate(objFormat.format(objStart.getTime()));
			objData.setEndDate(objFormat.format(objEnd.getTime()));
			objData.setCalForeground(Color.WHITE);
			objData.setCalBackground(Color.rgb(211, 47, 47));
			objData.setHoliday(true);
			alHolidays.add(objData);
		}
		return alHolidays;
	}

	/**
	 * The solar day of a lunar date of the lunar year that starts in the solar year nYear, moved
	 * by nDays.
	 */
	private static Calendar fromLunar(int nYear, int nMonth, int nDay, int nDays)
	{
		ChineseCalendar objLunar = new ChineseCalendar();
		objLunar.clear();
		objLunar.set(ChineseCalendar.EXTENDED_YEAR, nYear + 2637);
		objLunar.set(ChineseCalendar.MONTH, nMonth - 1);
		objLunar.set(ChineseCalendar.IS_LEAP_MONTH, 0);
		objLunar.set(ChineseCalendar.DAY_OF_MONTH, nDay);
		Calendar objSolar = Calendar.getInstance();
		objSolar.setTimeInMillis(objLunar.getTimeInMillis());
		objSolar.add(Calendar.DATE, nDays);
		return objSolar;
	}
}
