/*
 * Serializable holder for a name, an integer sex code and a birth year, month and day, with
 * getters, setters and a copy constructor; GetBirthDay turns the three date fields into one text
 * date.
 */
package com.zenretra.data;

import java.io.Serializable;

public class UserInfo implements Serializable{
	
	private static final long serialVersionUID = 15910361111L;

	public String m_Name;
	public int m_Sex;
	public int m_Year;
	public int m_Month;
	public int m_Day;

	
	public UserInfo() {
	}
	
	public UserInfo(String name, int sex, int year, int month, int day){
		this.m_Name = name;
		this.m_Sex = sex;
		this.m_Year = year;
		this.m_Month = month;
		this.m_Day = day;
	}
	
	/**
	 * Copies each field one by one, so later setter calls on either object leave the other
	 * unchanged; a null argument throws NullPointerException.
	 */
	public UserInfo(UserInfo usrInfo){
		this.m_Name = usrInfo.m_Name;
		this.m_Sex = usrInfo.m_Sex;
		this.m_Year = usrInfo.m_Year;
		this.m_Month = usrInfo.m_Month;
		this.m_Day = usrInfo.m_Day;
	}
	
	public void SetName(String name) {
		m_Name = name;
	}
	
	public void SetSex(int sex) {
		m_Sex = sex;
	}
	
	public void SetYear(int year) {
		m_Year = year;
	}
	
	public void SetMonth(int month) {
		m_Month = month;
	}
	
	public void SetDay(int day) {
		m_Day = day;
	}

	public String GetName() {
		return m_Name;
	}
	
	public int GetSex() {
		return m_Sex;
	}
	
	public int GetYear() {
		return m_Year;
	}
	
	public int GetMonth() {
		return m_Month;
	}
	
	public int GetDay() {
		return m_Day;
	}
	
	public String GetBirthDay() {
		String strMonth="";
		String strDay="";
		
		// Month and day below 10 get a leading zero and the year is not padded; for example year
		// 1990, month 3, day 7 gives 1990-03-07.
		if(m_Month<10){
			strMonth = "0"+m_Month;
		}else{
			strMonth = m_Month+"";
		}
		
		if(m_Day<10){
			strDay = "0"+m_Day;
		}else{
			strDay = m_Day+"";
		}
		
		return m_Year+"-"+strMonth+"-"+strDay;
	}
}
